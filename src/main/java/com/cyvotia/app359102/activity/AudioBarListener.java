/*
 * Turns audio player events into updates of the audio bar in WebViewActivity. Most callbacks post
 * a runnable to the UI thread, because they may arrive off the UI thread and views must only be
 * touched there. Playback and buffering progress are instead sent as messages through the
 * activity's handler, and WebViewActivity.handleMessage reads them under the same codes. Playback
 * progress is dropped while the activity's seeking flag is set, so a user dragging the bar is not
 * overridden.
 */
package com.cyvotia.app359102.activity;

import android.os.Message;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvotia.app359102.error.ExceptionLogger;
import com.cyvotia.app359102.media.audio.AudioEventListener;

final class AudioBarListener implements AudioEventListener
{

    /**
     * These are package-visible so code in the same package can reach the bar's views and the
     * activity.
     */
    final ProgressBar progressBar;
    final ImageView playIcon;
    final ImageView pauseIcon;
    final WebViewActivity activity;

    AudioBarListener(final WebViewActivity activity, final ProgressBar progressBar, final ImageView play, final ImageView pause) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.playIcon = play;
        this.pauseIcon = pause;
    }

    @Override
    public final void onResumed() {
        activity.runOnUiThread(new ResetViewsRunnable(this));
    }

    @Override
    public final void onPaused() {
        activity.runOnUiThread(new ShowPlayIconRunnable(this));
    }

    @Override
    public final void onConnected() {
        activity.runOnUiThread(new ShowAudioPlayerRunnable(this));
    }

    @Override
    public final void onProgress(float percent) {

        // While the user drags the bar, skipping updates keeps the thumb where the finger put it;
        // SeekBarListener clears the flag when the drag ends.
        if (!activity.seeking) {
            // percent is a fraction from 0 to 1 scaled to the bar's maximum and rounded up, e.g.
            // max 100 and 0.423 gives ceil(42.3) = 43.
            int value = (int) Math.ceil(activity.audioSeekBar.getMax() * percent);

            // update the seekbar
            Message msg = Message.obtain();

            // The code 10001 selects the primary-progress branch of WebViewActivity.handleMessage.
            msg.what = 10001;
            msg.getData().putInt("progress", value);

            activity.getHandler().sendMessage(msg);
        }
    }

    @Override
    public final void onPrepared() {
        activity.runOnUiThread(new ResetViewsAndPlayRunnable(this));
    }

    @Override
    public final void onError(String msg) {
        // The player's error text is wrapped in an Exception so it goes through the same reporting
        // path as thrown errors.
        ExceptionLogger.report(new Exception(msg));
        activity.runOnUiThread(new AudioErrorRunnable(this));
    }

    @Override
    public final void onStarted() {
        activity.runOnUiThread(new ShowPauseIconRunnable(this));
    }

    @Override
    public final void onBuffering(float percent) {
        // Uses the same scaling as onProgress, but is never suppressed during seeking because it
        // drives the secondary (buffered) progress, not the thumb.
        int value = (int) Math.ceil(activity.audioSeekBar.getMax() * percent);

        // update the seekbar
        Message msg = Message.obtain();

        // The code 10002 selects the secondary-progress branch of WebViewActivity.handleMessage.
        msg.what = 10002;
        msg.getData().putInt("progress", value);

        activity.getHandler().sendMessage(msg);
    }

    @Override
    public final void onCompletion() {
        activity.runOnUiThread(new PlaybackCompletedRunnable(this));
    }
}
