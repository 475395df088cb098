/*
 * Abstract row reader that ScriptRunner uses to evaluate dependency query results.
 */
package com.cyvotia.app359102.script;

public abstract class QueryResult
{
	public abstract boolean hasRows();
	public abstract boolean hasColumn(String columnName);
	public abstract boolean nextBoolean();
	public abstract long nextLong();
	public abstract void close();
}
