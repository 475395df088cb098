/*
 * Represents one cached feed: it parses a stored file back into a Feed, or on a miss asks the
 * owning cache's loader to fetch and parse it, and keeps the result in memory. Both load paths,
 * checkCacheState and fetchFromProvider, write the feed field that getFeed and isLoaded read, and
 * onRemove clears it before the base class removes the entry. setOwner must run before either load
 * path, because both read the owner's loader; FeedCache.put does this. A feed with no entries
 * counts as not found when read from disk and as a bad feed when fetched.
 */
package com.cyvotia.app359102.feed.cache;

import android.content.Context;

import com.cyvotia.app359102.SystemManager;
import com.cyvotia.app359102.cache.ResultCodes;
import com.cyvotia.app359102.cache.remote.RemoteCachePersistable;
import com.cyvotia.app359102.component.LoggerModule;
import com.cyvotia.app359102.error.ExceptionLogger;
import com.cyvotia.app359102.feed.components.Feed;
import com.cyvotia.app359102.feed.loader.DefaultFeedLoader;
import com.cyvotia.app359102.feed.loader.FeedHolder;
import com.cyvotia.app359102.progress.ResultListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class CacheFeedRef extends RemoteCachePersistable {

    /**
     * Set by setOwner; the only route to the loader and its parser.
     */
    private FeedCache owner;
    /**
     * Null until a parse returns a feed; cleared by onRemove.
     */
    private Feed feed;

    public final Feed getFeed() {
        return feed;
    }

    @Override
    public final boolean isLoaded() {
        // Only checks for a non-null feed, so a feed parsed with zero entries still counts as
        // loaded even though its status was a failure.
        return feed != null;
    }

    @Override
    public final boolean onRemove(Context context, boolean forceReload) {
        // Dropping the in-memory feed first makes isLoaded false before the base removal runs.
        feed = null;
        return super.onRemove(context, forceReload);
    }

    @Override
    protected final int checkCacheState(Context context) {
        int status;
        File file = super.resolveCacheFile(context);
        LoggerModule.getLogger().info("Loading feed from ["
                + file.getAbsolutePath() + "]");
        if (file.exists()) {
            InputStream inputStream = null;
            try {
                inputStream = new FileInputStream(file);
                // The feed is assigned before its entries are checked; if parseFeed throws, the
                // field keeps whatever it held before.
                feed = owner.getLoader().getParser().parseFeed(url, inputStream);
                if (feed != null && feed.getEntries() != null &&
                        feed.getEntries().size() > 0) {
                    //Check if the content is too old.
                    status = ResultCodes.RESULT_SUCCESS_FILE;
                    // The default of -1, or any value of zero or less, skips the age check.
                    // Example: maxAge 3600000 and a file modified 7200000 ms ago gives elapsed
                    // 7200000 > 3600000, so the status becomes 256.
                    long maxAge = SystemManager.getInstance().getConfig().getSettings().getLong("feed.max.life", -1);
                    if (maxAge > 0) {
                        long lastModified = file.lastModified();
                        long elapsed = System.currentTimeMillis() - lastModified;
                        if (elapsed > maxAge) {
                            // Replaces the success code, but the parsed feed stays in the field.
                            status = 256;
                        }
                    }
                } else {
                    // A null feed, null entries and an empty entry list all end up here.
                    status = ResultCodes.RESULT_FAIL_NOT_FOUND;
                }
            } catch (FileNotFoundException e) {
                //Just consider it a cache miss.
                ExceptionLogger.report(e);
                status = ResultCodes.RESULT_FAIL_NOT_FOUND;
            } catch (SAXException e) {
                status = ResultCodes.RESULT_FAIL_BAD_FEED;
                ExceptionLogger.report(e);
            } catch (DOMException e) {
                status = ResultCodes.RESULT_FAIL_BAD_FEED;
                ExceptionLogger.report(e);
            } catch (ParserConfigurationException e) {
                status = ResultCodes.RESULT_FAIL_INTERNAL_ERROR;
                ExceptionLogger.report(e);
            } catch (IOException e) {
                // FeedNotFoundException is caught above, so only other I/O errors reach this
                // branch.
                status = ResultCodes.RESULT_FAIL_IO_ERROR;
                ExceptionLogger.report(e);
            } catch (Exception e) {
                // Catches everything else, including runtime exceptions from the parser.
                status = ResultCodes.RESULT_FAIL_UNKNOWN;
                ExceptionLogger.report(e);
            } finally {
                // The stream is closed on every outcome; a failed close is only reported and does
                // not change the status.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        ExceptionLogger.report(e);
                    }
                }
            }
        } else {
            LoggerModule.getLogger().info("File [" + file.getAbsolutePath()
                            + "] does not exist");
            // No parse is attempted, so the feed field keeps its previous value.
            status = ResultCodes.RESULT_FAIL_NOT_FOUND;
        }
        return status;
    }

    @Override
    public final boolean write(Context context) {
        // Reports success without writing anything in this class.
        return true;
    }

    @Override
    protected final int fetchFromProvider(Context context, ResultListener l) {
        DefaultFeedLoader loader = owner.getLoader();
        int status;
        // Without a loader on the owner, no fetch happens and the status is NO_PROVIDER.
        if (loader != null) {
            FeedHolder holder = (FeedHolder) loader.execute(this, l);
            // The holder's own status is used as it stands when the loader returned no feed.
            status = holder.getStatus();
            if (holder.getFeed() != null) {
                feed = holder.getFeed();
                // When a feed came back, its contents decide: at least one entry gives SUCCESS,
                // otherwise BAD_FEED, overriding the holder's status.
                status = feed != null && feed.getEntries() != null &&
                        feed.getEntries().size() > 0 ? ResultCodes.RESULT_SUCCESS :
                        ResultCodes.RESULT_FAIL_BAD_FEED;
            }
        } else {
            status = ResultCodes.RESULT_FAIL_NO_PROVIDER;
        }
        return status;
    }

    /**
     * Called by FeedCache.put on every stored ref.
     */
    protected final void setOwner(FeedCache owner) {
        this.owner = owner;
    }
}
