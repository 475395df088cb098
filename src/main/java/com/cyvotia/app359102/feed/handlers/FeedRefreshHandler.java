/*
 * Acts on a refresh message without reading its contents: an enabled adapter is notified that its
 * data changed, while a disabled adapter is paused instead.
 */
package com.cyvotia.app359102.feed.handlers;

import android.os.Message;

import com.cyvotia.app359102.activity.BaseActivity;
import com.cyvotia.app359102.feed.FeedAdapter;
import com.cyvotia.app359102.handler.ActivityHandler;

public final class FeedRefreshHandler
    implements ActivityHandler
{

    private FeedAdapter adapter;

    public FeedRefreshHandler(FeedAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public final void dispatch(BaseActivity activity, Message message)
    {
        if(adapter.isEnabled())
        {
            adapter.notifyDataSetChanged();
            return;
        } else
        {
            adapter.pause();
            return;
        }
    }
}
