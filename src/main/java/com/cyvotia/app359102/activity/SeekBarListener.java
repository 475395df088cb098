/*
 * Seeks the audio player when the user releases the seek bar, and sets and clears the activity's
 * seeking flag around a drag. AudioBarListener reads that flag to stop overwriting the thumb while
 * the user drags it. Every action is ignored unless audio is marked as playing.
 */
package com.cyvotia.app359102.activity;

import android.widget.SeekBar;

import com.cyvotia.app359102.component.LoggerModule;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private WebViewActivity activity;

    SeekBarListener(WebViewActivity activity) { this.activity = activity; }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {

        if (activity.audioPlaying) {
            LoggerModule.getLogger().info("Seek bar is at " + seekBar.getProgress());

            // The thumb position becomes a fraction of the bar, e.g. progress 80 of max 100 gives
            // 0.8.
            float percent = (float) seekBar.getProgress() / seekBar.getMax();

            // don't seek beyond what has been buffered
            if ((int) (percent * 100) > activity.audioPlayer.getBuffer()) {
                percent = activity.audioPlayer.getBuffer() / 100.0f;
            }

            // The position is in the player's duration units; with percent 0.5 and a duration of
            // 200000 this seeks to 100000.
            int position = (int) (percent * activity.audioPlayer.getDuration());

            LoggerModule.getLogger().info("MediaPlayer seeking to " + position);

            activity.audioPlayer.seekTo(position);

            // Cleared only after seekTo, so progress updates resume from the new position.
            activity.seeking = false;
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {

        if (activity.audioPlaying) activity.seeking = true;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) { }
}
