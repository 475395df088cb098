/*
 * Switches the audio bar from its loading state to its playing state. It hides the spinner and the
 * play icon and shows only the pause icon.
 */
package com.cyvotia.app359102.activity;

import android.view.View;

final class ResetViewsRunnable implements Runnable
{
    private AudioBarListener holder;

    ResetViewsRunnable( AudioBarListener holder )
    {
        this.holder = holder;
    }

    @Override
    public final void run()
    {
        holder.progressBar.setVisibility( View.GONE );
        holder.playIcon.setVisibility( View.GONE );
        holder.pauseIcon.setVisibility( View.VISIBLE );
    }
}
