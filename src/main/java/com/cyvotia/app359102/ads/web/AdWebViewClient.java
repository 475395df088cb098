package com.cyvotia.app359102.ads.web;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvotia.app359102.ads.PageLoadListener;

/**
 * Notifies the listener of the first finished page and opens every link outside the WebView.
 */
final class AdWebViewClient extends WebViewClient {
	
	private final PageLoadListener listener;
	private final Context context;
	private boolean pageLoaded = false;
	
	public AdWebViewClient(PageLoadListener listener, Context context){
		this.listener = listener;
		this.context = context;
	}
	
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		try {
			context.startActivity(i);
		} catch (ActivityNotFoundException e) {
			// no installed app handles the link
		}
		// Returning true keeps the WebView on the ad page. The link is handed to whatever app
		// handles ACTION_VIEW, if any.
		return true;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		// The flag makes sure the listener runs once, even though onPageFinished can fire again.
		if(!pageLoaded) {
			pageLoaded = true;
			listener.onPageLoaded();
		}
	}
	
	@Override
	public final void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		// Mark as handled so the listener is not notified for a failed page.
		if(!pageLoaded) {
			pageLoaded = true;
		}
	}

}
