/*
 * Toggles video playback from the play button and swaps its icon to show the action the next tap
 * will take.
 */
package com.cyvotia.app359102.activity;

import android.view.View;

import com.cyvotia.app359102.R;

final class PlayPauseClickListener implements View.OnClickListener
{
    private VideoViewActivityNew activity;

    PlayPauseClickListener( VideoViewActivityNew activity )
    {
        this.activity = activity;
    }

    @Override
    public final void onClick( View v )
    {
        // Clicks do nothing until the video is prepared, and nothing while the controls are
        // hidden.
        if( activity.controlsVisible && activity.videoPrepared )
        {
            if( activity.videoView.isPlaying() )
            {
                activity.videoView.pause();
                activity.playButton.setImageResource( R.drawable.play_icon );
            }
            else
            {
                activity.videoView.start();
                activity.playButton.setImageResource( R.drawable.pause_icon );
            }
        }
    }
}
