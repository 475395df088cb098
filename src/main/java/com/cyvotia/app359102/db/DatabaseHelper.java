/*
 * Opens the app's SQLite database through ORMLite and builds or migrates its schema by running XML
 * scripts from the assets. On first creation it runs the create script and then calls onUpgrade.
 * On a version change, onUpgrade runs the update script only when the new version is higher. A
 * failed create script is only reported, while a failed update script is reported and rethrown.
 */
package com.cyvotia.app359102.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app359102.component.LoggerModule;
import com.cyvotia.app359102.error.ExceptionLogger;
import com.cyvotia.app359102.error.WrappedException;
import com.cyvotia.app359102.script.SqliteScriptRunner;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

public final class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	private Context context;
	private String dbName;

	public DatabaseHelper(Context context, String dbName, int version) {
		super(context, dbName, null, version);
		
		
		this.context = context;
		this.dbName = dbName;
	}

	public final void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		LoggerModule.getLogger().info("CyvoTiaOrmLiteSqliteOpenHelper creating DB " + this.dbName);
		final SqliteScriptRunner runner = new SqliteScriptRunner(database, "db_create.xml" );
		
		try {
			runner.executeFromAssets(this.context);
		} catch (WrappedException e) {					
			// The error is swallowed here, so the database still opens even if the create script
			// failed.
			ExceptionLogger.report(e);
		}
		// With old version 1 and new version 0, the check in onUpgrade is false, so this call only
		// logs.
		onUpgrade(database,connectionSource,1,0);
	}

	public final void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
							    int oldVersion, final int newVersion) {
		
		LoggerModule.getLogger().info("CyvoTiaOrmLiteSqliteOpenHelper onUpgrade");
		
		if (newVersion > oldVersion) {
			final SqliteScriptRunner runner = new SqliteScriptRunner(database, "db_update.xml" );
			
			try {
				runner.executeFromAssets(this.context);
			} catch (WrappedException e) {					
				ExceptionLogger.report(e);
				// the failed upgrade is not recorded, so the next open runs it again
				throw new RuntimeException(e);
			}

		}
	}
}
