/*
 * Robolectric tests of how MainActivity and WebViewActivity fill their ad marker layouts for each
 * ad type: debug image banners, custom WebView ads, MMAdView banners and ads turned off. Each test
 * sets the ad type through AppTests.config before the activity is built, drives the activity from
 * setup to destroy, and checks the marker's children, its visibility and the ad view both while
 * shown and after teardown. The main activity's feed list comes from the stub server run by
 * ServerTestBase.
 */
package com.cyvotia.app359102.ads;

import static com.cyvotia.app359102.AppTests.config;
import static com.cyvotia.app359102.AppTests.setting;
import static com.cyvotia.app359102.AppTests.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cyvotia.app359102.R;
import com.cyvotia.app359102.ServerTestBase;
import com.cyvotia.app359102.SystemManager;
import com.cyvotia.app359102.activity.MainActivity;
import com.cyvotia.app359102.activity.WebViewActivity;
import com.millennialmedia.android.MMAdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdModuleTest extends ServerTestBase {
    ActivityController<MainActivity> main;

    /**
     * Restores ads.enabled, because adsDisabledShowNone turns it off and AppProperties keeps one
     * shared instance across tests.
     */
    @After
    public void tearDown() throws Exception {
        setting("ads.enabled", "true");
    }

    /** Starts MainActivity with config.json's ad_type set to adType (the shipped one if null) and returns its ad_marker. */
    private LinearLayout startMain(String adType) throws Exception {
        // Must run before buildActivity so that MainActivity reads the override during setup.
        if (adType != null) config("adType", adType);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        return main.get().findViewById(R.id.ad_marker);
    }

    @Test
    public void debugBannerOnMainAndEntryPage() throws Exception {
        LinearLayout marker = startMain("debug");
        assertEquals(View.VISIBLE, marker.getVisibility());
        assertTrue(marker.getChildAt(0) instanceof ImageView);
        ListView feed = main.get().findViewById(R.id.feedview);
        // Clicking needs a populated list, and the list fills asynchronously from the stub server.
        waitFor("feed not listed", 10000, () -> feed.getAdapter() != null && feed.getAdapter().getCount() != 0);
        // Clicking row 0 starts the entry page, whose intent is then built into a WebViewActivity
        // to check its own marker.
        feed.performItemClick(null, 0, 0);
        Intent entry = shadowOf(main.get()).getNextStartedActivity();
        ActivityController<WebViewActivity> page = Robolectric.buildActivity(WebViewActivity.class, entry).setup();
        LinearLayout webMarker = page.get().findViewById(R.id.web_ad_marker);
        assertEquals(View.VISIBLE, webMarker.getVisibility());
        assertTrue(webMarker.getChildAt(0) instanceof ImageView);
        page.pause().stop().destroy();
        main.pause().stop().destroy();
        // Destroying the main activity must leave its marker empty.
        assertEquals(0, marker.getChildCount());
    }

    @Test
    public void shippedCustomAdLoadsTagPageAndOpensLinksOutside() throws Exception {
        LinearLayout marker = startMain(null);
        // adView is not public, so it is read by reflection.
        WebView ad = ReflectionHelpers.getField(main.get(), "adView");
        assertEquals("file:///android_asset/custom_ad_tag.html", shadowOf(ad).getLastLoadedUrl());
        // The marker stays hidden until the ad page has finished loading.
        assertEquals(View.GONE, marker.getVisibility());
        // Simulates the load finishing, which is when the ad is attached and the marker shown.
        shadowOf(ad).getWebViewClient().onPageFinished(ad, shadowOf(ad).getLastLoadedUrl());
        assertSame(ad, marker.getChildAt(0));
        assertEquals(View.VISIBLE, marker.getVisibility());
        // A link followed inside the ad must open an ACTION_VIEW intent outside the app.
        shadowOf(ad).getWebViewClient().shouldOverrideUrlLoading(ad, "http://localhost/");
        assertEquals(Intent.ACTION_VIEW, shadowOf(main.get()).getNextStartedActivity().getAction());
        main.pause().stop().destroy();
        // Destroy must detach the ad WebView from the marker.
        assertNull(ad.getParent());
    }

    @Test
    public void customAdClosedBeforeItLoads() throws Exception {
        LinearLayout marker = startMain("custom");
        WebView ad = ReflectionHelpers.getField(main.get(), "adView");
        // Destroyed before onPageFinished ever fires: the field must be cleared and the ad never
        // attached.
        main.pause().stop().destroy();
        assertNull(ReflectionHelpers.getField(main.get(), "adView"));
        assertNull(ad.getParent());
        assertEquals(0, marker.getChildCount());
    }

    @Test
    public void millennialPlacesMMAdView() throws Exception {
        LinearLayout marker = startMain("millennial");
        MMAdView ad = (MMAdView) marker.getChildAt(0);
        // apid and adRequests are fields of MMAdView read directly: the placement id and exactly
        // one ad request.
        assertEquals("stub-ad-tag", ad.apid);
        assertEquals(1, ad.adRequests);
        main.pause().stop().destroy();
        assertEquals(0, marker.getChildCount());
    }

    @Test
    public void adsDisabledShowNone() throws Exception {
        SystemManager.getInstance().getConfig().start(RuntimeEnvironment.getApplication());
        setting("ads.enabled", "false");
        LinearLayout marker = startMain("debug");
        assertEquals(0, marker.getChildCount());
        assertEquals(View.GONE, marker.getVisibility());
        main.pause().stop().destroy();
    }

    @Test
    public void adLinkWithoutHandlingAppKeepsAdPage() throws Exception {
        startMain("custom");
        WebView ad = ReflectionHelpers.getField(main.get(), "adView");
        // checkActivities(true) makes startActivity throw when no activity resolves the intent, as
        // for the market link here.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Returning true keeps the WebView from navigating, so the ad page stays even though no
        // app took the link.
        assertTrue(shadowOf(ad).getWebViewClient().shouldOverrideUrlLoading(ad, "market://details?id=x"));
        main.pause().stop().destroy();
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void millennialBannerSpansScreenWidth() throws Exception {
        MMAdView ad = (MMAdView) startMain("millennial").getChildAt(0);
        assertEquals(String.valueOf(main.get().getResources().getDisplayMetrics().widthPixels), ad.params.get("width"));
        main.pause().stop().destroy();
    }
}
