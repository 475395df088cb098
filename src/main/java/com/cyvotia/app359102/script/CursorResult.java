/*
 * Wraps an Android Cursor as a QueryResult that reads the first column of successive rows and
 * tracks whether a current row remains.
 */
package com.cyvotia.app359102.script;

import android.database.Cursor;

public final class CursorResult extends QueryResult
{
	
	private boolean hasRow;
	private final Cursor cursor;
	
	public CursorResult(Cursor c)
	{
		this.hasRow = false;
		this.cursor = c;
		// moveToFirst returns false for an empty result, so hasRows reports false before any value
		// is read.
		this.hasRow = cursor.moveToFirst();
	}
	
	
	@Override
	public final boolean hasRows()
	{
		return this.hasRow;
	}
	
	@Override
	public final boolean nextBoolean()
	{
		// Reads column index 0, the first column, so queries must place the compared value there.
		final boolean value = cursor.getInt(0) == 1;
		// After the last row moveToNext returns false, so hasRows turns false once every row is
		// consumed.
		hasRow = cursor.moveToNext();
		return value;
	}
	
	@Override
	public final long nextLong()
	{
		final long value = cursor.getLong(0);
		hasRow = cursor.moveToNext();
		return value;
	}
	
	
	@Override
	public final boolean hasColumn(String columnName)
	{
		return cursor.getColumnIndex(columnName) >= 0;
	}
	
	
	@Override
	public final void close()
	{
		cursor.close();
	}
}
