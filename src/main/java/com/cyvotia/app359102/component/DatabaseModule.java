package com.cyvotia.app359102.component;

import android.content.Context;

import com.cyvotia.app359102.SystemManager;
import com.cyvotia.app359102.db.DatabaseHelperHolder;
import com.cyvotia.app359102.error.ExceptionLogger;
import com.cyvotia.app359102.feed.CacheCleanupTask;
import com.cyvotia.app359102.util.Codec;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.DaoManager;

import java.io.IOException;

/**
 * The Class DatabaseModule.
 */
public final class DatabaseModule extends ModuleBase {

    /** The db helper. */
    private OrmLiteSqliteOpenHelper dbHelper;

    /** The db version. */
    int dbVersion;

    /** The db name. */
    String dbName;

    /** The cache cleanup task. */
    private CacheCleanupTask cleanupTask;

    /** The temporary. */
    private boolean temporary;

    /**
     * Instantiates a new database module.
     */
    public DatabaseModule() {
        cleanupTask = null;
        temporary = false;
    }

    /**
     * Checks if is persistent.
     *
     * @return true, if is persistent
     */
    @Override
    public final boolean isPersistent() {
        // This module opts out of persistence.
        return false;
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
        // The version defaults to 1 when the setting is absent.
        dbVersion = SystemManager.getInstance().getConfig().getSettings().getInt("db.version", 1);
        if (temporary) {
            // A temporary database gets a new name on every start, built from Codec applied to a
            // random value.
            dbName = Codec.encodeToString(String.valueOf(Math.random()).getBytes());
        } else {
            dbName = SystemManager.getInstance().getConfig().getSettings().getPropertyOrDefault("db.name", "cyvotia.db");
        }

        DatabaseHelperFactory factory = new DatabaseHelperFactory(this);
        // The factory must be set before getHelper so the helper opens dbName and dbVersion as set
        // above.
        DatabaseHelperHolder.getInstance().setFactory(factory);

        dbHelper = DatabaseHelperHolder.getInstance().getHelper(ctx);

        if (dbHelper != null && !temporary) {
            // Any cleanup task still running from an earlier start is cancelled before a new one
            // is launched.
            if (cleanupTask != null) {
                cleanupTask.cancel(true);
            }
            cleanupTask = new CacheCleanupTask();
            cleanupTask.execute(new Context[] {ctx});
        }

        // A null helper leaves the module unstarted, so the next start retries opening the
        // database.
        return dbHelper != null;
    }

    /**
     * Release.
     *
     * @param context the context
     * @throws IOException Signals that an I/O exception has occurred.
     * @see com.cyvotia.app359102.component.ModuleBase#release(android.content.Context)
     */
    @Override
    protected final void release(final Context context) throws IOException {
        try {
            if (cleanupTask != null) {
                cleanupTask.cancel(true);
                cleanupTask = null;
            }
            // Failures here are reported, not thrown, so stop always completes.
            DatabaseHelperHolder.getInstance().release();
        } catch (Exception e) {
            ExceptionLogger.report(e);
        } finally {
            // This runs in finally, so cached DAOs are dropped even when releasing the helper
            // fails.
            DaoManager.clearCache();
        }
        super.release(context);
    }

    /**
     * Gets the db helper.
     *
     * @return the db helper
     */
    public final OrmLiteSqliteOpenHelper getDbHelper() {
        return dbHelper;
    }
}
