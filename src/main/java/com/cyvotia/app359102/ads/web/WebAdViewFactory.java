/*
 * Creates JavaScript-enabled WebView ad views and loads a bundled HTML asset into them; loadAd
 * installs a load-reporting client only when a listener is given.
 */
package com.cyvotia.app359102.ads.web;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.cyvotia.app359102.ads.AdViewFactory;
import com.cyvotia.app359102.ads.PageLoadListener;

import java.security.InvalidParameterException;

public final class WebAdViewFactory implements AdViewFactory {

	@Override
	public final View createView(Activity activity) {
		if (activity == null) {
			throw new InvalidParameterException();
		}
		WebView result;
		result = new WebView(activity);
		result.getSettings().setJavaScriptEnabled(true);

		return result;
	}

	@Override
	public final void loadAd(View view, PageLoadListener listener) {
		// A null view passes the cast and is rejected below; a view that is not a WebView throws
		// ClassCastException here.
		WebView webView = (WebView) view;
		if (webView == null) {
			throw new InvalidParameterException();
		}
		if (listener != null) {
			webView.setWebViewClient(new AdWebViewClient(listener, webView.getContext()));
		}
		webView.loadUrl("file:///android_asset/custom_ad_tag.html");
	}
}
