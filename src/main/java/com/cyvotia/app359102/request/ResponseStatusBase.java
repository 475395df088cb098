package com.cyvotia.app359102.request;

import com.cyvotia.app359102.cache.ResultCodes;

/**
 * 
 * Abstract base class for ResponseStatus implementations
 * 
 *
 */
public abstract class ResponseStatusBase implements ResponseStatus
{
	private int status;
	
	@Override
	public final int getStatus()
	{
		return status;
	}
	
	@Override
	public final void setStatus(int status)
	{
		this.status = status;
	}
	
	public ResponseStatusBase()
	{
		// FAIL fails the success mask, so a status that is never set
		// reads as a failure.
		this.status = ResultCodes.FAIL;
	}
}
