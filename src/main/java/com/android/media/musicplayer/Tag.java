package com.android.media.musicplayer;

/**
 * The tags of an audio file as TagUtil reads and writes them.
 */
public class Tag {
	public String title;
	public String artist;
	public String album;
	public String description;
	public String genre;
	public String comment;
	public int year;
	public int track;
	/** 时长（秒） */
	public long seconds;
	public int bitrate;
	public int sampleRate;
	public int channels;
	/** The embedded cover picture, or null. */
	public byte[] defaultCover;

	public Tag() {
	}
}
