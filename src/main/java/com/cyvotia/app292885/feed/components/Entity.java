/*
 * ORMLite maps each annotated field to a column of the Entity table and builds rows through the
 * no-argument constructor. FeedParser fills instances through the setters as it reads a feed.
 * Because the url is the primary key, two entries with the same url address the same row. status,
 * dateCreated and dateModified have setters but no getters here.
 */
package com.cyvotia.app292885.feed.components;

import com.cyvotia.app292885.data.Identifiable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * ORMLite row of one feed entry, keyed by its url; FeedEntity links it to its Feed through
 * entity_id. A status of 1 marks it deleted.
 */
@DatabaseTable(tableName = "Entity")
public class Entity implements Identifiable {
	/**
	 * FeedParser fills this from the guid or id, else from the link, and drops entries that end up
	 * with neither.
	 */
	@DatabaseField(id = true)
	private String url;

	@DatabaseField
	private String title;

	@DatabaseField
	private String link;

	/**
	 * Full body, possibly HTML. FeedParser falls back to the description when no content element
	 * was read.
	 */
	@DatabaseField
	private String content;

	/**
	 * Plain text: FeedParser strips the description's markup and removes U+FFFC object
	 * placeholders.
	 */
	@DatabaseField
	private String summary;

	@DatabaseField
	private String authorName;

	/**
	 * Null when the feed gave no date or the date could not be parsed.
	 */
	@DatabaseField
	private Date pubdate;

	@DatabaseField
	private String imageUrl;

	@DatabaseField
	private String thumbnailUrl;

	/**
	 * First url with an audio type. FeedParser ignores later ones, and the video and image urls
	 * follow the same rule.
	 */
	@DatabaseField
	private String playableAudioUrl;

	@DatabaseField
	private String playableVideoUrl;

	/**
	 * Stored as the text that was read, not parsed into a number. For georss:point it is the first
	 * of the two values.
	 */
	@DatabaseField
	private String geoPointLat;

	@DatabaseField
	private String geoPointLong;

	/**
	 * Defaults to 0 until setStatus is called.
	 */
	@DatabaseField
	private int status;

	@DatabaseField
	private Date dateCreated;

	@DatabaseField
	private Date dateModified;

	/**
	 * No-argument constructor used by ORMLite when it builds rows.
	 */
	public Entity() {}

	/**
	 * The url, the value FeedDataStore.findMatches returns for a stored entity.
	 */
	@Override
	public final Object getIdentifier() {
		return url;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getLink() {
		return link;
	}

	public final void setLink(String link) {
		this.link = link;
	}

	public final String getContent() {
		return content;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final String getSummary() {
		return summary;
	}

	public final void setSummary(String summary) {
		this.summary = summary;
	}

	public final String getAuthorName() {
		return authorName;
	}

	public final void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public final Date getPubdate() {
		return pubdate;
	}

	public final void setPubdate(Date pubdate) {
		this.pubdate = pubdate;
	}

	public final String getImageUrl() {
		return imageUrl;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public final String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public final void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public final String getPlayableAudioUrl() {
		return playableAudioUrl;
	}

	public final void setPlayableAudioUrl(String playableAudioUrl) {
		this.playableAudioUrl = playableAudioUrl;
	}

	public final String getPlayableVideoUrl() {
		return playableVideoUrl;
	}

	public final void setPlayableVideoUrl(String playableVideoUrl) {
		this.playableVideoUrl = playableVideoUrl;
	}

	public final String getGeoPointLat() {
		return geoPointLat;
	}

	public final void setGeoPointLat(String geoPointLat) {
		this.geoPointLat = geoPointLat;
	}

	public final String getGeoPointLong() {
		return geoPointLong;
	}

	public final void setGeoPointLong(String geoPointLong) {
		this.geoPointLong = geoPointLong;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final void setDateCreated(Date dateCreated) {
		this.dateCreated = dateCreated;
	}

	public final void setDateModified(Date dateModified) {
		this.dateModified = dateModified;
	}
}
