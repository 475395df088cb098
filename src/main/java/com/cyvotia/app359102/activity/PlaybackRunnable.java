package com.cyvotia.app359102.activity;

final class PlaybackRunnable implements Runnable {

    private ProgressUpdateTask holder;

    PlaybackRunnable (ProgressUpdateTask holder) { this.holder = holder; }

    @Override
    public final void run() {
        holder.activity.hideControls();
    }
}
