/*
 * Timer task that hides an activity's video controls when it fires, handing the view work to
 * HideControlsRunnable.
 */
package com.cyvotia.app359102.activity;

import java.util.TimerTask;

final class HideControlsTask extends TimerTask
{
    /**
     * Package-visible so HideControlsRunnable can reach the activity.
     */
    final VideoViewActivityNew activity;

    HideControlsTask( VideoViewActivityNew activity )
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        // Timer threads can't touch views, so the update is posted to the UI thread.
        this.activity.runOnUiThread( new HideControlsRunnable( this ) );
    }
}
