/*
 * On a list row click, opens WebViewActivity with the adapter's title under "url" and, when the
 * clicked entity exists, that entity's URL under "entry_url".
 */
package com.cyvotia.app359102.feed.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app359102.activity.WebViewActivity;
import com.cyvotia.app359102.feed.FeedEntryAdapter;
import com.cyvotia.app359102.feed.components.Entity;

public final class FeedItemClickListener implements AdapterView.OnItemClickListener{

    private Context context;

    public FeedItemClickListener(Context context){
        this.context = context;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Throws ClassCastException if the list is not backed by a FeedEntryAdapter.
        FeedEntryAdapter adapter = (FeedEntryAdapter) parent.getAdapter();
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", adapter.getTitle());
        // The click position indexes the entity list directly; a null entry only skips the extra,
        // and the activity still starts.
        Entity entity = (Entity) adapter.getEntities().get(position);
        if(entity != null){
            intent.putExtra("entry_url",entity.getUrl());
        }
        context.startActivity(intent);
    }
}
