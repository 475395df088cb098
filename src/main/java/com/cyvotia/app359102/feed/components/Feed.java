/*
 * ORMLite record for a feed with a database-generated integer id, carrying its items in memory as
 * an untyped list of Entity objects that findByUrl searches.
 */
package com.cyvotia.app359102.feed.components;

import com.j256.ormlite.field.DatabaseField;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A feed row of the Feed table; its entries are not a column but are filled by the parser or
 * from the FeedEntity join.
 */
public class Feed {

	/**
	 * Null until the row is inserted, when the database assigns it.
	 */
	@DatabaseField(generatedId = true)
	private Integer id;
	@DatabaseField
	private String url;
	@DatabaseField
	private String title;
	@DatabaseField
	private String baseUrl;
	@DatabaseField
	private String feedId;
	@DatabaseField
	private Date lastUpdated;

	/**
	 * Starts empty; setEntries replaces the list object itself, so the caller's list becomes the
	 * feed's.
	 */
	private List entries = new ArrayList();

	public final Integer getId() { return id; }
	public final String getUrl() { return url; }
	public final void setUrl(String url) { this.url = url; }
	public final String getTitle() { return title; }
	public final void setTitle(String title) { this.title = title; }
	public final String getBaseUrl() { return baseUrl; }
	public final void setBaseUrl(String baseUrl) { this.baseUrl = baseUrl; }
	public final void setFeedId(String feedId) { this.feedId = feedId; }
	public final void setLastUpdated(Date lastUpdated) { this.lastUpdated = lastUpdated; }
	public final List getEntries() { return entries; }
	public final void setEntries(List entries) { this.entries = entries; }

	public final void addItem(Entity entity) {
		entries.add(entity);
	}

	/**
	 * Linear scan that returns the first match or null; url must not be null, and every element
	 * must be an Entity or the cast fails.
	 */
	public final Entity findByUrl(String url) {
		for (Object e : entries) {
			if (url.equals(((Entity) e).getUrl())) {
				return (Entity) e;
			}
		}
		return null;
	}
}
