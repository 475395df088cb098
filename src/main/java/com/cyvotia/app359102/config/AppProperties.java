/*
 * Reads key/value settings from a properties file named "app.conf" in the app's assets and serves
 * them as typed lookups through one shared instance. load must run before any lookup, or every key
 * counts as absent. Each typed getter returns its own fallback when a key is missing, and throws a
 * NumberFormatException when a numeric value cannot be parsed.
 */
package com.cyvotia.app359102.config;

import android.content.Context;

import com.cyvotia.app359102.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Manages access to the property values that this application needs -- reads these values from a file
 * packaged with the application.
*/
public final class AppProperties {

	/**
	 * Created eagerly when the class loads, so getInstance never returns null and every caller
	 * shares the same Properties.
	 */
	private static final AppProperties instance = new AppProperties();

	public final static AppProperties getInstance() {
		return instance;
	}

	private final Properties p = new Properties();
	/**
	 * Set only after a load succeeds, so if the asset cannot be opened or read, a later call to
	 * load tries again.
	 */
	private boolean loaded = false;
	
	public final String getPropertyOrDefault(String key, String defaultVal) {
		String v = p.getProperty(key);
		// Treats an empty value the same as a missing key, so a line like "key=" still returns
		// defaultVal.
		return StringUtils.isEmpty(v) ? defaultVal : v;
	}
	
	public final String getProperty(String key) {
		return p.getProperty(key);
	}
	
	public final float getFloat(String key) {
		String s = getProperty(key);
		// A missing key gives 0.0f; a value that is present but not numeric throws.
		return (s == null) ? 0.0f : Float.parseFloat(s);
	}
	
	public final int getInt(String key, int defVal) {
		String s = getProperty(key);
		return (s == null) ? defVal : Integer.parseInt(s);
	}
	
	public final long getLong(String key, long defVal) {
		String s = getProperty(key);
		return (s == null) ? defVal : Long.parseLong(s);
	}
	
	public final boolean getBoolean(String key) {
		String s = getProperty(key);
		// A missing key counts as true, but any value other than "true" (case-insensitive) parses
		// to false.
		return (s == null) ? true : Boolean.parseBoolean(s);
	}

	/**
	 * Synchronized so that two threads cannot both load the file, which would double-load and race
	 * on the flag.
	 */
	public synchronized final void load(Context context) throws IOException {
		if (!loaded) {
			InputStream in = null;
			try {
				in = context.getAssets().open("app.conf");
				p.load(in);
			} finally {
				if (in != null) {
					in.close();
				}
			}
			loaded = true;
		}
	}
	
}
