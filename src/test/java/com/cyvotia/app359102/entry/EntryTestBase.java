/*
 * Base for entry tests that drives the app as a user would. It starts the stub server, runs the
 * splash activity, feeds its next intent into MainActivity, waits for the news list to fill, taps
 * a row and builds the entry WebViewActivity from the intent that tap starts. Subclasses share the
 * main and web controllers. close() and down() destroy them, then stop the database and the app.
 * page() and tap() read and drive the entry WebView through its Robolectric shadow.
 */
package com.cyvotia.app359102.entry;

import static com.cyvotia.app359102.AppTests.next;
import static com.cyvotia.app359102.AppTests.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import com.cyvotia.app359102.R;
import com.cyvotia.app359102.SystemManager;
import com.cyvotia.app359102.activity.MainActivity;
import com.cyvotia.app359102.activity.SplashActivity;
import com.cyvotia.app359102.activity.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** Starts the app as a user would (splash, feed list) against the stub server, then opens an entry. */
public abstract class EntryTestBase {
    protected StubServer server = new StubServer();
    protected ActivityController<MainActivity> main;
    protected ActivityController<WebViewActivity> web;

    @Before
    public void up() throws Exception {
        server.start();
    }

    @After
    public void down() throws Exception {
        // The entry screen is destroyed before main, and the database is stopped before the rest
        // of the app.
        close();
        if (main != null) main.pause().stop().destroy();
        SystemManager.getInstance().getDatabase().stop(RuntimeEnvironment.getApplication());
        SystemManager.getInstance().stop(RuntimeEnvironment.getApplication());
        server.stop();
    }

    /** Splash, then the news list, then a tap on a row; returns the entry page. */
    protected WebViewActivity open(int row) throws Exception {
        main = Robolectric.buildActivity(MainActivity.class, next(Robolectric.buildActivity(SplashActivity.class).setup().get())).setup();
        ListView list = main.get().findViewById(R.id.feedview);
        // Three rows is the size of the stub news feed; a tap before the adapter holds them could
        // hit an empty list.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // A real row view is passed so the click handler sees the row as the list would hand it
        // over.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        return show(next(main.get()));
    }

    protected void close() {
        if (web != null) web.pause().stop().destroy();
        web = null;
    }

    protected WebViewActivity show(Intent i) throws Exception {
        web = Robolectric.buildActivity(WebViewActivity.class, i).setup();
        // Idling the main looper runs posted work, so the page is loaded into the WebView before
        // callers read it.
        shadowOf(Looper.getMainLooper()).idle();
        return web.get();
    }

    protected String page() {
        WebView w = web.get().findViewById(R.id.feed_entry_webview);
        // Returns the HTML last handed to loadDataWithBaseURL, as recorded by the shadow.
        return shadowOf(w).getLastLoadDataWithBaseURL().data;
    }

    /** Clicks a link of the page as the WebView would hand it over. */
    protected void tap(String url) {
        WebView w = web.get().findViewById(R.id.feed_entry_webview);
        // Calls the app's own WebViewClient directly; idling afterwards lets any intent it starts
        // be recorded for next().
        shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, url);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
