package com.cyvotia.app359102.component;

/**
 * Network state enum.
 */
public enum ConnectionState {

	/** The connected. */
	CONNECTED,
	
	/** The airplane mode. */
	AIRPLANE_MODE,

	/** No network available. */
	DISCONNECTED
}
