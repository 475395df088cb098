/*
 * Reacts to the video player becoming prepared by building a VideoBufferListener around this
 * listener and the activity's video view. It stores it as the activity's playback controller and
 * starts it. The seek bar and progress dialog are kept in package-visible fields, so code in the
 * same package can reach them through this listener.
 */
package com.cyvotia.app359102.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.widget.SeekBar;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener
{
    final SeekBar seekBar;
    final ProgressDialog progressDialog;
    final VideoViewActivityNew activity;

    VideoPreparedListener(final VideoViewActivityNew activity, final SeekBar bar, final ProgressDialog progressDialog) {
        this.activity = activity;
        this.seekBar = bar;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        // Each prepared callback replaces the activity's controller with a new one; the previous
        // controller is not stopped here.
        activity.playbackController = new VideoBufferListener(this, activity.videoView);
        activity.playbackController.start();
    }
}
