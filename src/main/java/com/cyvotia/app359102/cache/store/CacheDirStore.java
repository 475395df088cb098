/*
 * A FileStore that keeps its file in the platform's cache directory, as reported by the cache
 * directory provider for the given context.
 */
package com.cyvotia.app359102.cache.store;

import android.content.Context;

import com.cyvotia.app359102.SystemManager;

import java.io.File;

public final class CacheDirStore extends FileStore {
    
    public CacheDirStore(String storeName) {
        super(storeName);
    }

    @Override
    public final File getBaseDir(Context context) {
        return  SystemManager.getInstance().getPlatform().getCacheDirProvider().getCacheDir(context);
    }  
}
