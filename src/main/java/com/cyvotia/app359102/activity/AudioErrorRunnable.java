package com.cyvotia.app359102.activity;

import android.view.View;

import com.cyvotia.app359102.R;
import com.cyvotia.app359102.util.DialogUtils;

final class AudioErrorRunnable implements Runnable
{
    private AudioBarListener holder;

    AudioErrorRunnable( AudioBarListener holder )
    {
        this.holder = holder;
    }

    @Override
    public final void run()
    {
        // Hide the spinner and show the play icon, so playback can be tried again, before showing
        // the error dialog.
        this.holder.progressBar.setVisibility( View.GONE );
        this.holder.playIcon.setVisibility( View.VISIBLE );
        this.holder.pauseIcon.setVisibility( View.GONE );
        DialogUtils.showErrorDialog( this.holder.activity,
                this.holder.activity.getText( R.string.audio_error_message ) );
    }
}
