package com.cyvotia.app359102.component;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app359102.R;
import com.cyvotia.app359102.SystemManager;
import com.cyvotia.app359102.activity.BaseActivity;
import com.cyvotia.app359102.feed.FeedManager;
import com.cyvotia.app359102.history.HistoryEntry;
import com.cyvotia.app359102.history.UrlHistory;
import com.cyvotia.app359102.messagepostage.MessagePostageActivity;
import com.cyvotia.app359102.phonegap.PhoneGapTabActivity;

/**
 * The Class NavigationModule.
 */
public final class NavigationModule extends ModuleBase {

    /** The url history. */
    private UrlHistory linkStore;

    /** The current url history entry. */
    private HistoryEntry currentLink;

    /**
     * Initialize.
     *
     * @param app the app
     * @return true, if successful
     * @see com.cyvotia.app359102.component.ModuleBase#initialize(android.content.Context)
     */
    @Override
    protected final boolean initialize(final Context app) {
        linkStore = new UrlHistory();
        return true;
    }

    /**
     * Takes the last history entry and navigates to it.
     *
     * @param context the context
     * @return true, if successful
     */
    public final boolean openPending(final BaseActivity context) {
        // Returns false before initialize or when the history is empty.
        boolean result = false;

        if (linkStore != null) {
            // The entry is removed from the history and becomes the current link.
            HistoryEntry entry = linkStore.pop();
            if (entry != null) {
                currentLink = entry;
                // addToHistory is false, so reopening a popped entry does not push it back onto the
                // history.
                navigate(context, entry.url, entry.title, entry.position, false);
                result = true;
            }
        }

        return result;
    }

    /**
     * Takes the last history entry without navigating to it.
     *
     * @return true, if successful
     */
    public final boolean takePending() {
        boolean result = false;

        if (linkStore != null) {
            // This also removes the entry from the history; it stays reachable only through
            // getCurrentLink.
            HistoryEntry entry = linkStore.pop();
            if (entry != null) {
                currentLink = entry;
                result = true;
            }
        }

        return result;
    }

    /**
     * Follow link.
     *
     * @param context the context
     * @param entry the entry
     */
    public final void openLink(final BaseActivity context, final HistoryEntry entry) {
        openTarget(context, entry.url, entry.title, entry.position);
    }

    /**
     * Open target.
     *
     * @param context the context
     * @param url the url
     * @param title the title
     * @param position the position
     */
    public final void openTarget(final BaseActivity context, final String url, final String title, final int position) {
        // Links opened this way are recorded in the history, except the message and html views.
        navigate(context, url, title, position, true);
    }

    /**
     * Navigate.
     *
     * @param context the context
     * @param url the url
     * @param title the title
     * @param position the position
     * @param addToHistory whether the link is recorded in the history
     */
    private void navigate(final BaseActivity context, final String url, final String title, final int position, final boolean addToHistory) {

        // Update navigation; -101 is the message view, -100 the html view
        if (addToHistory && position != -101 && position != -100) {
            currentLink = linkStore.push(url, title, position);
        }

        // Open it
        switch (position) {
        // The message view receives only the url; title and history are not used.
        case -101:
            Intent intent = new Intent(context, MessagePostageActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("com.cyvotia.app359102.UiExtra.URL", url);
            context.startActivity(intent);
            break;
        case -100:
            // The html view receives only the title, passed as the "section" extra. It returns the
            // section chosen in its list to MainActivity.onActivityResult.
            Intent htmlIntent = new Intent(context, PhoneGapTabActivity.class);
            htmlIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            Bundle extras = new Bundle();
            extras.putString("section", title);
            htmlIntent.putExtras(extras);
            context.startActivityForResult(htmlIntent, 100);
            break;
        case R.id.feedview:
            // addToHistory is passed on so the feed loader knows whether this is a new navigation or
            // a return.
            FeedManager.getInstance().loadFeedView(context, url, title, addToHistory);
            break;
        case R.id.albumview:
            FeedManager.loadAlbum(context, url, title, addToHistory);
            break;
        default:
            // Any other position is treated as a view id and shown by the view switcher.
            SystemManager.getInstance().getViewSwitcher().showView(position);
        }
    }

    /**
     * Gets the current history entry.
     *
     * @return the current history entry
     */
    public final HistoryEntry getCurrentLink() {
        return currentLink;
    }
}
