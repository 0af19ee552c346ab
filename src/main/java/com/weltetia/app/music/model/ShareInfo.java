/*
 * Holds the title, link and image URL of content to be shared.
 */
package com.weltetia.app.music.model;

public final class ShareInfo {
	public String title;
	public String url;
	public String imageUrl;
}
