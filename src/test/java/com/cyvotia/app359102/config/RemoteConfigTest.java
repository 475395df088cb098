/*
 * Checks how the app gets its configuration when live config is on. A download from the stub
 * server replaces the bundled asset and is cached as config.json in the files directory. A server
 * that is down falls back to the asset, only downloaded configs are cached, and a later start
 * reads the cache without rewriting it. Each test starts the whole SystemManager through
 * displayName() and compares the display name, whose asset and live values show which source was
 * used. The live setting is switched on before every test and off after it.
 */
package com.cyvotia.app359102.config;

import static com.cyvotia.app359102.AppTests.setting;
import static com.cyvotia.app359102.AppTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.cyvotia.app359102.SystemManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** J2: the live config from host + config.url.root + build pk, its cache, and the asset fallback. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    Application app = RuntimeEnvironment.getApplication();
    StubServer server = new StubServer();

    @Before
    public void live() throws Exception {
        setting("config.live.enabled", "true");
    }

    @After
    public void down() throws Exception {
        // The app is stopped before the setting is reset and the server shut, so the next test
        // starts from a stopped app.
        SystemManager.getInstance().stop(app);
        setting("config.live.enabled", "false");
        server.stop();
    }

    String displayName() throws Exception {
        // Each call starts the app, which loads the config; callers stop it between calls to force
        // a fresh load.
        SystemManager.getInstance().start(app);
        // The session sender logs while it sends: it is let go idle before the test stops the app.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(
                t -> "Session Sender".equals(t.getName()) && t.getState() != Thread.State.WAITING));
        return SystemManager.getInstance().getConfig().getConfig().getDisplayName();
    }

    @Test
    public void liveConfigReplacesAssetAndIsCached() throws Exception {
        server.start();
        assertEquals("Cyvotia Reader Live", displayName());
        // A successful download leaves a copy in the app's files directory.
        assertTrue(new File(app.getFilesDir(), "config.json").exists());
        SystemManager.getInstance().stop(app);
        server.stop();
        // A second start with the server down still gets the live name, so the cached copy is read
        // instead of the asset.
        assertEquals("cached within config.max.life", "Cyvotia Reader Live", displayName());
    }

    @Test
    public void hostDownFallsBackToAsset() throws Exception {
        assertEquals("Cyvotia Reader", displayName());
    }

    @Test
    public void moduleWithoutIconIsKept() throws Exception {
        String json = new String(app.getAssets().open("config.json").readAllBytes(), "UTF-8")
                .replace("\"icon\": \"http://localhost:18359/icons/atom.png\",", "");
        // The anonymous source overrides only openStream, so loadConfig parses the edited text
        // through the normal asset path.
        AppConfig config = new AssetConfigSource("config.json") {
            @Override
            public InputStream openStream(Context context) {
                return new ByteArrayInputStream(json.getBytes());
            }
        }.loadConfig(app);
        assertEquals(5, config.getModules().size());
    }

    @Test
    public void onlyDownloadsAreCachedAndTheCacheKeepsItsAge() throws Exception {
        assertEquals("Cyvotia Reader", displayName());
        SystemManager.getInstance().stop(app);
        server.start();
        // The live name on this start shows that the asset used on the previous start was not
        // written to the cache.
        assertEquals("fallback not cached", "Cyvotia Reader Live", displayName());
        SystemManager.getInstance().stop(app);
        File cached = new File(app.getFilesDir(), "config.json");
        // Backdates the cache file by 60000 ms, one minute, so any rewrite would show up as a
        // different timestamp.
        long written = cached.lastModified() - 60000;
        cached.setLastModified(written);
        assertEquals("Cyvotia Reader Live", displayName());
        // The unchanged timestamp shows that reading the cache does not rewrite it, so its age
        // keeps counting from the download.
        assertEquals(written, cached.lastModified());
    }
}
