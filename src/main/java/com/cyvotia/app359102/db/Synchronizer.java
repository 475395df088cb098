/*
 * Reconciles a remote collection with local storage. Subclasses supply the stored ids and the
 * local records and perform the writes. synchronize works out which remote items are new and which
 * local records match no id. New items go to insertAll and leftover local records go to updateAll,
 * and a percentage message is sent after each item visited.
 */
package com.cyvotia.app359102.db;

import com.cyvotia.app359102.progress.MessageListener;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

public abstract class Synchronizer {
	public abstract Collection loadExistingIds(Collection remote);
	
	public abstract Collection loadLocal();	
	
	public abstract int insertAll(Collection added);
	
	public abstract int updateAll(Collection deleted);
	
	
	public final SyncStats synchronize(Collection remote, final MessageListener listener) {
		final SyncStats stats = new SyncStats();
		final Collection ids = loadExistingIds(remote);
		final Collection local = loadLocal(); 
		// Local records must be filtered against ids before the remote loop, because that loop
		// empties ids.
		if (local != null && ids != null) {
			// difference (local - ids)
			local.removeAll(ids);
		}
		final int localCount = local.size();
		final int totalCount = remote.size() + localCount;
		final Collection added = new LinkedList();
		final Collection removed = new LinkedList();
		if (ids != null && ids.size() > 0) {
			for (Iterator remoteIter = remote.iterator(); remoteIter.hasNext();) {
				final Identifiable item = (Identifiable) remoteIter.next();
				final Object item_id = item.getIdentifier();
				// Each matched id is then removed from ids, so a second remote item with the same
				// id counts as new and is added.
				if (!ids.contains(item_id)) {
					added.add(item);
				}
				ids.remove(item_id);						
				stats.processed++;
				reportProgress(stats, listener, totalCount);
			}
			ids.clear();			
		} else {
			// nothing to exclude, copy all
			for (Iterator remoteIter = remote.iterator(); remoteIter.hasNext();) {
				added.add((Identifiable) remoteIter.next());
				stats.processed++;
				reportProgress(stats, listener, totalCount);
			}		
		}
		if (local.size() > 0) {
			for (Iterator localIter = local.iterator(); localIter.hasNext();) {
				removed.add(localIter.next());
				stats.processed++;
				reportProgress(stats, listener, totalCount);
			}
		}
		if (added.size() > 0) {
			stats.added = insertAll(added);
		}
		if (removed.size() > 0) {
			stats.removed = updateAll(removed);
		}
		return stats;
	}
	
	/**
	 * With 3 remote items and 2 leftover local records, totalCount is 5 and the first call sends
	 * Updating...20%. It is called only inside loops, so totalCount is at least 1 whenever it
	 * runs.
	 */
	private static void reportProgress(SyncStats stats, MessageListener listener, int totalCount) {
		if (listener != null) {
			listener.onMessage("Updating..." + 
			                   String.valueOf(Math.round(((float) stats.processed / totalCount) * 100)) + 
			                   "%");
		}
	}
}
