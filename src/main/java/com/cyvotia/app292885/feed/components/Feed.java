/*
 * A Feed row holds the url, title, base url and last update time. Its entries live only in memory
 * and are not annotated, so ORMLite neither saves nor loads them. get and findByUrl look up
 * entries in that in-memory list.
 */
package com.cyvotia.app292885.feed.components;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.List;

/**
 * ORMLite row of one feed, found by its url. Its entries are not a column: the parser or
 * FeedManager.queryEntriesForFeed sets them.
 */
@DatabaseTable(tableName = "Feed")
public class Feed {
	/**
	 * Assigned by the database on insert; null before that.
	 */
	@DatabaseField(generatedId = true)
	private Integer id;

	@DatabaseField
	private String url;

	@DatabaseField
	private String title;

	/**
	 * The feed's own link, used as the base URL of the entry pages.
	 */
	@DatabaseField
	private String baseUrl;

	@DatabaseField
	private Date lastUpdated;

	/**
	 * Not a database column; null until setEntries is called.
	 */
	private List<Entity> entries;

	/**
	 * No-argument constructor used by ORMLite when it builds rows.
	 */
	public Feed() {}

	public final Integer getId() {
		return id;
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

	public final String getBaseUrl() {
		return baseUrl;
	}

	public final void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public final void setLastUpdated(Date lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	public final List<Entity> getEntries() {
		return entries;
	}

	public final void setEntries(List<Entity> entries) {
		this.entries = entries;
	}

	/**
	 * The entry at a list position; null while no entries are set.
	 */
	public final Entity get(int position) {
		// Once entries are set, an out-of-range position throws, as List.get does.
		return entries == null ? null : entries.get(position);
	}

	/**
	 * The entry with this url, or null when none has it.
	 */
	public final Entity findByUrl(String url) {
		if (entries != null) {
			for (Entity entity : entries) {
				// A null url matches nothing, not even an entry whose url is null. The first match
				// in list order wins.
				if (url != null && url.equals(entity.getUrl())) {
					return entity;
				}
			}
		}
		return null;
	}
}
