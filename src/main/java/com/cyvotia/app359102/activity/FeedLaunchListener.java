package com.cyvotia.app359102.activity;

import android.content.Intent;

import com.cyvotia.app359102.cache.ResultCodes;
import com.cyvotia.app359102.error.ExceptionLogger;
import com.cyvotia.app359102.progress.ResultListener;

final class FeedLaunchListener implements ResultListener
{
    private FeedLaunchActivity activity;
    private Intent intent;

    FeedLaunchListener( FeedLaunchActivity activity, Intent intent )
    {
        this.activity = activity;
        this.intent = intent;
    }

    /**
     * Errors are reported, then the target opens as on success; it falls back to the main screen
     * when the entry is not stored.
     */
    @Override
    public final void onError( Exception e, Integer id )
    {
        ExceptionLogger.report( e );
        onSuccess( null, id );
    }

    @Override
    public final void onMessage( String message )
    {
    }

    /**
     * A load that fails without an error, e.g. offline, reports only here, off the main thread;
     * the target then opens as on an error.
     */
    @Override
    public final void onProgress( Object obj, final Integer id )
    {
        if( obj == null && ( id.intValue() & 0x11000000 ) != ResultCodes.SUCCESS )
        {
            activity.runOnUiThread( new Runnable()
            {
                public void run()
                {
                    onSuccess( null, id );
                }
            } );
        }
    }

    @Override
    public final void onSuccess( Object obj, Integer id )
    {
        // Start the target before finishing, then pass 0, 0 right after the pair to turn off the
        // switch animation.
        activity.startActivity( this.intent );
        activity.finish();
        activity.overridePendingTransition( 0, 0 );
    }
}
