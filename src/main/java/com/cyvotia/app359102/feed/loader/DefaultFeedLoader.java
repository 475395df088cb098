/*
 * A feed loader built with no parser and no downloader.
 */
package com.cyvotia.app359102.feed.loader;

public final class DefaultFeedLoader extends FeedLoader {

    protected DefaultFeedLoader() {
        super(null, null);
    }
}
