package com.cyvotia.app359102.request;

/**
 * 
 * Represents a source from which an address to an
 * xml resource can be obtained.
 * 
 *
 */
public interface StringSource
{
	/**
	 * Getter function that returns a resource address
	 * @return a string representing a resource address
	 */
	public String get();
}
