/*
 * Persistable record of a session's start and end times, stored under a file name that begins with
 * session_. Its state passes through a map of string values keyed startTimeMS and endTimeMS.
 */
package com.cyvotia.app359102.session;

import com.cyvotia.app359102.cache.store.InternalStoragePersistable;

import java.util.HashMap;
import java.util.Map;

public class Session extends InternalStoragePersistable {
	/**
	 * -1 marks a time that has not been set, both here and when setState finds no key.
	 */
	private long startMS = -1;
	private long endMS = -1;
	private final Map values = new HashMap();
	
	public Session(){
		// The millisecond timestamp gives each new session its own file name, and the session_
		// prefix matches SessionFileFilter.
		super("session_" + System.currentTimeMillis());
	}
	
	public Session(String filename){
		super(filename);
	}
	
	
	@Override
	public final Map getState() {
		values.put("startTimeMS", String.valueOf(startMS));
		values.put("endTimeMS", String.valueOf(endMS));
		return values;
	}
	
	@Override
	public final void setState(Map values) {
		this.startMS = values.get("startTimeMS") == null ? - 1 : Long.parseLong((String) values.get("startTimeMS"));
		this.endMS = values.get("endTimeMS") == null ? - 1 : Long.parseLong((String) values.get("endTimeMS"));
	}

	public final long getStartTime() {
		return startMS;
	}

	public final void markStarted(){
		this.startMS = System.currentTimeMillis();
	}
}
