/*
 * Re-runs MainActivity.fixImageLayout whenever the custom arrow image reports a layout change,
 * passing the same arrow and rectangle it was built with.
 */
package com.cyvotia.app359102.activity;

import android.graphics.Rect;

import com.cyvotia.app359102.ui.CustomImageView;

final class ImageLayoutListener implements CustomImageView.OnLayoutListener {

    private MainActivity activity;
    private CustomImageView arrow;
    private Rect refreshRect;

    ImageLayoutListener(MainActivity activity, CustomImageView arrow, Rect refreshRect) {
        this.activity = activity;
        this.arrow = arrow;
        this.refreshRect = refreshRect;
    }

    @Override
    public final void onLayoutChanged() {
        MainActivity.fixImageLayout(arrow, refreshRect);
    }
}
