package com.cyvotia.app359102.component;

import android.content.Context;

import com.cyvotia.app359102.cache.store.CacheDirStore;
import com.cyvotia.app359102.config.AppProperties;
import com.cyvotia.app359102.image.cache.ImageCache;
import com.cyvotia.app359102.image.cache.ImageCacheFactory;
import com.cyvotia.app359102.image.decode.BitmapDecoder;
import com.cyvotia.app359102.network.Downloader;
import com.cyvotia.app359102.network.FallbackDownloader;
import com.cyvotia.app359102.network.HttpClientDownloader;
import com.cyvotia.app359102.network.UrlDownloader;

import java.io.IOException;

/**
 * The Class ImageModule.
 */
public final class ImageModule extends ModuleBase {

    /** The image cache. */
    private ImageCache imageCache;

    /** The image loader. */
    private BitmapDecoder imageLoader;

    /** The data provider. */
    private Downloader dataProvider;
    
    /** The cache store. */
    private CacheDirStore cacheStore;

    /**
     * Initialize.
     *
     * @param app the app
     * @return true, if successful
     * @throws IOException Signals that an I/O exception has occurred.
     * @throws ClassNotFoundException the class not found exception
     * @throws IllegalAccessException the illegal access exception
     * @throws InstantiationException the instantiation exception
     * @see com.cyvotia.app359102.component.ModuleBase#initialize(android.content.Context)
     */
    @Override
    protected final boolean initialize(final Context app) throws IOException,
            ClassNotFoundException, IllegalAccessException, InstantiationException {
        HttpClientDownloader htc = new HttpClientDownloader(app);
        UrlDownloader uc = new UrlDownloader(app);

        // The default cap is 5 * 1024 * 1024 = 5,242,880 bytes, used when the property is absent.
        htc.setMaxSize(AppProperties.getInstance().getLong("image.provider.maxDataSizeBytes", 5 * 1024L * 1024L));
        // The second downloader gets the same cap, so a fallback download is held to the same size
        // limit as the first.
        uc.setMaxSize(htc.getMaxSize());

        dataProvider = new FallbackDownloader(htc, uc);
        dataProvider.init(app);

        // The decoder fetches through the fallback downloader, so images use the size cap set
        // above.
        imageLoader = new BitmapDecoder(dataProvider);
        imageCache = new ImageCache(app);
        // The decoder and factory are set before imageCache.init so that init sees them.
        imageCache.setDecoder(imageLoader);
        imageCache.setFactory(new ImageCacheFactory(imageCache));
        // The default is 5 attempts when the property is absent.
        imageCache.setMaxAttempts(AppProperties.getInstance().getInt("image.cache.maxAttempts", 5));
        imageCache.init(app);

        cacheStore = new CacheDirStore("image.cache");
        // Stored entries are loaded only after the cache is initialized, so they go into a ready
        // cache.
        cacheStore.load(app, imageCache);

        return true;
    }

    /**
     * Release.
     *
     * @param app the app
     * @throws IOException Signals that an I/O exception has occurred.
     * @see com.cyvotia.app359102.component.ModuleBase#release(android.content.Context)
     */
    @Override
    protected final void release(final Context app) throws IOException {
        // Writes the cache back to the same "image.cache" store it was loaded from, so the next
        // start can reload it.
        cacheStore.save(app, imageCache);
    }

    /**
     * On pause.
     *
     * @param app the app
     * @see com.cyvotia.app359102.component.ModuleBase#onPause(android.content.Context)
     */
    @Override
    public final void onPause(final Context app) {
        // onPause can arrive before initialize has created the cache.
        if (imageCache != null) {
            imageCache.pause();
        }

        super.onPause(app);
    }

    /**
     * On resume.
     *
     * @param app the app
     * @see com.cyvotia.app359102.component.ModuleBase#onResume(android.content.Context)
     */
    @Override
    public final void onResume(final Context app) {
        // onResume can likewise arrive before initialize has created the cache.
        if (imageCache != null) {
            imageCache.resume();
        }

        super.onResume(app);
    }

    /**
     * Gets the image cache.
     *
     * @return the image cache
     */
    public final ImageCache getCache() {
        return imageCache;
    }
}
