/*
 * Runs on the UI thread once enough video is buffered. It closes the buffering dialog, starts
 * playback, shows the controls, schedules them to hide again and sets the pause icon.
 */
package com.cyvotia.app359102.activity;

import com.cyvotia.app359102.R;

final class PlaybackStartRunnable implements Runnable
{
    private VideoBufferListener owner;

    PlaybackStartRunnable( VideoBufferListener owner )
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        this.owner.outer.progressDialog.dismiss();
        this.owner.outer.activity.videoView.start();
        this.owner.outer.activity.showControls();
        this.owner.outer.activity.scheduleHide();
        this.owner.outer.activity.playButton.setImageResource( R.drawable.pause_icon );
    }
}
