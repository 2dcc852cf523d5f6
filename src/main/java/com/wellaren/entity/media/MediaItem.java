package com.wellaren.entity.media;

import java.util.ArrayList;

public final class MediaItem {
	// Transient: the children link back to it, and serialising the link would never end.
	public transient MediaItem parent;
	public String thumbnailUrl;
	public String title;
	public String type;
	public String siteUrl;
	public String mediaUrl;
	public String cacheKey;
	public ArrayList<MediaItem> children = new ArrayList<MediaItem>();

	/**
	 * The parent is null for a top item; addChild does not set a child's parent, only this
	 * constructor does.
	 */
	public MediaItem(MediaItem parent) {
		this.parent = parent;
	}

	public void addChild(MediaItem child) {
		children.add(child);
	}
}
