/*
 * A Loader that turns downloaded responses into feeds: newStatus supplies a FeedHolder, and parse,
 * given that holder, fills it with the parser's result and a success code.
 */
package com.cyvotia.app359102.feed.loader;

import com.cyvotia.app359102.cache.ResultCodes;
import com.cyvotia.app359102.feed.FeedParser;
import com.cyvotia.app359102.network.Downloader;
import com.cyvotia.app359102.request.Loader;
import com.cyvotia.app359102.request.ResponseStatus;
import com.cyvotia.app359102.request.StringSource;

import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class FeedLoader extends Loader {

    private FeedParser parser;

    public FeedLoader(FeedParser parser, Downloader downloader) {
        super(downloader);
        this.parser = parser;
    }

    public final FeedParser getParser() {
        return parser;
    }

    @Override
    public final ResponseStatus newStatus() {
        return new FeedHolder();
    }

    @Override
    public final void parse(ResponseStatus status, StringSource str, InputStream in) throws SAXException, ParserConfigurationException {
        FeedHolder holder = (FeedHolder) status;
        // The string from str goes in the argument slot where CacheFeedRef passes the feed URL. A
        // parse exception propagates before any status is set.
        holder.setFeed(parser.parseFeed(str.get(), in));
        // Success is set even if the feed is null or empty; CacheFeedRef.fetchFromProvider checks
        // the entries again.
        holder.setStatus(ResultCodes.RESULT_SUCCESS);
    }
}
