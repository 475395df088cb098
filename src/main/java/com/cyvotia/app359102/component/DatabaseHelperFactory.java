/*
 * Builds ORMLite open helpers from a DatabaseModule's current database name and version.
 */
package com.cyvotia.app359102.component;

import android.content.Context;

import com.cyvotia.app359102.db.DatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager.SqliteOpenHelperFactory;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

final class DatabaseHelperFactory implements SqliteOpenHelperFactory {

    private DatabaseModule owner;

    DatabaseHelperFactory(DatabaseModule databaseModule) {
        owner = databaseModule;
    }

    @Override
    public OrmLiteSqliteOpenHelper getHelper(Context context) {
        // The fields are read here rather than in the constructor, so the module must set them
        // before a helper is requested.
        return new DatabaseHelper(context, owner.dbName, owner.dbVersion);
    }
}
