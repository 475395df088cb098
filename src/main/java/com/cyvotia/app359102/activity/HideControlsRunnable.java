/*
 * UI-thread step of the auto-hide timer that asks the task's activity to hide its controls.
 */
package com.cyvotia.app359102.activity;

final class HideControlsRunnable implements Runnable {

    private HideControlsTask holder;

    HideControlsRunnable (HideControlsTask holder) { this.holder = holder; }

    @Override
    public final void run() {
        holder.activity.hideControls();
    }
}
