/*
 * Holds the values passed to the Millennial ad view: an id, an ad type, a refresh interval, a
 * parameter table and an enabled flag. They are filled through setters and read back when the view
 * is built.
 */
package com.cyvotia.app359102.ads.millennial;

import java.util.Hashtable;

/* Object representing all the parameters of a MM Ad */
public final class AdOptions {
	private String apid;
	private String adType;
	/**
	 * No setter exists, so every instance reports -1 unless this initializer changes.
	 */
	private int refreshInterval = -1;
	private Hashtable params;
	/**
	 * Starts false. enable is the only way to change it, and nothing turns it back off.
	 */
	private boolean enabled = false;
	
	public AdOptions() {
		
	}

	public final String getApid() {
		return apid;
	}

	public final void setApid(String apid) {
		this.apid = apid;
	}

	public final String getAdType() {
		return adType;
	}

	public final void setAdType(String adType) {
		this.adType = adType;
	}

	public final int getRefreshInterval() {
		return refreshInterval;
	}

	public final Hashtable getParams() {
		return params;
	}
	
	public final void setParams(Hashtable params) {
		this.params = params;
	}

	public final boolean isEnabled() {
		return enabled;
	}
	
	public final void enable() {
		this.enabled = true;
	}
}
