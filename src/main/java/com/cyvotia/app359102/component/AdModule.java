package com.cyvotia.app359102.component;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cyvotia.app359102.SystemManager;
import com.cyvotia.app359102.ads.AdViewFactory;
import com.cyvotia.app359102.ads.PageLoadListener;
import com.cyvotia.app359102.ads.web.WebAdViewFactory;
import com.cyvotia.app359102.ads.image.ImageAdProvider;
import com.cyvotia.app359102.ads.millennial.MillennialAdProvider;
import com.cyvotia.app359102.util.HttpHelper;
import com.cyvotia.app359102.util.StringUtils;

import java.util.Map;
import java.util.TreeMap;

/**
 * The Class AdModule.
 */
public final class AdModule extends ModuleBase {

    /** The ad providers. */
    private final Map adProviders;

    /** The ads enabled. */
    private boolean adsEnabled;

    /**
     * Instantiates a new ad module.
     */
    public AdModule() {
        // Ads start enabled, but initialize recomputes the flag.
        adProviders = new TreeMap();
        adsEnabled = true;
    }

    /**
     * Initialize.
     *
     * @param context the context
     * @return true, if successful
     * @see com.cyvotia.app359102.component.ModuleBase#initialize(android.content.Context)
     */
    @Override
    protected final boolean initialize(final Context context) {

        // Keys must match the ad type string in the app config; an unmatched type finds no
        // provider.
        adProviders.put("debug", new ImageAdProvider());
        adProviders.put("millennial", new MillennialAdProvider());
        adProviders.put("custom", new WebAdViewFactory());

        // All three must hold: the setting is on, an ad type is configured, and the device is
        // online. This is evaluated once per initialize, so a later loss or gain of network does
        // not change it.
        adsEnabled = SystemManager.getInstance().getConfig().getSettings().getBoolean("ads.enabled")
                && !StringUtils.isNullOrEmpty(SystemManager.getInstance().getConfig()
                        .getConfig().getAdType()) && HttpHelper.isOnline(context);

        return true;
    }

    /**
     * Find provider.
     *
     * @param name
     *            the type
     * @return the ad provider
     */
    private AdViewFactory findProvider(final String name) {
        return (AdViewFactory) adProviders.get(name);
    }

    /**
     * Show ad.
     *
     * @param view
     *            the view
     * @param listener
     *            the listener
     */
    public final void showAd(final View view, final PageLoadListener listener) {
        AdViewFactory provider = findProvider(SystemManager.getInstance().getConfig()
                .getConfig().getAdType());
        // With no matching provider nothing is loaded, so the view stays as it is.
        if (provider != null) {
            provider.loadAd(view, listener);
        }
    }

    /**
     * Hides the view.
     *
     * @param view the view
     * @param listener the listener
     */
    public final void hideView(final View view, final PageLoadListener listener) {
        view.setVisibility(View.GONE);
    }

    /**
     * Creates the ad view.
     *
     * @param context the context
     * @return the view
     */
    public final View createAdView(final Activity context) {
        View result = null;
        AdViewFactory provider = findProvider(SystemManager.getInstance().getConfig().getConfig().getAdType());
        if (provider != null) {
            result = provider.createView(context);
        } else {
            // With no matching provider an empty plain View is returned, so callers always get a
            // non-null view.
            result = new View(context);
        }
        return result;
    }

    /**
     * Checks if is ads enabled.
     *
     * @return true, if is ads enabled
     */
    public final boolean isAdsEnabled() {
        return adsEnabled;
    }
}
