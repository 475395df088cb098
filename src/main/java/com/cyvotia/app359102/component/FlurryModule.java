package com.cyvotia.app359102.component;

import android.content.Context;

import com.cyvotia.app359102.SystemManager;
import com.cyvotia.app359102.config.AppProperties;
import com.cyvotia.app359102.util.ExceptionUtils;
import com.flurry.android.FlurryAgent;

/**
 * The Class FlurryModule.
 */
public final class FlurryModule extends ModuleBase {

    /** The instance. */
    private static final FlurryModule instance = new FlurryModule();

    /** The api key. */
    private String apiKey;

    /** The session active. */
    private boolean sessionActive;

    /**
     * Instantiates a new flurry module.
     */
    public FlurryModule() {
        sessionActive = false;
        apiKey = null;
    }

    /**
     * Initialize.
     *
     * @param app the app
     * @return true, if successful
     * @see com.cyvotia.app359102.component.ModuleBase#initialize(android.content.Context)
     */
    @Override
    protected final boolean initialize(final Context app) {
        // Loads and caches the key from settings; a missing key stays null and is looked up again
        // on next use.
        getApiKey();
        return true;
    }

    /**
     * Report error.
     *
     * @param e the e
     */
    public final void reportError(final Throwable e) {
        // Errors are sent only while a session started by onStart is open.
        if (isFlurryEnabled() && sessionActive) {
            String msg = e.getMessage();
            if (msg == null) {
                // Exceptions without a message are reported under their simple class name.
                msg = e.getClass().getSimpleName();
            }
            String trace = ExceptionUtils.getStackTrace(e);
            // The trace is cut to 255 characters; for example, a 1,000-character trace sends only
            // its first 255.
            if (trace != null && trace.length() > 255) {
                trace = trace.substring(0, 255);
            }
            FlurryAgent.onError(msg, trace, e.getClass().getSimpleName());
        }
    }

    /* (non-Javadoc)
     * @see com.cyvotia.app359102.component.ModuleBase#onStart(android.content.Context)
     */
    @Override
    public final void onStart(final Context context) {
        super.onStart(context);
        if (isFlurryEnabled()) {
            LoggerModule.getLogger().info("Flurry start session");
            FlurryAgent.onStartSession(context, getApiKey());
            sessionActive = true;
        }
    }

    /* (non-Javadoc)
     * @see com.cyvotia.app359102.component.ModuleBase#onStop(android.content.Context)
     */
    @Override
    public final void onStop(final Context context) {
        super.onStop(context);
        // The session is ended only if one was started, so start and end calls stay paired.
        if (isFlurryEnabled() && sessionActive) {
            LoggerModule.getLogger().info("Flurry end session");
            FlurryAgent.onEndSession(context);
            sessionActive = false;
        }
    }

    /**
     * Gets the api key.
     *
     * @return the api key
     */
    private String getApiKey() {
        if (apiKey == null) {
            apiKey = SystemManager.getInstance().getConfig().getSettings().getProperty("flurry.id");
        }
        return apiKey;
    }

    /**
     * Checks if is flurry enabled.
     *
     * @return true, if is flurry enabled
     */
    private static boolean isFlurryEnabled() {
        AppProperties settings = SystemManager.getInstance().getConfig().getSettings();
        // Returns false when settings are not loaded yet, for example before the config module
        // starts.
        return settings != null ? settings.getBoolean("flurry.enabled") : false;
    }
}
