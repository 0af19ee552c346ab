/*
 * Caches one menu row's icon, name and count views so MyMenuAdapter can rebind a recycled row
 * without looking them up again.
 */
package com.weltetia.app.music.myjd;

import android.widget.ImageView;
import android.widget.TextView;

final class MenuItemHolder
{
	ImageView iconView;
	TextView nameView;
	TextView countView;
	final MyMenuAdapter adapter;
	
	MenuItemHolder(MyMenuAdapter menuAdapter)
	{
		adapter = menuAdapter;
	}

	
}
