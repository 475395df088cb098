/*
 * Acts like the system back key when the back button is clicked, but only while the video controls
 * are visible, so taps on hidden controls are ignored.
 */
package com.cyvotia.app359102.activity;

import android.view.View;

final class BackClickListener implements View.OnClickListener
{
    private VideoViewActivityNew activity;

    BackClickListener(VideoViewActivityNew activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        if (this.activity.controlsVisible)
            this.activity.onBackPressed();
    }
}
