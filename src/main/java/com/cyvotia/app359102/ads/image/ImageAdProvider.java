/*
 * Shows a fixed banner ad. createView builds an ImageView with the bundled banner drawable, and
 * loadAd fetches nothing; it only tells a non-null listener right away that the page has loaded.
 */
package com.cyvotia.app359102.ads.image;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.cyvotia.app359102.R;
import com.cyvotia.app359102.ads.AdViewFactory;
import com.cyvotia.app359102.ads.PageLoadListener;

public final class ImageAdProvider implements AdViewFactory {

	@Override
	public final View createView(Activity activity) {
		
		ImageView imageAd = new ImageView(activity);
		imageAd.setImageResource(R.drawable.banner);
		return imageAd;
	}

	@Override
	public final void loadAd(View view, PageLoadListener pageLoadListener) {
		// Nothing is requested, so the listener is called synchronously inside loadAd. A null
		// listener is skipped.
		if(pageLoadListener!=null) {
            pageLoadListener.onPageLoaded();
        }

	}
}
