/*
 * Counters filled by Synchronizer.synchronize: the number of items visited, plus the counts
 * returned by its insert and update steps.
 */
package com.cyvotia.app359102.db;

public final class SyncStats {
	public int added;
	public int processed;
	public int removed;
}
