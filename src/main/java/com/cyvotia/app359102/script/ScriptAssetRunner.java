package com.cyvotia.app359102.script;

import android.content.Context;

import com.cyvotia.app359102.error.ExceptionLogger;
import com.cyvotia.app359102.error.WrappedException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a script from the app's assets and runs it through the subclass's query and update
 * methods.
 */
public abstract class ScriptAssetRunner extends ScriptRunner
{
	
	private String assetPath;
	
	public ScriptAssetRunner(String assetPath)
	{
		this.assetPath = assetPath;
	}
	
	/**
	 * Loads and parses a script xml file from the assets and runs its statements.
	 * @param c - the context to use for recovering the asset file.
	 * @throws WrappedException if the asset cannot be read or parsed
	 */
	public final int executeFromAssets(Context c) throws WrappedException
	{
		// Any failure opening or parsing the asset becomes a WrappedException, and no statement
		// runs.
		InputStream in = null;
		ScriptConfig config = null;
		try
		{
			in = c.getAssets().open(assetPath);
			config = ScriptConfig.parse(in);
		} 
		catch (Exception e)
		{
			throw new WrappedException(e); 
		}
		finally
		{
			// The stream is closed on both paths. A close failure is only reported.
			if(in != null)
			{
				try
				{
					in.close();
				}
				catch (IOException e)
				{
					//report and continue
					ExceptionLogger.report(e);
				}
			}
		}
		
		//finally, let's run the statements
		return (config != null) ? this.runAll(config.getStatements()) : -1;
	}
}
