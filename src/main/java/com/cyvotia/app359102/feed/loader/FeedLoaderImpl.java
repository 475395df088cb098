/*
 * A concrete FeedLoader whose parser and downloader are supplied by the caller.
 */
package com.cyvotia.app359102.feed.loader;

import com.cyvotia.app359102.feed.FeedParser;
import com.cyvotia.app359102.network.Downloader;

public final class FeedLoaderImpl extends FeedLoader {

    public FeedLoaderImpl(FeedParser parser, Downloader downloader) {
        super(parser, downloader);
    }
}
