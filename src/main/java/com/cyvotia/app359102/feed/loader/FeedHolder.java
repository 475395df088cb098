/*
 * A response status that also carries the parsed Feed, which stays null until FeedLoader.parse
 * sets it.
 */
package com.cyvotia.app359102.feed.loader;

import com.cyvotia.app359102.feed.components.Feed;
import com.cyvotia.app359102.request.ResponseStatusBase;

public final class FeedHolder extends ResponseStatusBase{

    private Feed feed;

    public FeedHolder() {

    }

    public final Feed getFeed() {
        return feed;
    }

    public final void setFeed(Feed feed) {
        this.feed = feed;
    }
}
