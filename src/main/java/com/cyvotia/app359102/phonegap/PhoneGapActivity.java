package com.cyvotia.app359102.phonegap;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvotia.app359102.SystemManager;
import com.cyvotia.app359102.config.ModuleConfig;
import com.cyvotia.app359102.util.StringUtils;

import org.json.JSONObject;

/**
 * Shows the html module named by the "section" extra: its url, with JavaScript on and the module's
 * css/js snippets added to the page once it has loaded.
 */
public class PhoneGapActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		setContentView(webView);
		for (ModuleConfig module : SystemManager.getInstance().getConfig().getConfig().getModules().values()) {
			if (module.getName().equals(getIntent().getStringExtra("section"))) {
				final String snippets = (StringUtils.isEmpty(module.getCssSnippet()) ? "" : module.getCssSnippet())
						+ (StringUtils.isEmpty(module.getJsSnippet()) ? "" : module.getJsSnippet());
				webView.setWebViewClient(new WebViewClient() {
					@Override
					public void onPageFinished(WebView view, String url) {
						view.loadUrl("javascript:document.body.appendChild(document.createRange().createContextualFragment("
								+ JSONObject.quote(snippets) + "))");
					}
				});
				webView.loadUrl(module.getUrl());
			}
		}
	}
}
