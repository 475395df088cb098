/*
 * UI-thread check that, once the activity's audio player reports it is playing, shows the audio
 * player bar and puts it in its playing state.
 */
package com.cyvotia.app359102.activity;

import android.view.View;

final class ShowAudioPlayerRunnable implements Runnable
{
    private AudioBarListener holder;

    ShowAudioPlayerRunnable( AudioBarListener holder )
    {
        this.holder = holder;
    }

    @Override
    public final void run()
    {
        // Switches to the pause icon only if audio is actually playing; otherwise the icons are
        // left as they are.
        if( holder.activity.audioPlayer.isPlaying() )
        {
            WebViewActivity.showAudioPlayer( holder.activity );
            holder.playIcon.setVisibility( View.GONE );
            // The spinner goes too, since playback has already begun.
            holder.progressBar.setVisibility( View.GONE );
            holder.pauseIcon.setVisibility( View.VISIBLE );
        }
    }
}
