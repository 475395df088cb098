/*
 * Activity whose whole screen is a JavaScript-enabled WebView, loaded with the url of the
 * configured module whose name equals the intent's section extra.
 */
package com.cyvotia.app359102.phonegap;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.cyvotia.app359102.SystemManager;
import com.cyvotia.app359102.config.ModuleConfig;

/**
 * Shows the html module named by the "section" extra: its url, with JavaScript on.
 */
public class PhoneGapActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		setContentView(webView);
		// Every module is checked; with no match the page stays blank, and if several share the
		// name each is loaded in turn.
		for (ModuleConfig module : SystemManager.getInstance().getConfig().getConfig().getModules().values()) {
			if (module.getName().equals(getIntent().getStringExtra("section"))) {
				webView.loadUrl(module.getUrl());
			}
		}
	}
}
