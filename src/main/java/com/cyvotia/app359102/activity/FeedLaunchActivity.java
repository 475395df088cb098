/*
 * Starts the core modules and the database, then downloads the feed named by the "url" extra. It
 * hands the download a FeedLaunchListener together with a prepared intent for WebViewActivity.
 * That intent copies all incoming extras and adds an "entry_url" taken from "id" when none is
 * given. Any failure is reported, and an AudioPlayerController is then stopped, released and
 * unbound.
 */
package com.cyvotia.app359102.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app359102.R;
import com.cyvotia.app359102.SystemManager;
import com.cyvotia.app359102.error.ExceptionLogger;
import com.cyvotia.app359102.media.audio.AudioPlayerController;

public class FeedLaunchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.loading_screen);
            //Show NO animation when transitioning
            getWindow().setWindowAnimations(0);

            // Core modules and the database start before the page load below uses the feed loader.
            SystemManager.getInstance().start(this);
            SystemManager.getInstance().getDatabase().start(this);

            Intent i = new Intent(FeedLaunchActivity.this, WebViewActivity.class);
            // Every incoming extra, including "url", is passed on to the web view screen
            // unchanged.
            i.putExtras(this.getIntent().getExtras());
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

            String id = this.getIntent().getExtras().getString("id");

            // "id" stands in for "entry_url" only when no entry_url was sent and id is present; an
            // existing entry_url is never overwritten.
            if (this.getIntent().getExtras().getString("entry_url") == null && id != null) {
                i.putExtra("entry_url", id);
            }

            String url = this.getIntent().getExtras().getString("url");

            // The listener holds the prepared intent.
            SystemManager.getInstance().getFeeds().getFeedManager().downloadFeed(url, new FeedLaunchListener(this, i));
        } catch (Exception e) {
            // A missing extras bundle also ends up here, since the getExtras() calls throw inside
            // the try.
            ExceptionLogger.report(e);

            try {
                // This is a fresh controller instance, so a failure in any of the stop, release or
                // unbind calls is reported on its own and does not escape onCreate.
                AudioPlayerController player = new AudioPlayerController();
                player.stop();
                player.release();
                player.unbindFromService();
            } catch (Exception stopError) {
                ExceptionLogger.report(stopError);
            }

        }
    }


}
