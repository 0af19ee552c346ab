/*
 * Same display fields as ProductBrief, plus preformatted price text.
 */
package com.weltetia.app.music.model;

public final class ProductDetail extends BaseProduct {
	public String linkUrl;
	public String imageUrl;
	public String title;
	public String subtitle;
	public String priceText;

}
