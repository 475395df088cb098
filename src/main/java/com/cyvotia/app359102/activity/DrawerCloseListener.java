/*
 * Reacts to the sliding drawer closing by re-running MainActivity.fixImageLayout with the arrow
 * view and rectangle given at construction, so the arrow's layout is recomputed once the drawer
 * has settled.
 */
package com.cyvotia.app359102.activity;

import android.graphics.Rect;
import android.widget.SlidingDrawer;

import com.cyvotia.app359102.ui.CustomImageView;

final class DrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {

    private MainActivity activity;
    private CustomImageView arrow;
    private Rect refreshRect;

    DrawerCloseListener(MainActivity activity, CustomImageView arrow, Rect refreshRect) {
        this.activity = activity;
        this.arrow = arrow;
        this.refreshRect = refreshRect;
    }

    @Override
    public final void onDrawerClosed() {
        // A static helper, so only the arrow and rectangle are passed; the stored activity is not
        // needed for this call.
        MainActivity.fixImageLayout(arrow, refreshRect);
    }
}
