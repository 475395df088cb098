/*
 * When the video ends, rewinds it to the start and restores the play icon. The next play button
 * tap then starts again from the beginning.
 */
package com.cyvotia.app359102.activity;

import android.media.MediaPlayer;

import com.cyvotia.app359102.R;

final class CompletionListener implements MediaPlayer.OnCompletionListener
{
    private VideoViewActivityNew activity;

    CompletionListener( VideoViewActivityNew activity )
    {
        this.activity = activity;
    }

    @Override
    public final void onCompletion( MediaPlayer mediaPlayer )
    {
        activity.videoView.seekTo( 0 );
        activity.playButton.setImageResource( R.drawable.play_icon );
    }
}
