/*
 * Runs the album module end to end in Robolectric against the stub server. It opens the album
 * section from the main drawer, waits for three decoded thumbnails, and checks that full images
 * and thumbnails are stored in the cache directory under MD5-named files. After the activity is
 * destroyed it checks the saved index file. It then restarts with the server down, so the
 * thumbnails and one image must come from disk, and restarts the server to reach the flipper page
 * used for a missing image. The fields carry the current main controller and the album feed URL
 * between helpers, and down() tears them down.
 */
package com.cyvotia.app359102.albums;

import static com.cyvotia.app359102.AppTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app359102.R;
import com.cyvotia.app359102.SystemManager;
import com.cyvotia.app359102.activity.AlbumImageActivity;
import com.cyvotia.app359102.activity.MainActivity;
import com.cyvotia.app359102.config.ModuleConfig;
import com.cyvotia.app359102.ui.SafeBitmapDrawable;
import com.cyvotia.app359102.util.Md5Digest;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AlbumJobTest {
    /**
     * One stub server per test instance; the test starts and stops it to switch the network side
     * on and off mid-test.
     */
    StubServer server = new StubServer();
    ActivityController<MainActivity> main;
    String album;

    @After
    public void down() {
        // main is set to null once a test has destroyed the activity itself, so teardown never
        // destroys it twice.
        if (main != null) main.pause().stop().destroy();
        SystemManager.getInstance().stop(RuntimeEnvironment.getApplication());
        server.stop();
    }

    GridView openAlbum() throws Exception {
        // pos is the index of the first module whose type is album, and it is also passed as the
        // drawer row position, so drawer rows must follow the order of the config's module values.
        List mods = new ArrayList(SystemManager.getInstance().getConfig().getConfig().getModules().values());
        int pos = 0;
        while (!"album".equals(((ModuleConfig) mods.get(pos)).getType())) pos++;
        // Kept so the test can derive the image URLs from the feed URL.
        album = ((ModuleConfig) mods.get(pos)).getUrl();
        ((ListView) main.get().findViewById(R.id.section_list)).performItemClick(null, pos, pos);
        GridView grid = (GridView) main.get().findViewById(R.id.albumview);
        // Ready only when the grid is shown, has exactly three cells, and every cell holds a
        // SafeBitmapDrawable rather than any other drawable.
        waitFor("timed out", 20000, () -> grid.isShown() && grid.getChildCount() == 3
                && ((ImageView) grid.getChildAt(0)).getDrawable() instanceof SafeBitmapDrawable
                && ((ImageView) grid.getChildAt(1)).getDrawable() instanceof SafeBitmapDrawable
                && ((ImageView) grid.getChildAt(2)).getDrawable() instanceof SafeBitmapDrawable);
        return grid;
    }

    ViewFlipper showImage(Intent intent, int child) throws Exception {
        ViewFlipper flipper = (ViewFlipper) Robolectric.buildActivity(AlbumImageActivity.class, intent).setup()
                .get().findViewById(R.id.album_content_flipper);
        // child is the flipper page expected for this intent: in this test 1 follows a cached
        // image, 2 follows a missing one.
        waitFor("timed out", 20000, () -> flipper.getDisplayedChild() == child);
        return flipper;
    }

    @Test
    public void albumThumbnailsCachedAcrossRestartAndImageOpens() throws Exception {
        server.start();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        openAlbum();
        File dir = SystemManager.getInstance().getPlatform().getCacheDirProvider().getCacheDir(main.get());
        // Example: a feed URL ending in feeds/album.rss keeps its base and ends in images/, so
        // a.png resolves beside the feeds folder.
        String images = album.replace("feeds/album.rss", "images/");
        String[] urls = {images + "a.png", images + "b.png", images + "c.png"};
        for (String url : urls) {
            // Each image file is named by the MD5 of its URL, and its thumbnail by the same name
            // plus _thumb; both must be non-empty.
            assertTrue(new File(dir, Md5Digest.md5(url)).length() > 0);
            assertTrue(new File(dir, Md5Digest.md5(url) + "_thumb").length() > 0);
        }
        main.pause().stop().destroy();
        main = null;
        // Checked only after destroy, when the index file image.cache must hold data.
        assertTrue(new File(dir, "image.cache").length() > 0);

        // With the server down from here on, every following check can pass only from what is on
        // disk.
        server.stop();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // The keys come back from the saved index at startup, before the album is opened again.
        assertTrue(SystemManager.getInstance().getImages().getCache().keys().containsAll(Arrays.asList(urls)));
        GridView grid = openAlbum();

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        // The grid hands over the full image URL, not the thumbnail name, as the url extra.
        assertEquals(urls[0], intent.getStringExtra("url"));
        ViewFlipper flipper = showImage(intent, 1);
        assertEquals("Red square", ((TextView) flipper.findViewById(R.id.album_caption)).getText().toString());
        assertTrue(((ImageView) flipper.findViewById(R.id.album_image)).getDrawable() instanceof SafeBitmapDrawable);

        // The server is restarted so the missing image gets a real answer; the flipper must then
        // settle on page 2.
        server.start();
        showImage(intent.putExtra("url", images + "missing.png"), 2);
    }
}
