/*
 * UI-thread update of the audio bar after playback ends, restoring the play icon so playback can
 * be started again.
 */
package com.cyvotia.app359102.activity;

import android.view.View;

final class PlaybackCompletedRunnable implements Runnable
{
    private AudioBarListener holder;

    PlaybackCompletedRunnable( AudioBarListener holder )
    {
        this.holder = holder;
    }

    @Override
    public final void run()
    {
        // Switches back to the play icon; spinner visibility is left unchanged.
        holder.playIcon.setVisibility( View.VISIBLE );
        holder.pauseIcon.setVisibility( View.GONE );
    }
}
