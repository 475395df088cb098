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
        // Hide the spinner before showing the error dialog; the play and pause icons are left as
        // they were.
        this.holder.progressBar.setVisibility( View.GONE );
        DialogUtils.showErrorDialog( this.holder.activity,
                this.holder.activity.getText( R.string.audio_error_message ) );
    }
}
