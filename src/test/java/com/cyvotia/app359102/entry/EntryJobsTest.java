/*
 * Exercises the feed entry screen end to end on top of EntryTestBase. It covers the rendered entry
 * page, sharing and opening the link, starting an entry from outside by feed and id, the video
 * controls, and the map with its marker and address lookup. It also covers how a missing entry,
 * missing content or an unknown feed sends the user on. The intent each activity starts is read
 * with next() and fed into the next activity's build, so every test follows the real hand-off
 * between screens. A Robolectric shadow of Geocoder lets tests set what the address lookup
 * returns.
 */
package com.cyvotia.app359102.entry;

import static com.cyvotia.app359102.AppTests.next;
import static com.cyvotia.app359102.AppTests.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.widget.ImageButton;
import android.widget.VideoView;

import com.cyvotia.app359102.R;
import com.cyvotia.app359102.activity.FeedLaunchActivity;
import com.cyvotia.app359102.activity.MainActivity;
import com.cyvotia.app359102.activity.MapViewActivity;
import com.cyvotia.app359102.activity.VideoViewActivityNew;
import com.cyvotia.app359102.activity.WebViewActivity;
import com.cyvotia.app359102.db.DatabaseHelperHolder;
import com.cyvotia.app359102.maps.MapItemOverlay;
import com.cyvotia.app359102.util.DateFormats;
import com.flurry.android.FlurryAgent;
import com.google.android.maps.MapView;

import java.time.Instant;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class EntryJobsTest extends EntryTestBase {
    /**
     * Feed URL of the stub news feed, used by tests that build entry intents by hand.
     */
    static final String NEWS = "http://localhost:18359/feeds/news.rss";

    /** A browser installed on the device. */
    static void browser() throws Exception {
        // Registers an activity that answers VIEW intents for http with the default category, so
        // outgoing links resolve to an installed app.
        ComponentName browser = new ComponentName("browser", "Browser");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter f = new IntentFilter(Intent.ACTION_VIEW);
        f.addCategory(Intent.CATEGORY_DEFAULT);
        f.addDataScheme("http");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, f);
    }

    @Test
    public void j9RowOpensEntryPage() throws Exception {
        open(0);
        String p = page();
        // The page must carry the entry title, author, date formatted with the app's date-time
        // format, body text, the audio button style, the injected CSS and script, and the audio
        // and map link schemes.
        for (String s : new String[] {"Harbour festival opens", "Ana Reyes", DateFormats.dateTimeFormat.format(Date.from(Instant.parse("2024-06-03T09:00:00Z"))), "harbour festival opened",
                ".UIButton-audio", "h1{color:#224466}", "var section='news';", "playaudio://", "showmap://"})
            assertTrue(s, p.contains(s));
        // Row 0 has no video, so no video link may appear in its page.
        assertFalse(p.contains("playvideo://"));
        // another link goes to an outside app
        browser();
        tap("http://localhost:18359/html/page.html");
        // An ordinary http link leaves the app as a VIEW intent carrying exactly that URL.
        assertEquals("http://localhost:18359/html/page.html", next(web.get()).getDataString());
    }

    @Test
    public void j10ShareAndLink() throws Exception {
        WebViewActivity a = open(0);
        // The menu handler is called directly; true means the item was handled.
        assertTrue(a.onOptionsItemSelected(new RoboMenuItem(R.id.mnu_share)));
        Intent chooser = next(a);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the SEND intent, whose text must hold the entry title, the entry link
        // and the other link found in the page.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Harbour festival opens") && text.contains("http://localhost:18359/news/1")
                && text.contains("http://localhost:18359/html/page.html"));
        browser();
        assertTrue(a.onOptionsItemSelected(new RoboMenuItem(R.id.mnu_link)));
        Intent view = next(a);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://localhost:18359/news/1", view.getDataString());
    }

    @Test
    public void feedLaunchTakesIdAsEntryUrl() throws Exception {
        // Opening and closing an entry first fills the database with the news feed, which the
        // launch below relies on.
        open(2);
        close();
        // Only an id extra is given; the launch activity must pass it on as entry_url.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), FeedLaunchActivity.class)
                .putExtra("url", NEWS).putExtra("id", "http://localhost:18359/news/3");
        Intent next = next(Robolectric.buildActivity(FeedLaunchActivity.class, i).setup().get());
        assertEquals("http://localhost:18359/news/3", next.getStringExtra("entry_url"));
        show(next);
        assertTrue(page().contains("Council budget approved"));
    }

    @Test
    public void j13VideoPlaysAndToggles() throws Exception {
        open(1);
        assertTrue(page().contains("playvideo://"));
        // The tapped link's target is ignored here: the started intent must carry the entry's own
        // video URL.
        tap("playvideo://x");
        Intent i = next(web.get());
        assertEquals("http://localhost:18359/video/clip.mp4", i.getStringExtra("url"));
        VideoViewActivityNew v = Robolectric.buildActivity(VideoViewActivityNew.class, i).setup().get();
        // A dialog is showing while the video is not yet prepared.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        VideoView vv = v.findViewById(R.id.video_surface);
        ShadowVideoView sv = shadowOf(vv);
        assertEquals("http://localhost:18359/video/clip.mp4", sv.getVideoURIString());
        // Robolectric never prepares media itself, so the prepared callback is fired by hand; the
        // dialog must then close and playback start.
        sv.getOnPreparedListener().onPrepared(null);
        waitFor(() -> !dialog.isShowing() && vv.isPlaying());
        ImageButton play = v.findViewById(R.id.btn_video_play);
        // Play works as a toggle: the first click pauses and shows the play icon, the second
        // resumes.
        play.performClick();
        assertFalse(vv.isPlaying());
        assertEquals(R.drawable.play_icon, shadowOf(play.getDrawable()).getCreatedFromResId());
        play.performClick();
        assertTrue(vv.isPlaying());
        v.findViewById(R.id.btn_video_back).performClick();
        assertTrue(v.isFinishing());
    }

    /** The device's geocoder for the map test. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Static, so each test sets it before a lookup; the value stays until another test
         * replaces it.
         */
        static List<Address> found;

        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) {
            return found;
        }
    }

    @Test
    @Config(shadows = DeviceGeocoder.class)
    public void j14MapShowsMarkerAndFindsAddress() throws Exception {
        open(0);
        tap("showmap://x");
        MapViewActivity m = Robolectric.buildActivity(MapViewActivity.class, next(web.get())).setup().get();
        MapView map = m.findViewById(R.id.feed_map_view);
        // Coordinates are in microdegrees: 51507400 is latitude 51.5074 times one million, and
        // -127800 is longitude -0.1278 times one million.
        assertEquals(51507400, map.getMapCenter().getLatitudeE6());
        assertEquals(-127800, map.getMapCenter().getLongitudeE6());
        assertEquals("Harbour festival opens", ((MapItemOverlay) map.getOverlays().get(0)).getItem(0).getTitle());
        Address addr = new Address(Locale.UK);
        addr.setAddressLine(0, "Unit #2, Rose & Crown Yard");
        addr.setLocality("London");
        DeviceGeocoder.found = Collections.singletonList(addr);
        assertTrue(m.onOptionsItemSelected(new RoboMenuItem(R.id.mnu_find_address)));
        // The address line and locality are joined by a space and URL-encoded into a geo query at
        // 0,0: a space becomes %20, # becomes %23, a comma %2C and & %26.
        assertEquals("geo:0,0?q=Unit%20%232%2C%20Rose%20%26%20Crown%20Yard%20London", shadowOf(m).getNextStartedActivity().getDataString());
    }

    @Test
    public void unknownEntryReturnsToMain() throws Exception {
        open(0);
        close();
        // An entry URL that is not in the stored feed makes the screen finish and start
        // MainActivity.
        WebViewActivity a = show(new Intent().putExtra("url", NEWS).putExtra("entry_url", "http://localhost:18359/news/404"));
        assertTrue(a.isFinishing());
        assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void entryWithoutContentShowsItsPage() throws Exception {
        open(2);
        close();
        // Clearing the content column forces the no-content path; the page must still show the
        // entry title.
        DatabaseHelperHolder.getInstance().getHelper(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .execSQL("UPDATE Entity SET content=NULL WHERE url='http://localhost:18359/news/3'");
        WebViewActivity a = show(new Intent().putExtra("url", NEWS).putExtra("entry_url", "http://localhost:18359/news/3"));
        assertFalse(a.isFinishing());
        assertTrue(page().contains("Council budget approved"));
    }

    @Test
    public void feedLaunchFailureLeavesLoadingScreen() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), FeedLaunchActivity.class)
                .putExtra("url", "http://localhost:18359/feeds/missing.rss").putExtra("entry_url", "http://localhost:18359/news/1");
        FeedLaunchActivity a = Robolectric.buildActivity(FeedLaunchActivity.class, i).setup().get();
        // Even when the feed download fails, the launch activity starts the entry screen and
        // finishes itself.
        assertEquals(WebViewActivity.class.getName(), next(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network stands for offline; the outcome must be the same as with the
        // failed download.
        shadowOf(cm).setActiveNetworkInfo(null);
        FeedLaunchActivity offline = Robolectric.buildActivity(FeedLaunchActivity.class, i).setup().get();
        assertEquals(WebViewActivity.class.getName(), next(offline).getComponent().getClassName());
        assertTrue(offline.isFinishing());
    }

    @Test
    public void feedNotStoredReturnsToMainWithoutError() throws Exception {
        open(0);
        close();
        // The analytics agent's recorded errors are cleared so only errors from this flow are
        // counted.
        FlurryAgent.errors.clear();
        WebViewActivity a = show(new Intent().putExtra("url", "http://localhost:18359/feeds/missing.rss").putExtra("entry_url", "http://localhost:18359/news/1"));
        // A feed that was never stored sends the user to main and records no error.
        assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
        assertEquals(0, FlurryAgent.errors.size());
    }

    @Test
    @Config(shadows = DeviceGeocoder.class)
    public void findAddressWithoutResultStaysOnMap() throws Exception {
        // lat and long arrive as strings, the same form the map intent from an entry uses.
        MapViewActivity m = Robolectric.buildActivity(MapViewActivity.class, new Intent().putExtra("lat", "51.5074").putExtra("long", "-0.1278")).setup().get();
        DeviceGeocoder.found = null;
        assertTrue(m.onOptionsItemSelected(new RoboMenuItem(R.id.mnu_find_address)));
        // With no address found, nothing is started and the map stays open.
        assertNull(shadowOf(m).getNextStartedActivity());
    }
}
