package com.cyvotia.app359102.cache.loader;

import android.content.Context;

import com.cyvotia.app359102.progress.ResultListener;

/**
 * Bundle of loadable, listener and context handed to a LoadTask. The callback may be null, which
 * LoadTask checks before each call.
 */
public final class LoadRequest {
    private ResultListener callback;
    private Loadable cacheable;
    private Context context;
    
    /**
     * Instantiate a new LoadRequest
     * 
     * @param r - loadable
     * @param listener - A callback to report progress back to the caller
     * @param context - the application context
     */
    public LoadRequest(Loadable r, ResultListener listener, Context context) {
        this();
        this.callback =  listener;
        this.cacheable = r;
        this.context = context;
    }
    
    /**
     * Leaves every field null.
     */
    public LoadRequest() {
        
    }
    
    public final ResultListener getCallback() {
        return callback;
    }
    public final Loadable getCacheable() {
        return cacheable;
    }
    public final Context getContext() {
        return context;
    }
}
