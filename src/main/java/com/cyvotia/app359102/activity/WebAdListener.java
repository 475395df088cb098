/*
 * Shows the web view screen's ad once it has loaded by adding the activity's ad view to the given
 * container and making the container visible.
 */
package com.cyvotia.app359102.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.cyvotia.app359102.ads.PageLoadListener;

final class WebAdListener implements PageLoadListener
{
    private WebViewActivity activity;
    private LinearLayout ll;

    WebAdListener(WebViewActivity activity, LinearLayout ll) {
        this.activity = activity;
        this.ll = ll;
    }

    @Override
    public final void onPageLoaded() {
        // Waiting for the load callback keeps the ad container hidden while there is nothing to
        // show.
        ll.addView(activity.adView);
        ll.setVisibility(View.VISIBLE);
    }
}
