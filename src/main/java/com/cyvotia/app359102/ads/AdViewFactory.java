package com.cyvotia.app359102.ads;

import android.app.Activity;
import android.view.View;

/**
 * {@link AdViewFactory} is responsible for creating and populating new ad views.
 */
public interface AdViewFactory {
	
	/**
	 * loadAd expects the view that createView returned from the same factory.
	 */
	View createView(Activity activity);

	void loadAd(View view, PageLoadListener listener);


}
