/*
 * Covers the feed list jobs against a stub server that serves a temporary copy of the stub data,
 * so tests can edit feeds without touching the originals. The jobs are splash preloading and login
 * routing, listing and offline reuse, the section drawer, refresh and error views, back
 * navigation, network state broadcasts, the feed parser and the downloaders. start() runs the
 * splash, builds MainActivity from the intent it returns, and waits until the list has the
 * expected rows and the list page is shown. list(), shown(), text() and rowText() read the current
 * UI, and down() destroys main, then stops the database, the app and the server.
 */
package com.cyvotia.app359102.feed;

import static com.cyvotia.app359102.AppTests.config;
import static com.cyvotia.app359102.AppTests.next;
import static com.cyvotia.app359102.AppTests.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app359102.R;
import com.cyvotia.app359102.SystemManager;
import com.cyvotia.app359102.activity.MainActivity;
import com.cyvotia.app359102.activity.SplashActivity;
import com.cyvotia.app359102.cache.ResultCodes;
import com.cyvotia.app359102.component.ConnectionState;
import com.cyvotia.app359102.config.ModuleConfig;
import com.cyvotia.app359102.feed.components.Entity;
import com.cyvotia.app359102.feed.components.Feed;
import com.cyvotia.app359102.feed.parser.FeedXmlParser;
import com.cyvotia.app359102.login.LoginActivity;
import com.cyvotia.app359102.messagepostage.MessagePostageActivity;
import com.cyvotia.app359102.network.BaseDownloader;
import com.cyvotia.app359102.network.DownloadResult;
import com.cyvotia.app359102.network.FallbackDownloader;
import com.cyvotia.app359102.network.HttpClientDownloader;
import com.cyvotia.app359102.network.UrlDownloader;
import com.cyvotia.app359102.progress.MessageListener;
import com.cyvotia.app359102.util.DateFormats;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest {
    File data;
    StubServer server;
    ActivityController<MainActivity> main;

    @Before
    public void up() throws Exception {
        // A fresh temporary copy per test, so edits such as the refresh test's extra item never
        // reach other tests.
        data = Files.createTempDirectory("stub").toFile();
        copy(new File("stubs/data"), data);
        server = new StubServer(StubServer.DEFAULT_PORT, data);
        server.start();
    }

    @After
    public void down() throws Exception {
        if (main != null) main.pause().stop().destroy();
        SystemManager.getInstance().getDatabase().stop(RuntimeEnvironment.getApplication());
        SystemManager.getInstance().stop(RuntimeEnvironment.getApplication());
        server.stop();
    }

    static void copy(File from, File to) throws Exception {
        for (File f : from.listFiles()) {
            File t = new File(to, f.getName());
            // Directories are created and then filled recursively; files are copied byte for byte.
            if (f.isDirectory()) { t.mkdir(); copy(f, t); } else Files.copy(f.toPath(), t.toPath());
        }
    }

    Intent splash() throws Exception {
        // Builds and sets up the splash and returns the intent it started.
        return next(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    MainActivity start(int rows) throws Exception {
        Intent next = splash();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        main = Robolectric.buildActivity(MainActivity.class, next).setup();
        // Ready means the adapter exists, holds exactly the expected number of rows, and the
        // flipper shows the list page.
        waitFor(() -> list().getAdapter() != null && list().getAdapter().getCount() == rows && shown() == R.id.feedview);
        return main.get();
    }

    ListView list() {
        return main.get().findViewById(R.id.feedview);
    }

    int shown() {
        ViewFlipper f = main.get().findViewById(R.id.main_content_flipper);
        // Identifies the visible flipper page by its view id, compared against ids such as
        // R.id.feedview or R.id.errorview.
        return f.getCurrentView().getId();
    }

    String text(int id) {
        return ((TextView) main.get().findViewById(id)).getText().toString();
    }

    String rowText(int row, int id) {
        // Builds a fresh row view for the position instead of reading a child of the list, so rows
        // can be read whether or not they are laid out.
        return ((TextView) list().getAdapter().getView(row, null, list()).findViewById(id)).getText().toString();
    }

    void section(String name) {
        ListView sections = main.get().findViewById(R.id.section_list);
        // Finds a drawer row by its displayed name and clicks the first match; the test fails with
        // that name when none matches.
        for (int i = 0; i < sections.getAdapter().getCount(); i++) {
            View row = sections.getAdapter().getView(i, null, sections);
            if (name.equals(((TextView) row.findViewById(R.id.sectionName)).getText().toString())) {
                sections.performItemClick(row, i, i);
                return;
            }
        }
        fail(name);
    }

    @Test
    public void j1SplashPreloadsFirstFeed() throws Exception {
        // With a splash URL set, the splash must last at least 1000 ms before handing over.
        config("splashUrl", "http://localhost:18359/html/page.html");
        long t0 = System.currentTimeMillis();
        Intent next = splash();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(System.currentTimeMillis() - t0 >= 1000);
        // By the time the splash hands over, the first feed's three entries are already stored.
        assertEquals(3, FeedManager.queryFeedEntries(FeedManager.queryFeed("http://localhost:18359/feeds/news.rss")).size());
        server.stop();
        t0 = System.currentTimeMillis();
        assertEquals(MainActivity.class.getName(), splash().getComponent().getClassName());
        // With the server down, the stored feed lets the splash end in under 4000 ms.
        assertTrue("stored feed ends the splash before splash.max.ms", System.currentTimeMillis() - t0 < 4000);
    }

    @Test
    public void j1LoginOpensLoginActivity() throws Exception {
        // With login on, the splash goes to LoginActivity with the login URL in the URL extra.
        config("login", true);
        Intent next = splash();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://localhost:18359/login", next.getStringExtra("com.cyvotia.app359102.UiExtra.URL"));
    }

    @Test
    public void j4ListsFeedAndKeepsItOffline() throws Exception {
        start(3);
        assertEquals("Cyvotia Reader", text(R.id.titletext));
        assertEquals("News", text(R.id.slider_text));
        assertEquals("Harbour festival opens", rowText(0, R.id.entryTitle));
        assertTrue(rowText(0, R.id.entryDescription).startsWith("The harbour festival opened with music"));
        assertEquals("Ana Reyes", rowText(0, R.id.authorName));
        // The expected date is the feed's HTTP date parsed and reformatted with the app's display
        // format, so the check holds in any time zone.
        assertEquals(DateFormats.dateTimeFormat.format(DateFormats.httpDateFormat.parse("Mon, 03 Jun 2024 09:00:00 GMT")),
                rowText(0, R.id.pubDate));
        assertEquals("The bridge at dusk", rowText(1, R.id.entryTitle));
        assertEquals("Council budget approved", rowText(2, R.id.entryTitle));
        View first = list().getAdapter().getView(0, null, list());
        // Row 0 has audio and a location but no video; row 1 has video.
        assertEquals(View.VISIBLE, first.findViewById(R.id.entryAudioIcon).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.entryGeoIcon).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.entryMovieIcon).getVisibility());
        assertEquals(View.VISIBLE, list().getAdapter().getView(1, null, list()).findViewById(R.id.entryMovieIcon).getVisibility());
        list().performItemClick(first, 0, 0);
        Intent open = shadowOf(main.get()).getNextStartedActivity();
        assertEquals("http://localhost:18359/feeds/news.rss", open.getStringExtra("url"));
        assertEquals("http://localhost:18359/news/1", open.getStringExtra("entry_url"));

        // The second start with the server stopped must list the same rows from the database.
        main.pause().stop().destroy();
        main = null;
        server.stop();
        start(3);
        assertEquals("Harbour festival opens", rowText(0, R.id.entryTitle));
    }

    @Test
    public void j6DrawerListsSectionsAndOpensThem() throws Exception {
        start(3);
        ListView sections = main.get().findViewById(R.id.section_list);
        // Five drawer rows, the number of modules in the config.
        assertEquals(5, sections.getAdapter().getCount());
        section("Atom");
        waitFor(() -> "Atom".equals(text(R.id.slider_text)) && list().getAdapter().getCount() == 2 && shown() == R.id.feedview);
        assertEquals("Library extends opening hours", rowText(0, R.id.entryTitle));
        section("Album");
        // The album section switches the flipper to the album page instead of the list.
        waitFor(() -> shown() == R.id.albumview);
        section("Post a message");
        // The message section starts its own activity rather than a flipper page.
        assertEquals(MessagePostageActivity.class.getName(),
                shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void j7RefreshShowsNewItem() throws Exception {
        start(3);
        File rss = new File(data, "feeds/news.rss");
        String feed = new String(Files.readAllBytes(rss.toPath()), "UTF-8");
        // Inserts a new first item into the served copy; after refresh it must head the list,
        // making four rows.
        Files.write(rss.toPath(), feed.replaceFirst("<item>", "<item><title>Late news</title><guid>http://localhost:18359/news/4</guid>"
                + "<pubDate>Tue, 04 Jun 2024 09:00:00 GMT</pubDate></item><item>").getBytes("UTF-8"));
        shadowOf(main.get()).clickMenuItem(R.id.mnu_refresh);
        waitFor(() -> list().getAdapter().getCount() == 4);
        assertEquals("Late news", rowText(0, R.id.entryTitle));
    }

    @Test
    public void j7RefreshOfflineShowsDialog() throws Exception {
        start(3);
        ConnectivityManager cm = (ConnectivityManager) main.get().getSystemService(Activity.CONNECTIVITY_SERVICE);
        // With a null active network, refresh shows the no-connection alert instead of
        // downloading.
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(main.get()).clickMenuItem(R.id.mnu_refresh);
        assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void j7MissingFeedShowsErrorView() throws Exception {
        start(3);
        // Navigation is called directly with a feed the server does not have; the error page must
        // show with its title and a non-empty message.
        SystemManager.getInstance().getNavigation().openTarget(main.get(), "http://localhost:18359/feeds/missing.rss", "Missing", R.id.feedview);
        waitFor(() -> shown() == R.id.errorview);
        assertEquals("Aw Snap!", text(R.id.slider_text));
        assertFalse(text(R.id.error_text).isEmpty());
    }

    @Test
    public void j8BackWalksSectionHistory() throws Exception {
        start(3);
        section("Atom");
        waitFor(() -> list().getAdapter().getCount() == 2);
        // The first back returns to the previous section; the second, with no history left,
        // finishes the activity.
        main.get().onBackPressed();
        waitFor(() -> "News".equals(text(R.id.slider_text)) && list().getAdapter().getCount() == 3);
        assertFalse(main.get().isFinishing());
        main.get().onBackPressed();
        assertTrue(main.get().isFinishing());
    }

    @Test
    public void j20AirplaneModeBroadcastSetsNetworkState() throws Exception {
        start(3);
        // The airplane setting is set before the broadcast so the receiver reads it; clearing it
        // and sending a connectivity change must bring the state back to connected.
        Settings.Global.putInt(main.get().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        main.get().sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        // Idling delivers the broadcast before the state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ConnectionState.AIRPLANE_MODE, SystemManager.getInstance().getNetworkState().getState());
        Settings.Global.putInt(main.get().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
        main.get().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ConnectionState.CONNECTED, SystemManager.getInstance().getNetworkState().getState());
    }

    @Test
    public void j6RecycledSectionRowDropsIconItCannotLoad() throws Exception {
        start(3);
        ListView sections = main.get().findViewById(R.id.section_list);
        ((ModuleConfig) sections.getAdapter().getItem(1)).setIconName("gone.png");
        View row = sections.getAdapter().getView(0, null, sections);
        // Row 0's view is passed as convertView for row 1 and must be reused; the icon left from
        // row 0 must then be cleared rather than shown for row 1.
        assertSame(row, sections.getAdapter().getView(1, row, sections));
        assertNull(((ImageView) row.findViewById(R.id.sectionIcon)).getDrawable());
    }

    Entity parse(String xml) throws Exception {
        // The config is started first because parsing runs here outside any app start.
        SystemManager.getInstance().getConfig().start(RuntimeEnvironment.getApplication());
        Feed feed = new FeedXmlParser().parseFeed("http://localhost:18359/feeds/x", new ByteArrayInputStream(xml.getBytes("UTF-8")));
        // Only the first entry is returned and checked.
        return (Entity) feed.getEntries().get(0);
    }

    @Test
    public void j4ParserReadsOptionalAndLooseForms() throws Exception {
        // Loose RSS: a plain content element counts as the content, and a georss point with two
        // spaces between the values must still yield -75.5 as the longitude.
        Entity rss = parse("<rss><channel><title>T</title><link>http://localhost:18359/</link><item>"
                + "<description>Short</description><content>The whole plain body</content>"
                + "<georss:point>45.25  -75.5</georss:point></item></channel></rss>");
        assertEquals("The whole plain body", rss.getContent());
        assertEquals("-75.5", rss.getGeoPointLong());
        // Atom: a prefixed content:encoded element counts as the content, and published is read as
        // a UTC timestamp.
        Entity atom = parse("<feed><title>A</title><entry><title>E</title>"
                + "<published>2024-06-04T10:00:00Z</published>"
                + "<content:encoded>Encoded body</content:encoded></entry></feed>");
        assertEquals("Encoded body", atom.getContent());
        // The expected value is the published time in milliseconds since the epoch.
        assertEquals(1717495200000L, atom.getPubdate().getTime());
    }

    @Test
    public void fallbackDownloadReplacesPartialPrimaryBody() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The primary downloader reports success, but its stream yields four bytes and then throws
        // an IOException, as a reset connection does.
        BaseDownloader dropped = new BaseDownloader(app) {
            public void init(Context c) {}
            public void release(Context c) {}
            public DownloadResult open(String url, MessageListener l) {
                DownloadResult r = new DownloadResult();
                r.status = ResultCodes.RESULT_SUCCESS;
                r.stream = new SequenceInputStream(new ByteArrayInputStream("<rss".getBytes()), new InputStream() {
                    public int read() throws IOException { throw new IOException("connection reset"); }
                });
                return r;
            }
        };
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The fallback must throw away the partial bytes already written and keep only the full
        // body from the second downloader.
        FallbackDownloader downloader = new FallbackDownloader(dropped, new UrlDownloader(app));
        assertEquals(ResultCodes.RESULT_SUCCESS, downloader.download("http://localhost:18359/feeds/news.rss", out, null));
        // The output must equal the served file exactly, with no leftover partial prefix.
        assertArrayEquals(Files.readAllBytes(new File(data, "feeds/news.rss").toPath()), out.toByteArray());
    }

    /**
     * The time limit makes a blocking download fail the test instead of hanging it.
     */
    @Test(timeout = 10000)
    public void httpDownloadsReleaseFailedResponsesAndTakeZeroAsNoLimit() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SystemManager.getInstance().getConfig().start(app);
        HttpClientDownloader http = new HttpClientDownloader(app);
        http.init(app);
        // Three not-found requests in a row on one client must each come back as not found.
        for (int i = 0; i < 3; i++) {
            assertEquals(ResultCodes.RESULT_FAIL_NOT_FOUND, http.download("http://localhost:18359/feeds/missing.rss", new ByteArrayOutputStream(), null));
        }
        // A max size of 0 means no limit, so the full news feed downloads.
        http.setMaxSize(0);
        assertEquals(ResultCodes.RESULT_SUCCESS, http.download("http://localhost:18359/feeds/news.rss", new ByteArrayOutputStream(), null));
        http.release(app);
    }

    @Test
    public void urlDownloadFromASilentServerTimesOut() throws Exception {
        // A backlog-1 socket on a free loopback port accepts connections at the system level but
        // never answers.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            UrlDownloader url = new UrlDownloader(RuntimeEnvironment.getApplication());
            // Sets the private read timeout to 500 ms through reflection.
            ReflectionHelpers.setField(url, "readTimeout", 500);
            // Runs on another thread so a hang shows up as a 5 s get timeout instead of blocking
            // the test; a read timeout must map to the I/O error code.
            FutureTask<DownloadResult> open = new FutureTask<>(() -> url.open("http://localhost:" + silent.getLocalPort() + "/feeds/news.rss", null));
            new Thread(open).start();
            assertEquals(ResultCodes.RESULT_FAIL_IO_ERROR, open.get(5, TimeUnit.SECONDS).status);
        }
    }

    @Test
    public void j20LostNetworkBroadcastSetsNetworkState() {
        // A connectivity broadcast flagged with no connectivity must set the state to disconnected
        // even with no activity running.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ConnectionState.DISCONNECTED, SystemManager.getInstance().getNetworkState().getState());
    }
}
