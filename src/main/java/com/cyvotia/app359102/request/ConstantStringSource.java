package com.cyvotia.app359102.request;

/**
 * 
 * Represents a static string value that never changes
 *
 */
public final class ConstantStringSource implements StringSource
{
	
	private String buffer;
	
	/**
	 * get returns exactly this string every time, null included.
	 */
	public ConstantStringSource(String source)
	{
		this.buffer = source;
	}
	
	@Override
	public final String get()
	{
		return this.buffer;
	}
	
}
