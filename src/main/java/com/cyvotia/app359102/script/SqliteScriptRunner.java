/*
 * Binds the script runner to a SQLiteDatabase. Queries go through rawQuery wrapped in a
 * CursorResult, while updates and inserts share one path that compiles and executes a statement
 * and closes it afterward.
 */
package com.cyvotia.app359102.script;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

public final class SqliteScriptRunner extends ScriptAssetRunner
{
	
	private final SQLiteDatabase database;
	
	public SqliteScriptRunner(SQLiteDatabase database, String assetPath)
	{
		super(assetPath);
		this.database = database;
	}
	
	
	@Override
	public final QueryResult query(String query)
	{
		return new CursorResult(database.rawQuery(query, null));
	}
	@Override
	public final void runUpdate(String query)
	{
		SQLiteStatement statement = database.compileStatement(query);
		try
		{
			statement.execute();
		}
		finally
		{
			statement.close();
		}
	}
	@Override
	public final void runInsert(String query)
	{
		runUpdate(query);
	}
}
