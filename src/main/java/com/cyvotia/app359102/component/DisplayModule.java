package com.cyvotia.app359102.component;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * The Class DisplayModule.
 */
public final class DisplayModule extends ModuleBase {

    /** The metrics. */
    private DisplayMetrics metrics;

    /** The resources. */
    private Resources resources;

    /**
     * Instantiates a new display module.
     */
    public DisplayModule() {}

    /**
     * Initialize.
     *
     * @param context the context
     * @return true, if successful
     * @see com.cyvotia.app359102.component.ModuleBase#initialize(android.content.Context)
     */
    @Override
    protected final boolean initialize(final Context context) {
        // Metrics are read once here and not refreshed until the module is started again.
        metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        resources = context.getResources();
        return true;
    }

    /**
     * Gets the metrics.
     *
     * @return the metrics
     */
    public final DisplayMetrics getDisplayMetrics() {
        return metrics;
    }

    /**
     * Gets the resources.
     *
     * @return the resources
     */
    public final Resources getResources() {
        return resources;
    }
}
