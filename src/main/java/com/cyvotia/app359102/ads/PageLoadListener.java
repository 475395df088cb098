/*
 * Callback interface for being told that an ad page has loaded.
 */
package com.cyvotia.app359102.ads;

public interface PageLoadListener {
	
	void onPageLoaded();

}
