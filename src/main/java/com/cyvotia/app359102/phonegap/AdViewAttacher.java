/*
 * Once an ad page has loaded, this listener adds the activity's ad view to the given layout and
 * makes that layout visible.
 */
package com.cyvotia.app359102.phonegap;

import android.view.View;
import android.widget.LinearLayout;

import com.cyvotia.app359102.ads.PageLoadListener;

final class AdViewAttacher implements PageLoadListener {

	private PhoneGapTabActivity activity;
	private LinearLayout layout;
	
	AdViewAttacher(PhoneGapTabActivity activity, LinearLayout layout){
		this.activity = activity;
		this.layout = layout;
	}
	
	@Override
	public final void onPageLoaded() {
		this.layout.addView(activity.adView);
		this.layout.setVisibility(View.VISIBLE);
		
	}

}
