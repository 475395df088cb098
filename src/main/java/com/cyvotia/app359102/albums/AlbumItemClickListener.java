/*
 * Opens an album image when a thumbnail grid cell is tapped, sending the chosen entity's image URL
 * and title to AlbumImageActivity.
 */
package com.cyvotia.app359102.albums;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app359102.activity.AlbumImageActivity;
import com.cyvotia.app359102.feed.components.Entity;
import com.cyvotia.app359102.thumbnail.ThumbnailAdapter;

public final class AlbumItemClickListener implements AdapterView.OnItemClickListener {

	private Context context;
	
	public AlbumItemClickListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int pos, long id) {
		// The grid's adapter must be a ThumbnailAdapter; the tapped position indexes straight into
		// its entity list.
		ThumbnailAdapter adapter = (ThumbnailAdapter)parent.getAdapter();
		
		Entity entity = (Entity)adapter.getEntities().get(pos);
		
		Intent myIntent =  new Intent(context, AlbumImageActivity.class);
        // The receiving activity reads these extras under the keys "url" and "caption".
        myIntent.putExtra("url", entity.getImageUrl());
        myIntent.putExtra("caption", entity.getTitle());
        context.startActivity(myIntent);
	}
}
