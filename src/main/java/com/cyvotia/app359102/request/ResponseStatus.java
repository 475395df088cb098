package com.cyvotia.app359102.request;

/**
 * 
 * A container structure for status tracking of network operations.
 * 
 *
 */
public interface ResponseStatus
{
	/**
	 * field setter
	 * @param status Status code to set
	 */
	public void setStatus(int status);
	/**
	 * field getter
	 * @return the status code
	 */
	public int getStatus();
}
