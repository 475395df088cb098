/*
 * Listens to the splash screen's load. On success it sends message 10001 to the activity's
 * handler, unless the splash timer has already cancelled the load. Errors are only reported, and
 * messages and progress are ignored.
 */
package com.cyvotia.app359102.activity;

import com.cyvotia.app359102.progress.ResultListener;
import com.cyvotia.app359102.error.ExceptionLogger;

final class SplashCallback implements ResultListener
{
    private SplashActivity activity;
    /**
     * SplashTimerThread sets this on timeout, so a success that arrives after the screen has moved
     * on sends nothing.
     */
    boolean cancelled;

    SplashCallback( SplashActivity activity )
    {
        this.activity = activity;
        this.cancelled = false;
    }

    @Override
    public final void onError( Exception e, Integer id )
    {
        ExceptionLogger.report( e );
    }

    @Override
    public final void onMessage( String message )
    {
        // ignore
    }

    @Override
    public final void onProgress( Object obj, Integer id )
    {
        // ignore
    }

    @Override
    public final void onSuccess( Object obj, Integer id )
    {
        if( ! cancelled )
        {
            activity.getHandler().sendEmptyMessage( 10001 );
        }
    }

}
