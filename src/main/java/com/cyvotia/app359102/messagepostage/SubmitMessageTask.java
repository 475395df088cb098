/*
 * Posts the message, device and app details and an optional picture as a multipart HTTP POST off
 * the UI thread. doInBackground runs sendMessage, which returns success and, on failure, stores a
 * code in errorType. onPostExecute then calls the callback's onEvent, or onEventId with that code.
 * The client's connection manager is shut down after every send, whatever the outcome.
 */
package com.cyvotia.app359102.messagepostage;

import android.os.AsyncTask;

import com.cyvotia.app359102.Callback;
import com.cyvotia.app359102.SystemManager;
import com.cyvotia.app359102.component.LoggerModule;
import com.cyvotia.app359102.config.AppConfig;
import com.cyvotia.app359102.util.HttpHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidParameterException;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

public final class SubmitMessageTask extends AsyncTask
{
	/**
	 * Codes read by the activity's error dialog; errorType stays 0 when no failure was recorded.
	 */
	public final static int SERVER_ERROR = 1;
	public final static int NETWORK_ERROR = 3;
	public final static int SSL_ERROR = 2;
	public final static int ATTACHMENT_PICTURE_ABSENCE_ERROR = 4;

	private final String url;
	private final String message;
	private final File photo;
	private final Callback callback;
	private int errorType;
	/**
	 * A default client is created per task; setHttpClient must run before execute to replace it.
	 */
	private HttpClient httpClient = new DefaultHttpClient();

	@Override
	protected final Object doInBackground(Object[] params)
	{
		return sendMessage();
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		Boolean resultBoolObj = (Boolean)result;
		if (callback != null)
		{
			// Unboxes the Boolean from sendMessage; on failure errorType holds the code set by
			// whichever branch failed.
			if (resultBoolObj)
				callback.onEvent();
			else
				callback.onEventId(errorType);
		}
	}

	/**
	 * URL and message must be non-blank or this throws; photo may be null for no attachment, and a
	 * null callback drops the outcome.
	 */
	public SubmitMessageTask(String url, String message, File photo, Callback callback)
	{
		if (url == null || url.trim().length() == 0 || message == null || message.trim().length() == 0)
			throw new InvalidParameterException();
		this.url = url;
		this.message = message;
		this.photo = photo;
		this.callback = callback;
	}

	private Boolean sendMessage()
	{
		boolean success = false;
		try
		{
			AppConfig appConfig = SystemManager.getInstance().getConfig().getConfig();
			String deviceId = appConfig.getDeviceId();
			String displayName = appConfig.getDisplayName();
			String appId = Integer.toString(appConfig.getPk());
			HttpPost post = new HttpPost(url);
			MultipartEntity multipartEntity = new MultipartEntity();
			multipartEntity.addPart("device_id", new StringBody(deviceId));
			multipartEntity.addPart("application_id", new StringBody(appId));
			multipartEntity.addPart("application_name", new StringBody(displayName));
			multipartEntity.addPart("message", new StringBody(message));
			// FileBody reads the file only when the request is written, so a missing picture
			// surfaces from execute as FileNotFoundException.
			if (photo != null)
				multipartEntity.addPart("photo", new FileBody(photo));
			post.setEntity(multipartEntity);
			LoggerModule.getLogger().info(String.format("started submitting a message through HTTP POST (URL=%s)", url));
			HttpResponse response = httpClient.execute(post);
			final int statusCode = response.getStatusLine().getStatusCode();
			if (HttpHelper.isSuccessStatus(statusCode))
			{
				LoggerModule.getLogger().info(String.format("a message was successfully delivered (StatusCode=%s)", statusCode));
				success = true;
			} else
			{
				// A reply with a non-success status is a server error, not a network one.
				errorType = SERVER_ERROR;
				LoggerModule.getLogger().info(
					String.format("message delivery failed because of a non-success HTTP status code received from the server (StatusCode=%s)", statusCode));
			}
		}
		catch (UnsupportedEncodingException e)
		{
			// Rethrown unchecked, so no callback is made; the finally block still shuts the
			// connection manager down.
			throw new RuntimeException(e);
		}
		catch (ClientProtocolException e)
		{
			errorType = NETWORK_ERROR;
			LoggerModule.getLogger().info(
				String.format("a ClientProtocolException occurred while sending a message: %s", e.getMessage()));
		}
		catch (IOException e)
		{
			// SSL and missing-file failures get their own codes; every other IOException counts as
			// a network error.
			if (e instanceof SSLException)
			{
				errorType = SSL_ERROR;
				LoggerModule.getLogger().info(
					String.format("an SSLException occurred while sending a message: %s", e.getMessage()));
			} else if (e instanceof FileNotFoundException)
			{
				errorType = ATTACHMENT_PICTURE_ABSENCE_ERROR;
				LoggerModule.getLogger().info(
					String.format("a FileNotFoundException occurred while reading an attachment picture from the device during message submission: %s", e.getMessage()));
			} else
			{
				errorType = NETWORK_ERROR;
				LoggerModule.getLogger().info(
					String.format("an IOException occurred while sending a message: %s", e.getMessage()));
			}
		}
		finally
		{
			httpClient.getConnectionManager().shutdown();
		}
		return success;
	}

	public final void setHttpClient(HttpClient httpClient)
	{
		this.httpClient = httpClient;
	}
}
