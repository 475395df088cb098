/*
 * Opens HTTP and HTTPS sources with the Apache HTTP client for the shared read loop in
 * BaseDownloader. init builds the request parameters, reads two timeouts from the config settings
 * and creates a pooled connection manager. open must come after init, since it builds each client
 * on that manager and those parameters. open sends a GET asking for feed formats and turns the
 * response or exception into a status code, handing back the body stream only for a 200 within the
 * size limit.
 */
package com.cyvotia.app359102.network;

import android.content.Context;
import android.net.Proxy;

import com.cyvotia.app359102.cache.ResultCodes;
import com.cyvotia.app359102.R;
import com.cyvotia.app359102.SystemManager;
import com.cyvotia.app359102.component.LoggerModule;
import com.cyvotia.app359102.error.ExceptionLogger;
import com.cyvotia.app359102.progress.MessageListener;
import com.cyvotia.app359102.util.StringUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class HttpClientDownloader extends BaseDownloader {

    /**
     * Static, so every instance shares the manager from the latest init, and release on any
     * instance shuts it down for all.
     */
    private static ThreadSafeClientConnManager connectionManager;
    private HttpParams params;

    public HttpClientDownloader(Context context) {
        super(context);
    }

    @Override
    public final void init(Context context) {
        params = new BasicHttpParams();
        params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

        // Both timeouts are in milliseconds, with 10 * 1000 = 10 seconds passed as the fallback
        // value.
        int connectTimeout = SystemManager.getInstance().getConfig().getSettings().getInt("net.connection.timeout", 10 * 1000);
        int dataTimeout = SystemManager.getInstance().getConfig().getSettings().getInt("net.data.timeout", 10 * 1000);

        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        // The feed scheme is mapped to plain sockets on port 80, like http.
        registry.register(new Scheme("feed", PlainSocketFactory.getSocketFactory(), 80));
        registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        connectionManager = new ThreadSafeClientConnManager(params, registry);

        // Timeouts are set after the manager is built, but on the same params object that open
        // hands to every client.
        HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
        HttpConnectionParams.setSoTimeout(params, dataTimeout);

    }

    @Override
    public final void release(Context context) {
        if (connectionManager != null) {
            connectionManager.shutdown();
        }
    }

    @Override
    public final DownloadResult open(final String src, MessageListener loadingListener) {
        final DownloadResult result = new DownloadResult();
        try {

            // Each call builds its own client over the shared manager and params.
            HttpClient client = new DefaultHttpClient(connectionManager, params);

            String proxyStr = Proxy.getDefaultHost();
            // Routes through the system default proxy, with its host and port, when a host is
            // configured.
            if (!StringUtils.isEmpty(proxyStr)) {
                HttpHost proxy = new HttpHost(Proxy.getDefaultHost(), Proxy.getDefaultPort());
                LoggerModule.getLogger().info("Using http proxy [" + proxy.getHostName() + ":" + proxy.getPort() + "]");
                client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
            }

            HttpGet get = new HttpGet(src);
            if (loadingListener != null) {
                loadingListener.onMessage(context.getString(R.string.net_connecting));
            }
            LoggerModule.getLogger().debug(this.getClass().getSimpleName() + " Executing http get [" + src + "]");
            get.addHeader("Accept", "application/rss+xml,application/rdf+xml,application/atom+xml");
            HttpResponse response = client.execute(get);

            int status = response.getStatusLine().getStatusCode();
            LoggerModule.getLogger().debug("Got http response [" + status + "]");

            if (status == HttpStatus.SC_OK) {

                // getContentLength returns -1 when the length is unknown. That never exceeds the
                // limit, so such responses go on and are checked in the read loop. A limit of zero
                // or less is no limit, as in the read loop.
                long length = response.getEntity().getContentLength();

                if (getMaxSize() > 0 && length > getMaxSize()) {
                    // Rejected before any byte is read, with the same code the read loop uses when
                    // the limit is crossed. Aborting releases the unread connection to the pool.
                    result.status = ResultCodes.RESULT_FAIL_DATA_TOO_LARGE;
                    get.abort();
                    return result;
                }

                // The entity stream stays open for the caller to read and close.
                result.status = ResultCodes.RESULT_SUCCESS;
                result.length = length;
                result.stream = response.getEntity().getContent();

                return result;
            } else if (status == HttpStatus.SC_NOT_FOUND) {
                result.status = ResultCodes.RESULT_FAIL_NOT_FOUND;
                get.abort();
                return result;
            } else {
                result.status = ResultCodes.RESULT_FAIL_UNKNOWN;
                get.abort();
                return result;
            }
        } catch (OutOfMemoryError ex) {
            result.status = ResultCodes.RESULT_FAIL_OUT_OF_MEMORY;
            ExceptionLogger.logWarning("Out of memory loading image from " + src, ex);
        } catch (MalformedURLException e) {
            ExceptionLogger.logWarning("Invalid URL " + src, e);
            result.status = ResultCodes.RESULT_FAIL_INVALID_URL;
        } catch (ConnectTimeoutException e) {
            ExceptionLogger.logWarning("Connection timeout " + src, e);
            result.status = ResultCodes.RESULT_FAIL_TIMEOUT;
        } catch (FileNotFoundException e) {
            ExceptionLogger.logWarning("Resource not found " + src, e);
            result.status = ResultCodes.RESULT_FAIL_NOT_FOUND;
        } catch (IOException e) {
            ExceptionLogger.logWarning("Connection failure " + src, e);
            result.status = ResultCodes.RESULT_FAIL_IO_ERROR;
        }
        // Reached only from a catch, with the stream null and the length -1.
        return result;
    }

}
