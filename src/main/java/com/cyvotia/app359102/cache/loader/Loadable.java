package com.cyvotia.app359102.cache.loader;

import android.content.Context;

import com.cyvotia.app359102.cache.Resource;
import com.cyvotia.app359102.progress.ResultListener;

/**
 * A cache Resource that loads itself. LoadTask stores the code that load returns via setResult,
 * and QueuedLoadingCache counts an attempt before each queued load.
 */
public interface Loadable extends Resource {
    /**
     * Load the data for this object.
     *
     * @param context application context
     * @param callback a callback
     */
    public int load(Context context, ResultListener callback);

    /**
     * update the instance's current value
     * @param result a result code constant
     */
    public void setResult(int result);

    /**
     *
     * @return loadable's current value
     */
    public int getResult();

    /**
     *
     * @return the number of load attempts
     */
    public int getAttempts();

    /**
     * increment the number of attempts
     */
    public void incrementAttempts();


    /**
     *
     * @return true if the loadable's data is already loaded
     */
    public boolean isLoaded();

}
