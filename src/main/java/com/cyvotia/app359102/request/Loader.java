package com.cyvotia.app359102.request;

import com.cyvotia.app359102.cache.ResultCodes;
import com.cyvotia.app359102.component.LoggerModule;
import com.cyvotia.app359102.error.ExceptionLogger;
import com.cyvotia.app359102.network.Downloader;
import com.cyvotia.app359102.progress.ResultListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * 
 * Base calss for performing HTTP loaded object instantiation tasks.
 * 
 *
 */
public abstract class Loader
{
	
	private Downloader transport;
	
	/**
	 * Default constructor that stores a network downloader to use for 
	 * obtaining the remote service data.
	 * @param transport Object used to communicate with the remote service.
	 */
	public Loader(Downloader transport)
	{
		this.transport = transport;
	}
	
	/**
	 * adapter method for constructing objects with a given repsonse status, stringsource and result listener.
	 * @param status Status object for communicating operation progress
	 * @param source Xml resource source for iterating
	 * @param file Xml binary
	 */
	public abstract void parse(ResponseStatus status, StringSource source, InputStream file) throws SAXException, ParserConfigurationException;
	
	/**
	 * Generates a new object for progress reporting during the building operation.
	 * @return new repsonse status for iface connection
	 */
	public abstract ResponseStatus newStatus();
	
	/**
	 * Performs an invocation of the load adapter function, and tracks operational success status.
	 * @param source a string source for obtaining an xml resource address
	 * @param nextListener a result listener to update with progress reports from the network layer
	 * @return an iface object with network operational details
	 */
	public final ResponseStatus execute(final StringSource source, final ResultListener nextListener)
	{
		//status object
		final ResponseStatus status = newStatus();
		
		//get our XML feed
		String url = source.get();
		
		InputStream is;
		
		try
		{
			// write data from stream to memory buffer (need to read binary stream twice)
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			byte[] data = null;
			
			try
			{
				LoggerModule.getLogger().info("Writing data to memory buffer");
				// The download code becomes the status, and the whole body is buffered in memory
				// before parsing.
				status.setStatus(transport.download(url, outputStream, nextListener));
				data = outputStream.toByteArray();
				LoggerModule.getLogger().info("Data written to memory buffer");
			}
			finally
			{
				try
				{
					// This runs even when download throws; that exception then propagates to the
					// caller.
					outputStream.close();
				}
				catch(IOException ex)
				{
					ExceptionLogger.report(ex);
				}
			}
			
			// only attempt to parse if the download was OK
			if((status.getStatus() & 0x11000000) == ResultCodes.SUCCESS)
			{
				is = new ByteArrayInputStream(data);
				
				// Reached only when the download code passes the mask. Otherwise that code is
				// returned and nothing is parsed.
				try
				{
					parse(status, source, is);
				}
				catch(SAXException ex)
				{
					// RESULT_FAIL_BAD_FEED fails the success mask, as do the codes set
					// below. A parse failure therefore overrides any status parse set and never
					// reads as success.
					status.setStatus(ResultCodes.RESULT_FAIL_BAD_FEED);
					ExceptionLogger.report(ex);
				}
				catch(DOMException e)
				{
					status.setStatus(ResultCodes.RESULT_FAIL_BAD_FEED);
					ExceptionLogger.report(e);
				}
				catch(ParserConfigurationException ex)
				{
					status.setStatus(ResultCodes.RESULT_FAIL_INTERNAL_ERROR);
					ExceptionLogger.report(ex);
				}
				catch(Exception exc)
				{
					// Any other exception, runtime ones included, is logged with the address and
					// gets its own failure code.
					ExceptionLogger.log("Connection failure " + source.get(), exc);
					status.setStatus(ResultCodes.RESULT_FAIL_IO_ERROR);
				}
				finally
				{
					try
					{
						// A failed close is only reported and does not change the status.
						is.close();
					}
					catch(IOException ex)
					{
						//failed to close stream? Let's report this, but continue on
						ExceptionLogger.report(ex);
					}
				}
			}
			
			// This is the same object newStatus returned, possibly updated by parse.
			return status;
		}
		finally
		{
		}
	}
	
}
