package com.cyvotia.app359102.cache.remote;

import android.content.Context;

import com.cyvotia.app359102.SystemManager;
import com.cyvotia.app359102.cache.ResultCodes;
import com.cyvotia.app359102.component.ConnectionState;
import com.cyvotia.app359102.component.LoggerModule;
import com.cyvotia.app359102.cache.loader.Loadable;
import com.cyvotia.app359102.cache.store.AndroidCachePersistable;
import com.cyvotia.app359102.progress.ResultListener;
import com.cyvotia.app359102.request.StringSource;
import com.cyvotia.app359102.util.Md5Digest;

import java.util.HashMap;
import java.util.Map;

/**
 * Cache entry keyed by its url. Its file name is the MD5 of the url, so one url always maps to one
 * file.
 */
public abstract class RemoteCachePersistable extends AndroidCachePersistable implements Loadable, StringSource {
    protected String url;
    // initial result code, causes a load
    private int result = ResultCodes.RESULT_NEW;
    /**
     * attempts is not part of getState, so it restarts at 0 after a restore.
     */
    private int attempts = 0;
    /**
     * Stays -1 until load() records a provider fetch.
     */
    private long lastLoadTime = -1;
    
    /**
     * The cache element key is the same as the provided url in this implementation
     */
    @Override
    public final Comparable getKey() {
        return this.url;
    }
    
    @Override
    public final String get() {
        return this.url;
    }
    
    /**
     * Sets the url for the remote provider
     * @param url a url string
     */
    public final void setUrl(String url) {
        this.url = url;
    }
    
    @Override
    public final int getResult() {
        return result;
    }
    
    @Override
    public final void setResult(final int result) {
        this.result = result;
    }
    
    @Override
    public final String getFileName() {
        return Md5Digest.md5(url);
    }
    
    @Override
    public final void setState(Map state) {
        // Expects the keys written by getState. A missing result or timestamp makes parseInt or
        // parseLong throw NumberFormatException.
        this.result = Integer.parseInt((String)state.get("result"));
        this.lastLoadTime = Long.parseLong((String)state.get("lastTimeLoadedFromProvider"));
        this.url = (String)state.get("url");
    }
    @Override
    public final Map getState() {
        Map state = new HashMap();
        state.put("result", String.valueOf(result));
        state.put("url", url);
        state.put("lastTimeLoadedFromProvider", String.valueOf(lastLoadTime));
        return state;
    }
    
    @Override
    public final int load(Context context, ResultListener callback) {
        int result = checkCacheState(context);
        // A cache state masking to FAIL goes to the provider. lastLoadTime is stamped only
        // when the provider's code masks to SUCCESS.
        if ((result & 0x11000000) == ResultCodes.FAIL) {
            result = loadFromProvider(context, callback);
            if ((result & 0x11000000) == ResultCodes.SUCCESS) {
                lastLoadTime = System.currentTimeMillis();
            }
        } else if (result == 256) {
            // expired: reload from the provider
            LoggerModule.getLogger().debug(url + " has expired, force load from provider...");
            // An expired entry keeps the 256 code unless the reload masks to SUCCESS.
            int pRes = loadFromProvider(context, callback);
            if ((pRes & 0x11000000) == ResultCodes.SUCCESS) {
                lastLoadTime = System.currentTimeMillis();
                result = pRes;
            }
        }
        return result;
    }
    
    
    private int loadFromProvider(Context context, ResultListener callback) {
        int result = 0;
        // The provider is contacted only while feeds report CONNECTED.
        if (SystemManager.getInstance().getNetworkState().getState().equals(ConnectionState.CONNECTED)) {
            result = fetchFromProvider(context, callback);
        } else {
            result = ResultCodes.RESULT_FAIL_NO_CONNECTION;
        }
        return result;
    }

    /**
     * fetch the data from the remote provider
     * @param context Application context
     * @param callback a result listener
     * @return a result integer
     */
    protected abstract int fetchFromProvider(Context context, ResultListener callback);
    
    /**
     * checks the state of the cached object to determine if a remote load should be invoked
     * @param context Application context
     * @return  a result integer indicating the current state of the cache
     */
    protected abstract int checkCacheState(Context context);
    
    /**
     * Nothing is read locally; always returns true.
     */
    @Override
    public final boolean read(Context context){
        return true;
    }
    

    
    @Override
    public final int getAttempts() {
        return attempts;
    }
    
    @Override
    public final void incrementAttempts() {
        this.attempts++;
    }
}
