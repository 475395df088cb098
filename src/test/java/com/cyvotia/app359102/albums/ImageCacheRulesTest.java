/*
 * Tests the image cache's cleanup rules in Robolectric. Entries past their time to live are
 * dropped together with their files and thumbnails, while entries with a zero TTL are kept. A byte
 * capacity evicts the oldest entries first, and the index survives a save and load round trip even
 * with an empty key. Each test builds a fresh ImageCache, sets its factory, then calls init. Disk
 * content is produced by writing byte arrays to the files that the refs resolve to.
 */
package com.cyvotia.app359102.albums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cyvotia.app359102.SystemManager;
import com.cyvotia.app359102.cache.store.CacheDirStore;
import com.cyvotia.app359102.image.cache.ImageCache;
import com.cyvotia.app359102.image.cache.ImageCacheFactory;
import com.cyvotia.app359102.image.cache.ImageCacheRef;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheRulesTest {
    Context ctx = RuntimeEnvironment.getApplication();
    ImageCache cache;

    @Before
    public void up() throws Exception {
        // The platform is started before the cache is built; the factory is set before init, the
        // order each test relies on.
        SystemManager.getInstance().getPlatform().start(ctx);
        cache = new ImageCache(ctx);
        cache.setFactory(new ImageCacheFactory(cache));
        cache.init(ctx);
    }

    @After
    public void down() throws Exception {
        cache.pause();
        SystemManager.getInstance().stop(ctx);
    }

    /** A cached image with its file and thumbnail on disk, added after any earlier one. */
    ImageCacheRef stored(String url, int bytes) throws Exception {
        // The 2 ms pause gives each entry a strictly later age than the one stored before it, so
        // age ordering between entries is never a tie.
        Thread.sleep(2);
        ImageCacheRef ref = (ImageCacheRef) cache.get(url);
        // Sizes are fixed so capacity checks are exact: the main file gets the given byte count,
        // and the thumbnail always gets 1 byte.
        Files.write(ref.resolveCacheFile(ctx).toPath(), new byte[bytes]);
        Files.write(thumb(ref).toPath(), new byte[1]);
        return ref;
    }

    File thumb(ImageCacheRef ref) {
        return new File(ref.resolveCacheFile(ctx).getPath() + "_thumb");
    }

    @Test
    public void expiredEntriesArePurgedAndPersistentOnesKept() throws Exception {
        // With a TTL of 1 ms, old and gone have expired by the time of the 5 ms sleep. kept is
        // stored with TTL 0, and the assertions below require it to survive.
        cache.setDefaultTtl(1);
        ImageCacheRef old = stored("u:old", 10);
        ImageCacheRef gone = stored("u:gone", 10);
        cache.setDefaultTtl(0);
        ImageCacheRef kept = stored("u:kept", 10);
        Thread.sleep(5);

        // Getting an expired key hands back a new ref and deletes the old ref's file, so u:old
        // stays listed as a fresh entry.
        ImageCacheRef fresh = (ImageCacheRef) cache.get("u:old");
        assertNotSame(old, fresh);
        assertFalse(old.resolveCacheFile(ctx).exists());
        // cleanup drops gone together with its thumbnail; kept stays as the same instance.
        cache.cleanup();
        assertEquals(new HashSet(Arrays.asList("u:old", "u:kept")), cache.keys());
        assertFalse(gone.resolveCacheFile(ctx).exists() || thumb(gone).exists());
        assertTrue(kept.resolveCacheFile(ctx).exists() && thumb(kept).exists());
        assertSame(kept, cache.get("u:kept"));
    }

    @Test
    public void capacityEvictsTheOldestFirst() throws Exception {
        ImageCacheRef a = stored("u:a", 10);
        stored("u:b", 10);
        stored("u:c", 10);
        // 25 bytes against three 10-byte files plus 1-byte thumbnails: whether or not thumbnails
        // count, the total is 30 or 33, and dropping only the oldest, a, brings it to 20 or 22.
        cache.setMaxCapacityBytes(25);
        cache.cleanup();
        assertEquals(new HashSet(Arrays.asList("u:b", "u:c")), cache.keys());
        assertFalse(a.resolveCacheFile(ctx).exists() || thumb(a).exists());

        // After 200 new keys the set holds exactly 200 entries, u:199 included and u:b gone, so
        // adding entries alone pushes out older ones without a cleanup call.
        for (int i = 0; i < 200; i++) cache.get("u:" + i);
        assertEquals(200, cache.keys().size());
        assertTrue(cache.keys().contains("u:199") && !cache.keys().contains("u:b"));
    }

    @Test
    public void savedIndexWithAnEmptyValueLoadsBack() throws Exception {
        cache.get("u:a");
        cache.get("");
        // Uses the same store name as the index file the album test finds on disk, and writes then
        // reads it back into the same cache.
        CacheDirStore store = new CacheDirStore("image.cache");
        store.save(ctx, cache);
        store.load(ctx, cache);
        assertEquals(new HashSet(Arrays.asList("", "u:a")), cache.keys());
    }
}
