package com.cyvotia.app359102.component;

import android.content.Context;

import com.cyvotia.app359102.config.AppProperties;
import com.cyvotia.app359102.db.FeedManager;
import com.cyvotia.app359102.feed.FeedRepository;
import com.cyvotia.app359102.feed.loader.FeedLoaderImpl;
import com.cyvotia.app359102.feed.parser.FeedXmlParser;
import com.cyvotia.app359102.network.Downloader;
import com.cyvotia.app359102.network.FallbackDownloader;
import com.cyvotia.app359102.network.HttpClientDownloader;
import com.cyvotia.app359102.network.UrlDownloader;

import java.io.IOException;

/**
 * The Class FeedModule.
 */
public final class FeedModule extends ModuleBase {

    /** The feed manager. */
    private FeedRepository feedManager;

    /** The feed loader. */
    private FeedLoaderImpl feedLoader;
    
    /** The downloader. */
    private Downloader downloader;

    /**
     * Initialize.
     *
     * @param ctx the ctx
     * @return true, if successful
     * @see com.cyvotia.app359102.component.ModuleBase#initialize(android.content.Context)
     */
    @Override
    protected final boolean initialize(final Context ctx) {
        HttpClientDownloader htc = new HttpClientDownloader(ctx);
        UrlDownloader uc = new UrlDownloader(ctx);
        
        // The default cap is 5 * 1024 * 1024 = 5,242,880 bytes, used when the property is absent.
        htc.setMaxSize(AppProperties.getInstance().getLong("feed.provider.maxDataSizeBytes", 5 * 1024L * 1024L));
        // The fallback downloader gets the same cap as the first, so both enforce one limit.
        uc.setMaxSize(htc.getMaxSize());

        downloader = new FallbackDownloader(htc, uc);
        downloader.init(ctx);

        // Feeds are fetched through the fallback downloader and parsed as XML.
        feedLoader = new FeedLoaderImpl(new FeedXmlParser(), downloader);
        feedManager = new FeedManager(ctx);

        return true;
    }

    /**
     * Gets the feed manager.
     *
     * @return the feed manager
     */
    public final FeedRepository getFeedManager() {
        return feedManager;
    }

    /**
     * Gets the feed loader.
     *
     * @return the feed loader
     */
    public final FeedLoaderImpl getFeedLoader() {
        return feedLoader;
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
        // The downloader is released before the base class release runs.
        if (downloader != null) {
            downloader.release(app);
        }
        super.release(app);
    }
}
