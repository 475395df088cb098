/*
 * Shows the video controls and restarts their hide timer on each finger down. It returns false so
 * the touch is not consumed.
 */
package com.cyvotia.app359102.activity;

import android.view.MotionEvent;
import android.view.View;

final class TouchListener implements View.OnTouchListener
{
    private VideoViewActivityNew activity;

    TouchListener( VideoViewActivityNew activity )
    {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch( View view, MotionEvent motionevent )
    {
        if( motionevent.getAction() == MotionEvent.ACTION_DOWN )
        {
            activity.showControls();
            activity.scheduleHide();
        }

        return false;
    }
}
