/*
 * UI-thread step that clears the loading spinner, swaps the play icon for the pause icon and then
 * starts audio playback through the activity's player.
 */
package com.cyvotia.app359102.activity;

import android.view.View;

final class ResetViewsAndPlayRunnable implements Runnable
{
    private AudioBarListener holder;

    ResetViewsAndPlayRunnable( AudioBarListener holder )
    {
        this.holder = holder;
    }

    @Override
    public final void run()
    {
        holder.progressBar.setVisibility( View.GONE );
        holder.playIcon.setVisibility( View.GONE );
        holder.pauseIcon.setVisibility( View.VISIBLE );
        // Playback starts here, after the bar already shows the pause icon.
        holder.activity.audioPlayer.startPlayback();
    }
}
