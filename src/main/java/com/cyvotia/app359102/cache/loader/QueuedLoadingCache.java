/*
 * A cache whose Loadable entries are loaded in the background through a LoadTaskQueue. loadData
 * looks an entry up and decides from its stored result code, attempt count and loaded flag whether
 * to answer at once or queue a load. Direct answers call onProgress and then onSuccess; queued
 * loads get their callbacks from the LoadTask. initialize creates and starts the queue, so it must
 * run before loadData queues anything.
 */
package com.cyvotia.app359102.cache.loader;

import android.content.Context;

import com.cyvotia.app359102.cache.BaseCache;
import com.cyvotia.app359102.cache.ResultCodes;
import com.cyvotia.app359102.component.LoggerModule;
import com.cyvotia.app359102.progress.ResultListener;

public class QueuedLoadingCache extends BaseCache {
    
    /**
     * A value of zero or below turns the attempt limit off, since the limit check requires
     * maxAttempts > 0.
     */
    private int maxAttempts = 5;
    
    private LoadTaskQueue queue;


    public QueuedLoadingCache(Context context, final int initialCapacity, final int maxCapacity) {
        super(context, initialCapacity, maxCapacity);
    }

    @Override
    public void initialize(Context context) {
        super.initialize(context);
        queue = new LoadTaskQueue();
        queue.start();
    }
    

    public final void reset() {
        if (queue != null)
            queue.cancelCurrent();
    }

    /**
     * load individual keyed object
     * 
     * @param key cache key
     * @param callback receives the result of the load
     */
    public final void loadData(Comparable key, ResultListener callback) {
        // callback is called without a null check on every direct path, so it must not be null.
        final Loadable target = (Loadable) super.get(key);

        if (target != null) {
            int result = target.getResult();

            boolean doLoad = isForceReload();
            
            // Only the bits under mask 0x11000000 count. The initial code RESULT_NEW masks to
            // SUCCESS, so a fresh entry is always reloaded.
            if (!doLoad)
                doLoad = (target.getResult() & 0x11000000) == ResultCodes.SUCCESS;
               
            if (!doLoad) {
                // With the default limit of 5, an entry whose attempts reached 6 is no longer
                // queued and its stored result is reported instead; at 5 attempts it still loads.
                if (maxAttempts > 0 && target.getAttempts() > maxAttempts) {
                    LoggerModule.getLogger().debug("Max attempts for [" + key + "] of [" + maxAttempts+ "] exceeded");
                } else {
                    doLoad = true;
                }
                
            }
            if (doLoad) {
                if (target.isLoaded()) {
                    // already loaded, report success directly
                    callback.onProgress(target, ResultCodes.RESULT_SUCCESS_CACHE);
                    callback.onSuccess(target, ResultCodes.RESULT_SUCCESS_CACHE);
                } else {
                    // Counted before the request is queued, so attempts includes the load now
                    // pending.
                    target.incrementAttempts();
                    if (queue.isDead()) {
                        LoggerModule.getLogger().warn("CacheableLoadDataTaskQueue is dead!  Restarting");
                        queue.start();
                    }

                    queue.enqueue(new LoadRequest(target, callback, context));
                }
            } else {
                callback.onProgress(target, result);
                callback.onSuccess(target, result);
            }
        } else {
            // key not in store
            callback.onProgress(null, ResultCodes.RESULT_FAIL_NOT_FOUND);
            callback.onSuccess(null, ResultCodes.RESULT_FAIL_NOT_FOUND);
        }
    }
    
    protected boolean isForceReload() {
        return false;
    }

    public final void setMaxAttempts(int maxAttempts) {
        this.maxAttempts = maxAttempts;
    }
}
