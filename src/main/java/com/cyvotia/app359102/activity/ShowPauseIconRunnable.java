/*
 * UI-thread update of the audio bar for audio that is already playing; unlike
 * ResetViewsAndPlayRunnable it starts nothing.
 */
package com.cyvotia.app359102.activity;

import android.view.View;

final class ShowPauseIconRunnable implements Runnable
{
    private AudioBarListener holder;

    ShowPauseIconRunnable( AudioBarListener holder )
    {
        this.holder = holder;
    }

    @Override
    public final void run()
    {
        // Same end state as ResetViewsRunnable: spinner and play icon hidden, pause icon shown.
        holder.progressBar.setVisibility( View.GONE );
        holder.playIcon.setVisibility( View.GONE );
        holder.pauseIcon.setVisibility( View.VISIBLE );
    }
}
