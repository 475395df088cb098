/*
 * Builds a session api URL once from app config and settings, then issues it as a GET on each send
 * and treats HTTP 200 as success. prepareUrl must run before send. It either sets sessionUrl or,
 * when sessions are off in settings or the host is empty, clears enabled so that send reports
 * success without making a request. Failures return false so the caller keeps the session queued.
 */
package com.cyvotia.app359102.session.remote;

import com.cyvotia.app359102.SystemManager;
import com.cyvotia.app359102.component.LoggerModule;
import com.cyvotia.app359102.config.AppConfig;
import com.cyvotia.app359102.session.SessionSender;
import com.cyvotia.app359102.util.HashUtils;
import com.cyvotia.app359102.util.StringUtils;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Reports the application download to the session api with a simple GET.
 *
 */
public final class HttpSessionSender implements SessionSender{

	private String sessionUrl;
	/**
	 * True by default. Only prepareUrl clears it.
	 */
	private boolean enabled = true;
	
	public final void prepareUrl(){
		AppConfig config = SystemManager.getInstance().getConfig().getConfig();
		if (SystemManager.getInstance().getConfig().getSettings().getBoolean("session.enabled") && !StringUtils.isNullOrEmpty(config.getHost())) {
			String udid = config.getDeviceId();
			int app = config.getPk();
			String build = config.getBuildPk();
			
			// For example, udid abc and app 7 give the input SESSION_KEY_SALTabc7, whose MD5 hex
			// is upper-cased to form the k parameter.
			String key = "SESSION_KEY_SALT" + udid + app; // just string concat
			key = HashUtils.md5Hex(key).toUpperCase();
			
			StringBuilder sb = new StringBuilder();
			sb.append(config.getHost());
			// Settings can override the path. Otherwise the default path is appended directly
			// after the host.
			sb.append(SystemManager.getInstance().getConfig().getSettings().getPropertyOrDefault("session.url.root",
					"/analytics/log_application_download"));

			sb.append("?udid=");
			sb.append(udid);
			sb.append("&app=");
			sb.append(app);
			sb.append("&build=");
			sb.append(build);
			sb.append("&k=");
			sb.append(key);
			
			sessionUrl = sb.toString();
		}else{
			enabled = false;
		}
	}

	@Override
	public final boolean send() {
		if (!enabled){
			// pretend like the send worked
			return true;
		}
		
		DefaultHttpClient httpclient = null;
		try {
			httpclient = new DefaultHttpClient();
			LoggerModule.getLogger().info("Calling session api [" + sessionUrl + "]");
			HttpGet httpReq = new HttpGet(sessionUrl);
			HttpResponse response = httpclient.execute(httpReq);

			StatusLine line = response.getStatusLine();
			// Any status other than 200, including other 2xx codes, counts as a failure.
			Integer code = line.getStatusCode();
			if (code != HttpStatus.SC_OK){
				LoggerModule.getLogger().warn("Session api responded with ["
								+ code + "].  Session will be queued");
				return false;
			}

		} catch (IOException e) {
			LoggerModule.getLogger().warn("Session api failed [" + e.getMessage() + "].  Session will be queued");
			return false;
		} finally {
			// Runs on the success, non-200 and IOException paths alike, releasing the client's
			// connections.
			httpclient.getConnectionManager().shutdown();
		}

		return true;
	}
}
