/*
 * Reveals the main screen's ad once its page has loaded. It adds the activity's ad view to the
 * given container, then widens the bottom margin of the main content flipper so the ad does not
 * cover the content.
 */
package com.cyvotia.app359102.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cyvotia.app359102.R;
import com.cyvotia.app359102.ads.PageLoadListener;
import com.cyvotia.app359102.util.DensityUtils;

final class MainAdListener implements PageLoadListener
{
    private MainActivity activity;
    private LinearLayout ll;

    MainAdListener(final MainActivity activity, final LinearLayout ll) {
        this.activity = activity;
        this.ll = ll;
    }

    @Override
    public final void onPageLoaded() {
        // show the ad view and make room for it below the content
        ll.addView(activity.adView);
        ll.setVisibility(View.VISIBLE);

        ViewGroup vg = (ViewGroup) activity.findViewById(R.id.main_content_flipper);

        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) vg.getLayoutParams();
        // The margin is increased rather than set, so each call adds another 50 dp in pixels; two
        // loads would leave twice that space.
        p.bottomMargin += DensityUtils.dpToPx(50);

        vg.setLayoutParams(p);
    }
}
