/*
 * Caches the icon, name and count views of one playlist row; PlaylistAdapter sets it as the row's
 * tag.
 */
package com.weltetia.app.music.mymusic.browse;

import android.widget.ImageView;
import android.widget.TextView;

public final class PlaylistRowHolder
{
	ImageView iconView;
	TextView nameView;
	TextView countView;
}
