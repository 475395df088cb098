/*
 * Abstract base that adds nothing to MapSerializable; the file persistables extend it.
 */
package com.cyvotia.app359102.cache.store;

public abstract class AbstractPersistable implements MapSerializable {
}
