/*
 * When the video fails to play, closes the progress dialog and shows the video error message.
 * Returning true marks the error handled, so MediaPlayer does not also call the completion
 * listener.
 */
package com.cyvotia.app359102.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;

import com.cyvotia.app359102.R;
import com.cyvotia.app359102.util.DialogUtils;

final class VideoErrorListener implements MediaPlayer.OnErrorListener
{
    private VideoViewActivityNew activity;
    private ProgressDialog dialog;

    VideoErrorListener( VideoViewActivityNew activity, ProgressDialog dialog )
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final boolean onError( MediaPlayer mediaPlayer, int what, int extra )
    {
        this.dialog.dismiss();
        DialogUtils.showErrorDialog( this.activity, this.activity.getText( R.string.video_error_message ) );
        return true;
    }
}
