/*
 * Posts a username and password as a URL-encoded form to a login URL on a background thread, then
 * reports the outcome to a Callback on the UI thread. doInBackground runs the request and JSON
 * check in submitCredentials, which leaves a numeric errorCode on failure. onPostExecute then
 * calls onEvent on success or onEventId(errorCode) otherwise. A replacement client must be set
 * with setHttpClient before execute, because the request runs on whichever client is current.
 */
package com.cyvotia.app359102.login;

import android.os.AsyncTask;

import com.cyvotia.app359102.Callback;
import com.cyvotia.app359102.component.LoggerModule;
import com.cyvotia.app359102.util.HttpHelper;
import com.cyvotia.app359102.util.JsonUtils;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public final class LoginTask extends AsyncTask<Void, Void, Boolean> {
    
    private HttpClient httpClient;
    private final String url;
    private final String username;
    private final String password;
    private final Callback callback;
    /**
     * Written only on failure: 1 authenticated false, 2 bad status or unreadable body, 3
     * SSLException, 4 other I/O or protocol errors.
     */
    private int errorCode;

    public LoginTask(String url, String username, String password, Callback callback) {
        // Default client, replaceable through setHttpClient before the task runs.
        httpClient = new DefaultHttpClient();
        // All three values must hold a non-whitespace character, and blanks throw
        // InvalidParameterException; the callback may be null.
        if(url == null || url.trim().length() == 0 || username == null
                || username.trim().length() == 0 || password == null || password.trim().length() == 0) {
            throw new InvalidParameterException();
        }
        this.url = url;
        this.username = username;
        this.password = password;
        this.callback = callback;
    }

    @Override
    protected final Boolean doInBackground(Void... params) {
        return submitCredentials();
    }
    
    @Override
    protected final void onPostExecute(Boolean result) {
        // With a null callback the outcome is dropped; result is never null, since
        // submitCredentials starts from false.
        if(callback != null) {
            if(result) {
                callback.onEvent();
            } else {
                callback.onEventId(errorCode);
            }
        }
    }

    private Boolean submitCredentials() {
        Boolean result = false;
        try {
            List<NameValuePair> parameters = new ArrayList<NameValuePair>(2);
            parameters.add(new BasicNameValuePair("username", username));
            parameters.add(new BasicNameValuePair("password", password));
            HttpPost request = new HttpPost(url);
            request.setEntity(new UrlEncodedFormEntity(parameters));
            LoggerModule.getLogger().info(String.format("started submitting login credentials through HTTP POST (URL=%s)", url));
            HttpResponse response = httpClient.execute(request);
            int statusCode = response.getStatusLine().getStatusCode();
            // The body is read only for statuses HttpHelper accepts; others give errorCode 2.
            if(HttpHelper.isSuccessStatus(statusCode)) {
                LoggerModule.getLogger().info(String.format("login credentials were successfully delivered (StatusCode=%s)", statusCode));
                try {
                    JSONObject json = JsonUtils.readJson(response.getEntity().getContent());
                    // The body must be a JSON object with a boolean authenticated key:
                    // {"authenticated":false} returns false with errorCode 1, and a missing key
                    // falls to the generic catch below with code 2.
                    result = new Boolean(json.getBoolean("authenticated"));
                    if(result) {
                        LoggerModule.getLogger().info("login succeeded");
                    } else {
                        errorCode = 1;
                        LoggerModule.getLogger().info("login failed due to invalid credentials");
                    }
                } catch(IOException e){
                    errorCode = 2;
                    LoggerModule.getLogger().info("login failed because the server response content could not be represented as a stream of data");
                } catch (Exception e) {
                    errorCode = 2;
                    LoggerModule.getLogger().info("login failed because the server response is not in the correct JSON format");
                }
            } else {
                errorCode = 2;
                LoggerModule.getLogger().info(String.format("login failed because of a non-success HTTP status code received from the server (StatusCode=%s)", statusCode));
            }
        } catch (ClientProtocolException e) {
            errorCode = 4;
            LoggerModule.getLogger().info(String.format("a ClientProtocolException occurred while sending login credentials: %s", e.getMessage()));
        } catch(IOException e) {
            // SSL failures are told apart so the screen can show the secure-connection message.
            if(e instanceof SSLException) {
                errorCode = 3;
                LoggerModule.getLogger().info(String.format("an SSLException occurred while sending login credentials: %s", e.getMessage()));
            } else {
                errorCode = 4;
                LoggerModule.getLogger().info(String.format("an IOException occurred while sending login credentials: %s", e.getMessage()));
            }
        } finally {
            // Runs on every path and shuts the client's connection manager down, so each client
            // serves a single task.
            httpClient.getConnectionManager().shutdown();
        }
        return result;
    }

    /**
     * Takes effect only if called before execute; SubmitClickListener uses it for the HttpHelper
     * client.
     */
    public final void setHttpClient(HttpClient httpClient) {
        this.httpClient = httpClient;
    }
}
