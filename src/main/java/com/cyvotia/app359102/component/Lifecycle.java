package com.cyvotia.app359102.component;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

/**
 * The Interface Lifecycle.
 */
public interface Lifecycle {

    /**
     * Start.
     *
     * @param context the context
     * @throws IOException Signals that an I/O exception has occurred.
     * @throws ClassNotFoundException the class not found exception
     * @throws IllegalAccessException the illegal access exception
     * @throws InstantiationException the instantiation exception
     * @throws JSONException the jSON exception
     */
    void start(final Context context) throws IOException, ClassNotFoundException, IllegalAccessException,
            InstantiationException, JSONException;

    /**
     * Stop.
     *
     * @param context the context
     * @throws IOException Signals that an I/O exception has occurred.
     */
    void stop(final Context context) throws IOException;

    /**
     * On start.
     *
     * @param context the context
     */
    void onStart(final Context context);

    /**
     * On stop.
     *
     * @param context the context
     */
    void onStop(final Context context);

    /**
     * On pause.
     *
     * @param context the context
     */
    void onPause(final Context context);

    /**
     * On resume.
     *
     * @param context the context
     */
    void onResume(final Context context);
    
    /**
     * Indicates if the component produces changes that should be persisted
     */
    boolean isPersistent();
}
