package com.weltetia.app.music.model;

/**
 * A singer as listed by AlbumList: title is the singer's name, filterId the singer id the song and
 * album lists are filtered by. name is free for the caller (the singer pages put the category name
 * there).
 */
public final class Album {
	public String filterId;
	public String title;
	public String name;
	public String imageUrl;
	public int albumCount;
	public int songCount;
	public String area;
	public String des;
}
