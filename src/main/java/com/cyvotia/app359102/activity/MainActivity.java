/*
 * Main screen of the app: a sliding drawer for sections and refresh, an album grid, a feed list
 * and an optional ad. On start it opens the navigation's current history link or, when there is
 * none, the first configured module. handleMessage puts code 10099 text into the drawer's label
 * and passes every other code to the shared message handler. refreshFeed reloads the current url
 * with a FeedLoadListener whose target view and message code depend on the module type. Lifecycle
 * callbacks forward to SystemManager and its database module.
 */
package com.cyvotia.app359102.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.cyvotia.app359102.R;
import com.cyvotia.app359102.SystemManager;
import com.cyvotia.app359102.albums.AlbumItemClickListener;
import com.cyvotia.app359102.config.AppConfig;
import com.cyvotia.app359102.config.ModuleConfig;
import com.cyvotia.app359102.error.ExceptionLogger;
import com.cyvotia.app359102.feed.FeedManager;
import com.cyvotia.app359102.feed.listener.FeedItemClickListener;
import com.cyvotia.app359102.feed.loader2.FeedLoadListener;
import com.cyvotia.app359102.component.ViewSwitcherModule;
import com.cyvotia.app359102.sections.SectionItemClickListener;
import com.cyvotia.app359102.sections.SectionListHelper;
import com.cyvotia.app359102.ui.CustomImageView;
import com.cyvotia.app359102.util.DialogUtils;
import com.cyvotia.app359102.util.HttpHelper;
import com.cyvotia.app359102.util.StringUtils;

/**
 * Main screen. Each lifecycle callback calls SystemManager before the database module inside a try/catch,
 * so super is always reached, as Android requires.
 */
public class MainActivity extends BaseActivity {
    /**
     * Stays null when ads are disabled; onDestroy and refreshFeed check for that.
     */
    View adView;
    private TextView sliderText;
    /**
     * Kept so onActivityResult can replay a section chosen on another screen.
     */
    private SectionItemClickListener sectionClickListener;

    // visible bounds of the view, enlarged by 4 pixels on every side
    static void fixImageLayout(CustomImageView view, Rect rect) {
        // getGlobalVisibleRect writes into the caller's rect, replacing what it held.
        view.getGlobalVisibleRect(rect);
        // Negative insets grow the rect; for example, (10,20,50,60) becomes (6,16,54,64).
        rect.inset(-4, -4);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.main);

            SystemManager.getInstance().start(this);
            SystemManager.getInstance().getDatabase().start(this);

            AppConfig cfg = SystemManager.getInstance().getConfig().getConfig();

            cfg.getHeader().applyTitle(this, cfg.getDisplayName());


            LinearLayout adLayout = (LinearLayout) this.findViewById(R.id.ad_marker);
            View vw = this.findViewById(R.id.slider_text);

            CustomImageView refreshView = (CustomImageView) this.findViewById(R.id.slider_refresh);

            SlidingDrawer drawer = (SlidingDrawer) findViewById(R.id.slider);
            // One Rect instance is shared by the image listener and the three drawer listeners, so
            // a value written by one is seen by the others.
            Rect startPos = new Rect();
            refreshView.setListener(new ImageLayoutListener(this, refreshView, startPos));
            drawer.setOnTouchListener(new RefreshTouchListener(this, startPos));
            drawer.setOnDrawerOpenListener(new DrawerOpenListener(this, refreshView, startPos));
            drawer.setOnDrawerCloseListener(new DrawerCloseListener(this, refreshView, startPos));
            sliderText = (TextView) vw;

            // With ads off, adView is null, and the section listener below receives null.
            if (SystemManager.getInstance().getAds().isAdsEnabled()) {
                adView = SystemManager.getInstance().getAds().createAdView(this);
                SystemManager.getInstance().getAds().showAd(adView, new MainAdListener(this, adLayout));
            }

            GridView albums = (GridView) this.findViewById(R.id.albumview);
            albums.setOnItemClickListener(new AlbumItemClickListener(this));

            ListView feeds = (ListView) this.findViewById(R.id.feedview);
            feeds.setOnItemClickListener(new FeedItemClickListener(this));

            sectionClickListener = new SectionItemClickListener(this, adView);
            SectionListHelper.setupSectionList(this, sectionClickListener);

            // The progress view replaces the refresh icon before the first page is opened.
            showLoading();

            // A current history link takes priority; only without one is the first configured
            // module opened.
            if (SystemManager.getInstance().getNavigation().getCurrentLink() != null) {
                SystemManager.getInstance().getNavigation().openLink(this, SystemManager.getInstance().getNavigation().getCurrentLink());
            } else {
                ModuleConfig module = SystemManager.getInstance().getConfig().getConfig().getFirstModule();
                SystemManager.getInstance().getViewSwitcher();
                // Chooses the view id for the module's type, so the target opens in the matching
                // grid or list.
                int resId = ViewSwitcherModule.resolveViewId(module.getType());
                SystemManager.getInstance().getNavigation().openTarget(this, module.getUrl(), module.getName(), resId);
            }
        } catch (Exception e) {
            // A failure anywhere in setup is only reported; the screen keeps whatever was set up
            // before the exception.
            ExceptionLogger.report(e);
        }
    }

    @Override
    protected final void handleMessage(Message msg) {
        // Code 10099 carries a "text" bundle entry; empty or missing text leaves the label as it
        // was.
        if (msg.what == 10099) {
            Bundle b = msg.getData();
            String text = b.getString("text");

            if (!StringUtils.isEmpty(text)) {
                sliderText.setText(text);
            }
        } else {
            SystemManager.getInstance().getMessageHandler().dispatch(this, msg);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The html screen returns RESULT_FIRST_USER plus the index of the section chosen in its
        // list; that section opens as if tapped in this screen's list.
        if (resultCode >= RESULT_FIRST_USER && sectionClickListener != null) {
            // With RESULT_FIRST_USER equal to 1, a resultCode of 3 opens the section at index 2.
            sectionClickListener.onItemClick(null, null, resultCode - RESULT_FIRST_USER, 0);
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // Teardown runs in the reverse order of onCreate: the database module stops before
            // SystemManager.
            SystemManager.getInstance().getDatabase().stop(this);
            SystemManager.getInstance().stop(this);
        } catch (Exception e) {
            ExceptionLogger.report(e);
        }

        // The ad is detached from its parent (it has none until loaded) and destroyed if a WebView.
        if (adView != null) {
            if (adView.getParent() != null) ((ViewGroup) adView.getParent()).removeView(adView);
            if (adView instanceof WebView) ((WebView) adView).destroy();
            adView = null;
        }
        super.onDestroy();
    }


    @Override
    protected void onPause() {

        try {
            SystemManager.getInstance().onPause(this);
            SystemManager.getInstance().getDatabase().onPause(this);
        } catch (Exception e) {
            ExceptionLogger.report(e);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {

        try {
            SystemManager.getInstance().onResume(this);
            SystemManager.getInstance().getDatabase().onResume(this);
        } catch (Exception e) {
            ExceptionLogger.report(e);
        }
        super.onResume();
    }

    @Override
    protected void onStart() {
        try {
            SystemManager.getInstance().onStart(this);
            SystemManager.getInstance().getDatabase().onStart(this);
        } catch (Exception e) {
            ExceptionLogger.report(e);
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        try {
            SystemManager.getInstance().onStop(this);
            SystemManager.getInstance().getDatabase().onStop(this);
        } catch (Exception e) {
            ExceptionLogger.report(e);
        }

        super.onStop();
    }

    @Override
    public void onBackPressed() {
        SlidingDrawer drawer = (SlidingDrawer) this.findViewById(R.id.slider);
        // Closing the drawer does not consume the press; history navigation below still runs, and
        // the default back handling only happens when openPending returns false.
        if (drawer != null && drawer.isOpened()) {
            drawer.animateClose();
        }

        if (!SystemManager.getInstance().getNavigation().openPending(this)) {
            super.onBackPressed();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.context_menu, menu);

        return true;
    }

    @Override
    public void overridePendingTransition(int a, int b) {
        // Both arguments are ignored, so every transition requested through this activity runs
        // with no animation.
        super.overridePendingTransition(0, 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Unknown menu ids set this to false, so the framework can handle them.
        boolean handled = true;


        switch (item.getItemId()) {
            case R.id.mnu_refresh:
                refreshFeed();
                break;
            case R.id.mnu_sections: {
                final SlidingDrawer drawer = (SlidingDrawer) this.findViewById(R.id.slider);
                if (drawer != null) {
                    drawer.animateOpen();
                }
            }
            break;
            default:
                handled = false;
        }

        return handled;
    }

    /**
     * Does nothing but show an error dialog when offline.
     */
    final void refreshFeed() {
        if (HttpHelper.isOnline(this)) {

            this.showLoading();

            String url = null;
            String title = null;

            if (SystemManager.getInstance().getNavigation().getCurrentLink() != null) {
                url = SystemManager.getInstance().getNavigation().getCurrentLink().url;
                title = SystemManager.getInstance().getNavigation().getCurrentLink().title;
            } else {
                ModuleConfig module = SystemManager.getInstance().getConfig().getConfig().getFirstModule();
                url = module.getUrl();
                title = module.getName();
            }

            // The url must be a key of the modules map; if it is not, cfg is null and getType
            // throws, with no catch in this method.
            ModuleConfig cfg = SystemManager.getInstance().getConfig().getConfig().getModules().get(url);

            FeedLoadListener listener = null;
            // Album modules load into the album grid with code 10003; every other type loads into
            // the feed list with 10001. Both listeners use 10007 as their second code.
            if (cfg.getType().equals("album")) {
                listener = new FeedLoadListener(this, url, title, R.id.albumview, 10003, 10007, false);
            } else {
                listener = new FeedLoadListener(this, url, title, R.id.feedview, 10001, 10007, false);
            }

            FeedManager.getInstance().loadFeedAsync(this, url, listener);

            if (adView != null) {
                // The existing ad view is reloaded, with no listener this time.
                SystemManager.getInstance().getAds().showAd(adView, null);
            }
        } else {
            DialogUtils.showErrorDialog(this, "No Internet Connection");
        }
    }


    /**
     * Both views must exist in the layout, or this throws.
     */
    private final void showLoading() {
        View refreshView = this.findViewById(R.id.slider_refresh);
        View progressView = this.findViewById(R.id.slider_progress);

        progressView.setVisibility(View.VISIBLE);
        refreshView.setVisibility(View.GONE);
    }

}
