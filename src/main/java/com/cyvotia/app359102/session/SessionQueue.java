/*
 * Thread-safe FIFO of sessions, filled by enqueue and by loadPersisted. loadPersisted reads each
 * session_ file in the app's files directory back into a Session, and poll removes the oldest
 * entry.
 */
package com.cyvotia.app359102.session;

import android.content.Context;

import com.cyvotia.app359102.error.ExceptionLogger;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class SessionQueue {
	private Queue sessions = new ConcurrentLinkedQueue();

	public final synchronized void enqueue(Session session) {
		sessions.add(session);
	}

	
	public final synchronized Session poll(){
		return (Session)sessions.poll();
	}
	
	
	public final synchronized void loadPersisted(Context context) {
		File filesDir = context.getFilesDir();
		File[] files = filesDir.listFiles(new SessionFileFilter());
		// listFiles returns null when the directory cannot be listed, and in that case the queue
		// is left unchanged.
		if (files != null){
			for (int i=0; i < files.length; i++){
				try{
					Session session = new Session(files[i].getName());
					session.read(context);
					sessions.add(session);
				}catch(Exception e){
					ExceptionLogger.report(e);
				}
			}
		}
		
	}

	public final boolean isEmpty() {
		return sessions.isEmpty();
	}


}
