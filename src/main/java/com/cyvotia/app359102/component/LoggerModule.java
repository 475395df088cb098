package com.cyvotia.app359102.component;

import android.content.Context;

import com.cyvotia.app359102.SystemManager;
import com.cyvotia.app359102.logging.LogcatLogger;
import com.cyvotia.app359102.logging.Logger;

/**
 * The Class LoggerModule.
 */
public final class LoggerModule extends ModuleBase {

    /** The logger. */
    private LogcatLogger logger;

    /**
     * Instantiates a new logger module.
     */
    public LoggerModule() {
        // The logger is created in the constructor, so it can be used before the module starts.
        logger = new LogcatLogger();
    }

    /**
     * Initialize.
     *
     * @param ctx the ctx
     * @return true, if successful
     * @see com.cyvotia.app359102.component.ModuleBase#initialize(android.content.Context)
     */
    @Override
    protected final boolean initialize(final Context ctx) {
        if (logger != null) {
            // Each start resets the same logger instance instead of creating a new one.
            logger.reset();
        }
        return true;
    }

    /**
     * Gets the logger.
     *
     * @return the logger
     */
    public static Logger getLogger() {
        // Looks up the registered logger module through SystemManager, so callers need no module
        // reference.
        LoggerModule module = (LoggerModule) SystemManager.getInstance().getComponent(SystemManager.KEY_LOGGER);
        return module.logger;
    }
}
