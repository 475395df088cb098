/*
 * Reacts to the sliding drawer opening by re-running MainActivity.fixImageLayout with the arrow
 * view and rectangle supplied at construction, mirroring the close listener so both end states are
 * handled.
 */
package com.cyvotia.app359102.activity;

import android.graphics.Rect;
import android.widget.SlidingDrawer;

import com.cyvotia.app359102.ui.CustomImageView;

final class DrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {

    private MainActivity activity;
    private CustomImageView arrow;
    private Rect refreshRect;

    DrawerOpenListener(MainActivity activity, CustomImageView arrow, Rect refreshRect) {
        this.activity = activity;
        this.arrow = arrow;
        this.refreshRect = refreshRect;
    }

    @Override
    public final void onDrawerOpened() {
        MainActivity.fixImageLayout(arrow, refreshRect);
    }
}
