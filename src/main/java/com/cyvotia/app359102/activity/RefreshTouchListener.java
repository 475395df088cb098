/*
 * Starts a feed refresh when a touch goes down inside the refresh rectangle. Any other touch is
 * left unconsumed so the slider underneath still receives it.
 */
package com.cyvotia.app359102.activity;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.cyvotia.app359102.component.LoggerModule;

final class RefreshTouchListener implements View.OnTouchListener {

    private MainActivity activity;
    private Rect refreshRect;

    RefreshTouchListener(MainActivity activity, Rect refreshRect) {
        this.activity = activity;
        this.refreshRect = refreshRect;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {

        boolean handled = false;

        // Only ACTION_DOWN is examined, so a single press triggers at most one refresh and moves
        // or lifts are ignored.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (LoggerModule.getLogger().isEnabled()) LoggerModule.getLogger().debug("Slider touch at [" + (int) motionEvent.getRawX() + "," + (int) motionEvent.getRawY() + "]");

            // Raw coordinates are screen-absolute, so refreshRect must hold screen coordinates,
            // not coordinates relative to the view.
            if (refreshRect.contains((int) motionEvent.getRawX(), (int) motionEvent.getRawY())) {
                if (LoggerModule.getLogger().isEnabled()) LoggerModule.getLogger().debug("Refresh touched");

                handled = true;
                activity.refreshFeed();
            }
        }

        // Returning false for touches outside the rectangle lets the view's normal handling
        // continue.
        return handled;
    }
}
