/*
 * A named group of media items, kept in the order addItem appends them.
 */
package com.wellaren.entity.media;

import java.util.ArrayList;

public final class MediaGroup {
	public String name;
	public ArrayList<MediaItem> items = new ArrayList<MediaItem>();

	public void addItem(MediaItem item) {
		items.add(item);
	}
}
