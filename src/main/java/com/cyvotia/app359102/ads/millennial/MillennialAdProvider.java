/*
 * Builds and loads a Millennial Media banner. createView reads the ad type and raw height from the
 * app settings and the ad id from the loaded config. It packs these, with pixel width and height,
 * into an AdOptions, then passes those values to the MMAdView constructor. loadAd asks that view
 * for an ad and then notifies the listener.
 */
package com.cyvotia.app359102.ads.millennial;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app359102.SystemManager;
import com.cyvotia.app359102.ads.AdViewFactory;
import com.cyvotia.app359102.ads.PageLoadListener;
import com.cyvotia.app359102.config.AppProperties;
import com.cyvotia.app359102.util.DensityUtils;
import com.millennialmedia.android.MMAdView;

import java.util.Hashtable;

public final class MillennialAdProvider implements AdViewFactory {

	@Override
	public final View createView(Activity activity) {

		AdOptions adops = new AdOptions();
		AppProperties props = SystemManager.getInstance().getConfig().getSettings();
		// When the property is absent the type falls back to MMBannerAdTop.
		String adType = props.getPropertyOrDefault("ads.millennial.type", "MMBannerAdTop");
		// The height is treated as dp, since it is converted below. It defaults to 53 when the
		// setting is missing.
		int height = props.getInt("ads.raw.height", 53);

		adops.setApid(SystemManager.getInstance().getConfig().getConfig().getAdTag());
		adops.setAdType(adType);
		// The flag must be set before construction, because isEnabled is read straight into the
		// MMAdView constructor.
		adops.enable();

		Hashtable params = new Hashtable();
		// Both dimensions are passed in pixels as strings in the params table; the width is already
		// in pixels, the height is run through DensityUtils.dpToPx.
		params.put("width", String.valueOf(SystemManager.getInstance().getDisplay().getDisplayMetrics().widthPixels));
		params.put("height", String.valueOf(DensityUtils.dpToPx(height)));
		adops.setParams(params);

		// The refresh interval passed here is always -1, because AdOptions has no setter for it.
		return new MMAdView(activity, adops.getApid(), adops.getAdType(), adops.getRefreshInterval(), adops.isEnabled(), adops.getParams());
	}

	/**
	 * The view must be one made by createView, since it is cast to MMAdView. The listener is
	 * called as soon as callForAd returns, not from any ad-loaded event.
	 */
	@Override
	public final void loadAd(View view, PageLoadListener pageLoadListener) {

		((MMAdView) view).callForAd();
		if(pageLoadListener!=null) {
            pageLoadListener.onPageLoaded();
        }
	}
}
