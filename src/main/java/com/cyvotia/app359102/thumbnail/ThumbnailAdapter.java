/*
 * Feed adapter that shows each entry as a bare thumbnail ImageView. The configured width and
 * height, 64 by default, are multiplied by the display density in the constructor. The holder and
 * binding hooks do nothing here.
 */
package com.cyvotia.app359102.thumbnail;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.cyvotia.app359102.SystemManager;
import com.cyvotia.app359102.feed.FeedAdapter;
import com.cyvotia.app359102.feed.components.Entity;
import com.cyvotia.app359102.listener.ContextNotifier;
import com.cyvotia.app359102.ui.ViewHolder;

public final class ThumbnailAdapter extends FeedAdapter  {

	private int thumbnailWidth = SystemManager.getInstance().getConfig().getSettings().getInt("image.thumbnail.width", 64);
	private int thumbnailHeight = SystemManager.getInstance().getConfig().getSettings().getInt("image.thumbnail.height", 64);
	
	public ThumbnailAdapter(Context context, ContextNotifier supervisor) {
		super(context, supervisor);
		final DisplayMetrics metrics = SystemManager.getInstance().getDisplay().getDisplayMetrics();
		// The field initializers have already run, so the configured values are the ones scaled.
		// With density 1.5 a setting of 64 becomes 96, and the int cast truncates, so 0.75 gives
		// 48.
		thumbnailWidth  = (int) (thumbnailWidth * metrics.density);
		thumbnailHeight = (int) (thumbnailHeight * metrics.density);
	}

	public final View newView(LayoutInflater inflater) {
		final ImageView view = new ImageView(context);		
		view.setLayoutParams(new AbsListView.LayoutParams(thumbnailWidth, thumbnailHeight));
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Padding is in raw pixels and is not scaled by density.
		view.setPadding(5, 5, 5, 5);
		return view;
	}	
	
	public final void initHolder(View view, ViewHolder holder) {
		
	}
	
	public final void bindEntity(ViewHolder holder, Entity entity) {
	}
	
	public final ImageView findImageView(View view) {
		// The cast holds because newView returns the ImageView itself as the row view.
		return (ImageView) view;
	}

}
