/*
 * Opens a source through java.net.URL with 20-second connect and read timeouts, for the shared
 * read loop in BaseDownloader. No HTTP status is checked: success means only that an input stream
 * was obtained.
 */
package com.cyvotia.app359102.network;

import android.content.Context;

import com.cyvotia.app359102.cache.ResultCodes;
import com.cyvotia.app359102.component.LoggerModule;
import com.cyvotia.app359102.error.ExceptionLogger;
import com.cyvotia.app359102.progress.MessageListener;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.conn.ConnectTimeoutException;

public final class UrlDownloader extends BaseDownloader {

    /**
     * Timeouts in milliseconds, 20000 = 20 seconds; fixed, with no setter.
     */
    private int connectTimeout = 20000;
    private int readTimeout = 20000;

    public UrlDownloader(Context context) {
        super(context);
    }

    /**
     * No setup or teardown is needed, since each open makes its own connection.
     */
    @Override
    public final void init(Context context) {

    }

    @Override
    public final void release(Context context) {

    }

    @Override
    public final DownloadResult open(String src, MessageListener loadingListener) {
        final DownloadResult result = new DownloadResult();
        try {
            LoggerModule.getLogger().info("Opening URL [" + src + "]");
            URL url = new URL(src);
            URLConnection connection = url.openConnection();
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            // The length is never set, so it stays -1 and download reports progress in KB instead
            // of percent.
            result.stream = connection.getInputStream();
            result.status = ResultCodes.RESULT_SUCCESS;
        } catch (MalformedURLException e) {
            ExceptionLogger.logWarning("Invalid URL " + src, e);
            result.status = ResultCodes.RESULT_FAIL_INVALID_URL;
        } catch (ConnectTimeoutException e) {
            ExceptionLogger.logWarning("Connection timeout " + src, e);
            result.status = ResultCodes.RESULT_FAIL_TIMEOUT;
        } catch (FileNotFoundException e) {
            // For HTTP, HttpURLConnection throws FileNotFoundException from getInputStream on a
            // 404 response, so that case maps to RESULT_FAIL_NOT_FOUND.
            ExceptionLogger.logWarning("Resource not found " + src, e);
            result.status = ResultCodes.RESULT_FAIL_NOT_FOUND;
        } catch (IOException e) {
            ExceptionLogger.logWarning("Connection failure " + src, e);
            result.status = ResultCodes.RESULT_FAIL_IO_ERROR;
        }
        return result;
    }

}
