/*
 * Link, image, title and subtitle for showing a product in brief.
 */
package com.weltetia.app.music.model;

public final class ProductBrief extends BaseProduct {
	public String linkUrl;
	public String imageUrl;
	public String title;
	public String subtitle;
}
