/*
 * Entry screen: it starts each core module in a fixed order, then either shows a splash layout or
 * moves straight on. With a splash url configured, it records the start time and downloads the
 * first page's feed with a SplashCallback. It also starts a daemon SplashTimerThread that gets the
 * "splash.max.ms" limit and the same callback. Message 10001 tops the wait up to "splash.min.ms"
 * and then calls goToMain. goToMain opens the login screen or MainActivity and finishes the
 * splash; any startup exception goes straight there.
 */
package com.cyvotia.app359102.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app359102.R;
import com.cyvotia.app359102.SystemManager;
import com.cyvotia.app359102.error.ExceptionLogger;
import com.cyvotia.app359102.history.HistoryEntry;
import com.cyvotia.app359102.login.LoginActivity;
import com.cyvotia.app359102.component.LoggerModule;
import com.cyvotia.app359102.util.StringUtils;

public class SplashActivity extends BaseActivity {


    /**
     * Set only when the splash is shown; handleMessage measures the elapsed time from it.
     */
    long startTime;
    boolean minTimeReached = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reset on each creation.
        minTimeReached = false;

        try {
            SystemManager.getInstance().getLogger().start(this);
            SystemManager.getInstance().getConfig().start(this);
            SystemManager.getInstance().getNavigation().start(this);
            SystemManager.getInstance().getPlatform().start(this);
            SystemManager.getInstance().getImages().start(this);
            SystemManager.getInstance().getDatabase().start(this);
            SystemManager.getInstance().getFeeds().start(this);
            LoggerModule.getLogger().info("Splash Activity Starting");

            //Show NO animation when transitioning to splash
            getWindow().setWindowAnimations(0);


            // A null or empty splash url skips the splash layout, the download and the timer.
            boolean showSplash = !StringUtils.isNullOrEmpty(SystemManager.getInstance().getConfig().getConfig().getSplashUrl());

            if (showSplash) {
                setContentView(R.layout.splash_screen);

                startTime = System.currentTimeMillis();

                // The maximum wait defaults to 5000 ms when the setting is absent.
                int maxWaitTime = SystemManager.getInstance().getConfig().getSettings().getInt("splash.max.ms", 5000);

                HistoryEntry entry = SystemManager.getInstance().getNavigation().getCurrentLink();
                // The same choice as MainActivity makes: the current history link if there is one,
                // otherwise the first module.
                String url = entry != null ? entry.url : SystemManager.getInstance().getConfig().getConfig().getFirstModule().getUrl();

                SplashCallback cb = new SplashCallback(this);
                SystemManager.getInstance().getFeeds().getFeedManager().downloadFeed(url, cb);

                SplashTimerThread timer = new SplashTimerThread(this, maxWaitTime, cb);
                // As a daemon thread, the timer does not keep the process alive on its own.
                timer.setDaemon(true);
                timer.start();
            } else {
                goToMain();
            }

        } catch (Exception e) {
            ExceptionLogger.report(e);
            // A failure in module startup still leaves the splash.
            goToMain();
        }
    }


    final void goToMain() {
        LoggerModule.getLogger().info("Splash screen going to main...");

        // The config's login flag decides between the login screen and the main screen.
        boolean useLogin = SystemManager.getInstance().getConfig().getConfig().getLogin();

        if (useLogin) {
            String url = SystemManager.getInstance().getConfig().getConfig().getLoginUrl();
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("com.cyvotia.app359102.UiExtra.URL", url);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            finish();
            // Called right after startActivity and finish so that neither screen animates.
            this.overridePendingTransition(0, 0);
        } else {
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            finish();
            this.overridePendingTransition(0, 0);
        }
    }

    @Override
    protected final void handleMessage(Message msg) {
        if (msg.what == 10001) {
            try {
                minTimeReached = true;

                // Defaults to 3000 ms; if 1200 ms have passed, the thread sleeps the remaining
                // 1800 ms.
                int minWaitTime = SystemManager.getInstance().getConfig().getSettings().getInt("splash.min.ms", 3000);
                long elapsed = System.currentTimeMillis() - startTime;

                if (elapsed < minWaitTime) {
                    try {
                        Thread.sleep(minWaitTime - elapsed);
                    } catch (InterruptedException e) {
                        // ignored, go on to the main screen
                    }
                }
            } catch (Exception e) {
                ExceptionLogger.report(e);
            } finally {
                // Runs even if reading the settings or sleeping fails, so the splash always leaves
                // on message 10001.
                goToMain();
            }
        }
    }
}
