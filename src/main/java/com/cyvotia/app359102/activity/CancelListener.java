/*
 * Finishes the video activity whenever the dialog it is registered on is cancelled, so cancelling
 * that dialog leaves the screen.
 */
package com.cyvotia.app359102.activity;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener
{
    private VideoViewActivityNew activity;

    CancelListener(VideoViewActivityNew activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface)
    {
        this.activity.finish();
    }
}
