/*
 * UI-thread update giving the audio bar its paused look.
 */
package com.cyvotia.app359102.activity;

import android.view.View;

final class ShowPlayIconRunnable implements Runnable
{
    private AudioBarListener holder;

    ShowPlayIconRunnable( AudioBarListener holder )
    {
        this.holder = holder;
    }

    @Override
    public final void run()
    {
        // Shows the play icon in place of pause; the progress bar is left unchanged.
        holder.playIcon.setVisibility( View.VISIBLE );
        holder.pauseIcon.setVisibility( View.GONE );
    }
}
