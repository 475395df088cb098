package com.cyvotia.app359102.feed.handlers;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import com.cyvotia.app359102.R;
import com.cyvotia.app359102.SystemManager;
import com.cyvotia.app359102.activity.BaseActivity;
import com.cyvotia.app359102.component.LoggerModule;
import com.cyvotia.app359102.feed.FeedAdapter;
import com.cyvotia.app359102.feed.FeedScrollListener;
import com.cyvotia.app359102.feed.components.Feed;
import com.cyvotia.app359102.handler.ActivityHandler;

import java.util.List;

/**
 * Binds the stored feed for the message's "url" to the list view whose id is in "view". The
 * message carries only ids and the URL; the Feed itself must already be in the feed store when
 * this runs.
 */
public final class FeedLoadedHandler
    implements ActivityHandler
{

    private FeedAdapter adapter;
    private FeedScrollListener scrollListener;
    /**
     * A negative state skips the view switcher's page switch in both the loaded and the missing-feed case.
     */
    private int state;

    public FeedLoadedHandler(FeedAdapter adapter, int state)
    {
        this.adapter = adapter;
        this.state = state;
    }

    @Override
    public final void dispatch(BaseActivity activity, Message message)
    {
        Bundle data = message.getData();
        String url = data.getString("url");
        int viewId = data.getInt("view");
        int sectionViewId = data.getInt("section_view");
        LoggerModule.getLogger().info("Feed [" + url + "] loaded");
        AbsListView listView = (AbsListView)activity.findViewById(viewId);
        View sectionView = activity.findViewById(sectionViewId);
        // Refresh and progress are looked up inside the section view, not the whole activity, and
        // may be absent there.
        View refresh = sectionView.findViewById(R.id.slider_refresh);
        if(refresh != null)
        {
            refresh.setVisibility(View.VISIBLE);
        }
        View progress = sectionView.findViewById(R.id.slider_progress);
        if(progress != null)
        {
            progress.setVisibility(View.GONE);
        }
        Feed feed = SystemManager.getInstance().getFeeds().getFeedManager().findFeed(url);
        // Each dispatch replaces the list's scroll listener with a new one bound to the same
        // adapter.
        scrollListener = new FeedScrollListener(adapter);
        listView.setOnScrollListener(scrollListener);
        if(feed != null)
        {
            adapter.setFeed(feed);
            adapter.setTitle(url);
            List entries = feed.getEntries();
            // An empty or null entry list is only logged; it is still handed to the adapter, so
            // the list shows as empty.
            if(entries == null || entries.size() == 0)
            {
                LoggerModule.getLogger().warn("No entries for feed [" + url + "]");
            }
            adapter.setEntities(entries);
            adapter.reset();
            adapter.notifyDataSetChanged();
            listView.setAdapter(adapter);
            if(state >= 0)
            {
                SystemManager.getInstance().getViewSwitcher().showView(state);
            }
        } else
        {
            LoggerModule.getLogger().error("No reference for feed [" + url + "]");
            if(state >= 0)
            {
                // A feed missing from the store shows the error view instead of the requested page.
                SystemManager.getInstance().getViewSwitcher().showView(R.id.errorview);
            }
        }
    }
}
