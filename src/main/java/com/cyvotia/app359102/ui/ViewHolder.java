/*
 * Holder of one feed row's views and the Entity shown in it; all fields are public and are filled
 * by whoever builds the row.
 */
package com.cyvotia.app359102.ui;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app359102.feed.components.Entity;

/**
 * Row views kept in a list row's tag, so recycled rows skip findViewById.
 */
public final class ViewHolder {
	public Entity entity;
	public ViewGroup listRow;
	public TextView title;
	public TextView description;
	public TextView author;
	public TextView pubDate;
	public ImageView icon;
	public ImageView imageView;
	public ImageView audioIcon;
	public ImageView geoIcon;
	public ImageView movieIcon;
}
