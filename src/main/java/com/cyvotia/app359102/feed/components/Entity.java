/*
 * ORMLite-mapped record for one feed item. Every annotated field is a column; url is a primary key
 * the code assigns rather than one the database generates, and the other columns carry the item's
 * text, author, dates, images, playable media and location. getIdentifier exposes the url through
 * Identifiable so generic database code can address rows without knowing the type. No constructor
 * is declared, so the implicit no-argument one is what ORMLite uses to build rows.
 */
package com.cyvotia.app359102.feed.components;

import com.cyvotia.app359102.db.Identifiable;
import com.j256.ormlite.field.DatabaseField;

import java.util.Date;

/**
 * One feed entry, stored in the Entity table and keyed by its URL; status 1 marks an entry no
 * longer in its feed.
 */
public class Entity implements Identifiable {

	/**
	 * Must be set before the row is created; two items with the same url are the same row.
	 */
	@DatabaseField(id = true)
	private String url;
	@DatabaseField
	private int status;
	@DatabaseField
	private Date pubdate;
	@DatabaseField
	private String title;
	@DatabaseField
	private String summary;
	@DatabaseField
	private String content;
	@DatabaseField
	private String link;
	@DatabaseField
	private String authorName;
	@DatabaseField
	private String thumbnailUrl;
	@DatabaseField
	private String imageUrl;
	@DatabaseField
	private String playableAudioUrl;
	@DatabaseField
	private String playableVideoUrl;
	@DatabaseField
	private String playableMediaType;
	/**
	 * Both coordinates are stored as text, so callers must parse them to use them as numbers.
	 */
	@DatabaseField
	private String geoPointLat;
	@DatabaseField
	private String geoPointLong;
	/**
	 * Row bookkeeping dates, separate from the publication date in pubdate.
	 */
	@DatabaseField
	private Date dateCreated;
	@DatabaseField
	private Date dateModified;

	/**
	 * Returns the id column's value typed as Object.
	 */
	public final Object getIdentifier() { return url; }

	public final String getUrl() { return url; }
	public final void setUrl(String url) { this.url = url; }
	public final void setStatus(int status) { this.status = status; }
	public final Date getPubdate() { return pubdate; }
	public final void setPubdate(Date pubdate) { this.pubdate = pubdate; }
	public final String getTitle() { return title; }
	public final void setTitle(String title) { this.title = title; }
	public final String getSummary() { return summary; }
	public final void setSummary(String summary) { this.summary = summary; }
	public final String getContent() { return content; }
	public final void setContent(String content) { this.content = content; }
	public final String getLink() { return link; }
	public final void setLink(String link) { this.link = link; }
	public final String getAuthorName() { return authorName; }
	public final void setAuthorName(String authorName) { this.authorName = authorName; }
	public final String getThumbnailUrl() { return thumbnailUrl; }
	public final void setThumbnailUrl(String thumbnailUrl) { this.thumbnailUrl = thumbnailUrl; }
	public final String getImageUrl() { return imageUrl; }
	public final void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
	public final String getPlayableAudioUrl() { return playableAudioUrl; }
	public final void setPlayableAudioUrl(String playableAudioUrl) { this.playableAudioUrl = playableAudioUrl; }
	public final String getPlayableVideoUrl() { return playableVideoUrl; }
	public final void setPlayableVideoUrl(String playableVideoUrl) { this.playableVideoUrl = playableVideoUrl; }
	public final void setPlayableMediaType(String playableMediaType) { this.playableMediaType = playableMediaType; }
	public final String getGeoPointLat() { return geoPointLat; }
	public final void setGeoPointLat(String geoPointLat) { this.geoPointLat = geoPointLat; }
	public final String getGeoPointLong() { return geoPointLong; }
	public final void setGeoPointLong(String geoPointLong) { this.geoPointLong = geoPointLong; }
	public final void setDateCreated(Date dateCreated) { this.dateCreated = dateCreated; }
	public final void setDateModified(Date dateModified) { this.dateModified = dateModified; }
}
