package com.cyvotia.app359102.cache.store;

import java.util.Map;

/**
 * An object whose state can be set from and written to a string key/value map
 */
public interface MapSerializable {

    /**
     * Sets the objects state from a map
     * 
     * @param m Map of string to string
     */
    public void setState(Map m);

    
    /**
     * Returns a map representing the current state of the object
     * 
     * @return Map of string to string
     */
    public Map getState();

}
