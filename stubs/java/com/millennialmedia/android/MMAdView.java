// Stand-in for the Millennial Media ad SDK (com.millennialmedia.android.MMAdView): an empty banner that keeps its params and counts ad requests.
package com.millennialmedia.android;

import android.app.Activity;
import android.widget.FrameLayout;

import java.util.Hashtable;

public class MMAdView extends FrameLayout {
    public final String apid;
    public final Hashtable params;
    public int adRequests;

    public MMAdView(Activity activity, String apid, String adType, int refreshInterval, boolean enabled, Hashtable params) {
        super(activity);
        this.apid = apid;
        this.params = params;
    }

    /**
     * Only counts the call; the library requests and shows an ad.
     */
    public void callForAd() {
        adRequests++;
    }
}
