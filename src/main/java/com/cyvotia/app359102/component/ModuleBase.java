package com.cyvotia.app359102.component;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

/**
 * The Class ModuleBase.
 */
public abstract class ModuleBase implements Lifecycle {

    /** The started. */
    private boolean started;
    
    /**
     * Instantiates a new module base.
     */
    public ModuleBase() {
        started = false;
    }

    /**
     * Start.
     * 
     * @see com.cyvotia.app359102.component.Lifecycle#start(android.content.Context)
     */
    @Override
    public final void start(final Context context) throws IOException, ClassNotFoundException, IllegalAccessException,
            InstantiationException, JSONException {
        // initialize runs at most once per successful start.
        if (!started) {
            // A false return leaves the module unstarted, so the next start tries again. If
            // initialize throws, started also stays false.
            started = initialize(context);
        }
    }

    /**
     * Initialize.
     *
     * @param context the context
     * @return true, if successful
     * @throws IOException Signals that an I/O exception has occurred.
     * @throws ClassNotFoundException the class not found exception
     * @throws IllegalAccessException the illegal access exception
     * @throws InstantiationException the instantiation exception
     * @throws JSONException the jSON exception
     */
    protected abstract boolean initialize(final Context context) throws IOException, ClassNotFoundException,
            IllegalAccessException, InstantiationException, JSONException;

    /**
     * Stop.
     * 
     * @see com.cyvotia.app359102.component.Lifecycle#stop(android.content.Context)
     */
    @Override
    public final void stop(final Context context) throws IOException {
        if (started) {
            // started is cleared before release, so if release throws, the module still counts as
            // stopped and the next start reinitializes it.
            started = false;
            release(context);
        }
    }

    /**
     * Release.
     *
     * @param context the context
     * @throws IOException Signals that an I/O exception has occurred.
     */
    protected void release(final Context context) throws IOException {
        // Empty implementation
    }

    /**
     * On start.
     *
     * @param context the context
     * @see com.cyvotia.app359102.component.Lifecycle#onStart(android.content.Context)
     */
    @Override
    public void onStart(final Context context) {
        // Empty implementation
    }

    /**
     * On stop.
     *
     * @param context the context
     * @see com.cyvotia.app359102.component.Lifecycle#onStop(android.content.Context)
     */
    @Override
    public void onStop(final Context context) {
        // Empty implementation
    }

    /**
     * On pause.
     *
     * @param context the context
     * @see com.cyvotia.app359102.component.Lifecycle#onPause(android.content.Context)
     */
    @Override
    public void onPause(final Context context) {
        // Empty implementation
    }

    /**
     * On resume.
     *
     * @param context the context
     * @see com.cyvotia.app359102.component.Lifecycle#onResume(android.content.Context)
     */
    @Override
    public void onResume(final Context context) {
        // Empty implementation
    }
    
    @Override
    public boolean isPersistent() {
        // Modules are persistent by default; subclasses override this to opt out.
        return true;
    }
}
