/*
 * Sends a session. A false result tells the caller to keep it queued.
 */
package com.cyvotia.app359102.session;

public interface SessionSender {

	public abstract boolean send();

}
