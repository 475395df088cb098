/*
 * Waits on a background thread until the splash timeout passes or the activity sets
 * minTimeReached, polling every 100 ms. If the flag was never set, it resets the feed manager,
 * marks the callback cancelled and goes to the main screen.
 */
package com.cyvotia.app359102.activity;

import com.cyvotia.app359102.SystemManager;

final class SplashTimerThread extends Thread
{
    private SplashActivity activity;
    private int timeoutMillis;
    private SplashCallback callback;

    public SplashTimerThread( SplashActivity activity, int timeoutMillis, SplashCallback callback )
    {
        super();
        this.activity = activity;
        this.timeoutMillis = timeoutMillis;
        this.callback = callback;
    }

    @Override
    public final void run()
    {
        long now = System.currentTimeMillis();
        // For example, with a timeout of 3000 and startTime 2.5 s ago, the loop runs about 500 ms
        // more, and it ends early once minTimeReached is set.
        while( now - activity.startTime < this.timeoutMillis && !activity.minTimeReached )
        {
            try
            {
                Thread.sleep( 100 );
                // The time is refreshed only after a completed sleep. An interrupted sleep loops
                // again with the old value.
                now = System.currentTimeMillis();
            }
            catch( InterruptedException e )
            {
            }
        }

        // On timeout, cancel the feed load and mark the callback cancelled so a late success is
        // ignored, then open main.
        if( ! activity.minTimeReached )
        {
            SystemManager.getInstance().getFeeds().getFeedManager().reset();
            callback.cancelled = true;
            activity.goToMain();
        }
    }

}
