/*
 * Seek bar listener for the video activity. Touching the bar cancels the controls' auto-hide and
 * pauses a playing video; releasing it turns the bar position into a time, seeks there, resumes
 * progress tracking if the video still plays and restarts the hide timer. Except for the cancel,
 * both steps act only while the controls are visible.
 */
package com.cyvotia.app359102.activity;

import android.widget.SeekBar;

final class VideoSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
    private VideoViewActivityNew activity;

    VideoSeekBarListener( VideoViewActivityNew activity )
    {
        this.activity = activity;
    }

    /**
     * Nothing happens during the drag itself; the seek is applied once, on release.
     */
    @Override
    public final void onProgressChanged( SeekBar seekBar, int progress, boolean fromUser )
    {
    }

    @Override
    public final void onStartTrackingTouch( SeekBar seekBar )
    {
        // Keeps the controls on screen for the whole drag; scheduleHide runs again when the drag
        // ends.
        activity.cancelHide();
        if( activity.controlsVisible && activity.videoView.isPlaying() )
        {
            activity.playbackController.pause();
        }
    }

    @Override
    public final void onStopTrackingTouch( SeekBar seekBar )
    {
        if( activity.controlsVisible )
        {
            // Maps bar position to time: progress 250 of max 1000 on a 200000 ms video seeks to
            // 50000 ms.
            float percentage = seekBar.getProgress() / (float) seekBar.getMax();
            int duration = activity.videoView.getDuration();
            // The cast truncates toward zero, so the seek lands at or just before the exact
            // fraction.
            int position = (int)(percentage * duration);

            activity.videoView.seekTo( position );

            if( activity.videoView.isPlaying() )
            {
                activity.playbackController.resumeTracking();
            }

            activity.scheduleHide();
        }
    }
}
