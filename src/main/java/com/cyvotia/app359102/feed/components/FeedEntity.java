/*
 * An ORMLite join row that links one Feed to one Entity through the foreign columns feed_id and
 * entity_id, with a generated integer id.
 */
package com.cyvotia.app359102.feed.components;

import com.j256.ormlite.field.DatabaseField;

public class FeedEntity {

	/**
	 * Stays null until the database assigns it on insert.
	 */
	@DatabaseField(generatedId = true)
	private Integer id;

	@DatabaseField(columnName = "feed_id", foreign = true)
	private Feed feed;

	@DatabaseField(columnName = "entity_id", foreign = true)
	private Entity entity;

	/**
	 * ORMLite needs a no-argument constructor to build rows when reading.
	 */
	public FeedEntity() {
		
	}
	
	public FeedEntity(Feed feed, Entity entity) {
		this.feed = feed;
		this.entity = entity;
	}

	public final Feed getFeed() {
		return feed;
	}

	public final void setFeed(Feed feed) {
		this.feed = feed;
	}

	public final Entity getEntity() {
		return entity;
	}

	public final void setEntity(Entity entity) {
		this.entity = entity;
	}

	public final Integer getId() {
		return id;
	}

	public final void setId(Integer id) {
		this.id = id;
	}
}
