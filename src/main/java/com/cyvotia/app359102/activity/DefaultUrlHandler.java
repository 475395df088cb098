/*
 * Fallback for page links that no custom scheme handler claims: it asks IntentLauncher to open the
 * URL. When that reports failure it shows an error dialog instead.
 */
package com.cyvotia.app359102.activity;

import com.cyvotia.app359102.R;
import com.cyvotia.app359102.web.IntentLauncher;
import com.cyvotia.app359102.web.UrlHandler;
import com.cyvotia.app359102.util.DialogUtils;

final class DefaultUrlHandler implements UrlHandler {

    /**
     * The private no-argument constructor leaves the activity unset; the package constructor
     * chains to it and then supplies the activity.
     */
    private DefaultUrlHandler() { }

    DefaultUrlHandler(WebViewActivity activity) {
        this();
        this.activity = activity;
    }

    private WebViewActivity activity;

    @Override
    public final void handle(String url) {
        // launchUrl returns false when it could not open the URL, which is the only case that
        // shows the dialog.
        if (!IntentLauncher.launchUrl(activity, url)) {
            DialogUtils.showErrorDialog(activity, activity.getString(R.string.url_link_error_message));
        }
    }
}
