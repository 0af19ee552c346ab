/*
 * Holds the header's views and image loader together with the owning page, which click listeners
 * such as LoginClickListener and SubscriptionClickListener reach through the page field.
 */
package com.weltetia.app.music.mymusic.browse;

import android.widget.ImageView;
import android.widget.TextView;

import com.weltetia.app.music.lib.util.ImageDownloader;

final class MyMusicHeaderHolder {
	TextView subtitleView;
	ImageView arrowView;
	ImageView badgeView;
	ImageView iconView;
	TextView titleView;
	ImageDownloader imageLoader;
	final MyMusicPage page;

	MyMusicHeaderHolder(MyMusicPage musicPage) {
		this.page = musicPage;
	}
}
