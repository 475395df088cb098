/*
 * Exposes the key that Synchronizer compares against stored ids to tell new remote items apart.
 */
package com.cyvotia.app359102.db;

public interface Identifiable {
	public abstract Object getIdentifier();
}
