package com.cyvotia.app359102.component;

import android.content.Context;
import android.os.Build;

import com.cyvotia.app359102.storage.CacheDirProvider;
import com.cyvotia.app359102.storage.DefaultCacheDirProvider;
import com.cyvotia.app359102.storage.ExternalCacheDirProvider;

/**
 * The Class PlatformModule.
 */
public final class PlatformModule extends ModuleBase {

    /** The cache dir provider. */
    private CacheDirProvider cacheDirProvider;

    /**
     * Initialize.
     *
     * @param ctx the ctx
     * @return true, if successful
     * @see com.cyvotia.app359102.component.ModuleBase#initialize(android.content.Context)
     */
    @Override
    protected final boolean initialize(final Context ctx) {
        // An existing provider is kept across repeated initializes; release clears it.
        if (cacheDirProvider == null) {
            // Levels above ECLAIR_MR1 mean API level 8 or later, which uses the external cache provider.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
                cacheDirProvider = new ExternalCacheDirProvider();
            } else {
                cacheDirProvider = new DefaultCacheDirProvider();
            }
        }
        return true;
    }

    /**
     * Release.
     *
     * @param context the context
     * @see com.cyvotia.app359102.component.ModuleBase#release(android.content.Context)
     */
    @Override
    protected final void release(final Context context) {
        cacheDirProvider = null;
    }

    /**
     * Gets the cache dir provider.
     *
     * @return the cache dir provider
     */
    public final CacheDirProvider getCacheDirProvider() {
        return cacheDirProvider;
    }
}
