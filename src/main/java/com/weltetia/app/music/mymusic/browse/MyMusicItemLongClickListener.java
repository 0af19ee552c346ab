/*
 * Shows an operations menu when a playlist row is long-pressed, and also builds the rename dialog
 * that one of the menu entries opens. onItemLongClick fills a ListView with three arrow-iconed
 * entries taken from a string array. It wires that list to a PlaylistMenuClickListener, which
 * receives this listener, the row's ContentValues and the dialog. That listener can then dismiss
 * the dialog and call back into showRenameDialog.
 */
package com.weltetia.app.music.mymusic.browse;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.weltetia.app.music.R;
import com.weltetia.app.music.lib.util.DensityUtil;
import com.weltetia.app.music.lib.util.ui.DialogHelper;

final class MyMusicItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final MyMusicPage page;

	MyMusicItemLongClickListener(MyMusicPage musicPage) {
		this.page = musicPage;
	}

	@Override
	public final boolean onItemLongClick(AdapterView parent, final View view,
			final int position, long id) {
		// Rows up to position 6 get no menu at all.
		if (position > 6) {
			// The menu reads page.adapter at one less than the pressed position: a long press on
			// row 7 acts on adapter item 6.
			final ContentValues item = (ContentValues) page.adapter
					.getItem(position - 1);
			final DialogHelper dialog = new DialogHelper();

			Context context = page.context;
			final ListView menu = (ListView) View.inflate(context,
					R.layout.layout_dialog_listview, null);
			IconTextAdapter menuAdapter = new IconTextAdapter(context,
					new int[] { R.drawable.arrow,
							R.drawable.arrow,
							R.drawable.arrow },
					context.getResources()
							.getStringArray(R.array.playlist_operate));
			menu.setAdapter(menuAdapter);
			menu.setOnItemClickListener(new PlaylistMenuClickListener(this,
					item, context, dialog));

			// Appending an empty string makes a null name show as the text null instead of passing
			// null as the title.
			dialog.showDialog(page.activity, item.getAsString("name") + "", menu);
			return true;
		}
		// Rows without a menu return false, so the long click is not marked as consumed.
		return false;
	}

	/**
	 * Shows an edit box prefilled with the playlist name inside a padded LinearLayout.
	 * RenameClickListener receives that original name, so it can tell an unchanged entry apart
	 * from a real rename.
	 */
	public final void showRenameDialog(ContentValues paramContentValues) {
		DialogHelper dialog = new DialogHelper();
		LinearLayout localLinearLayout = new LinearLayout(page.context);
		EditText localEditText = new EditText(page.context);
		localEditText
				.setBackgroundResource(R.drawable.input_bg);
		localEditText.setMinHeight(DensityUtil.dipToPx(36.0F));
		int padding = (int) page.context.getResources().getDimension(
				R.dimen.content_edge_space);
		localLinearLayout.setPadding(padding, padding, padding, padding);
		// -1 and -2 are ViewGroup.LayoutParams.MATCH_PARENT and WRAP_CONTENT, so the edit box
		// fills the width and wraps its height.
		localLinearLayout.addView(localEditText, -1, -2);
		String name = paramContentValues.getAsString("name");
		localEditText.setText(name);
		dialog.showDialog(page.activity, "重命名", localLinearLayout);
		dialog.setLeftButton(null, new RenameClickListener(this, localEditText, name, dialog, paramContentValues));
	}
}
