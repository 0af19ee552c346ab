/*
 * Runs the choice made in an album's action menu: row 0 opens a playlist page with the album's
 * tracks, row 1 shares the album, and row 2 opens a delete confirmation whose left button deletes
 * the album. The menu dialog is dismissed after any row.
 */
package com.weltetia.app.music.mymusic.browse;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.weltetia.app.music.R;
import com.weltetia.app.music.dialogs.DialogFactory;
import com.weltetia.app.music.lib.util.ImageFileCache;
import com.weltetia.app.music.lib.util.ui.DialogHelper;
import com.weltetia.app.music.mymusic.bean.MusicKey;
import com.weltetia.app.music.mymusic.media.MusicDatabase;
import com.weltetia.app.music.model.ProductSummary;
import com.weltetia.app.music.follow.ShareHelper;

final class MenuItemClickListener implements AdapterView.OnItemClickListener {
	private final MusicKey album;
	private final DialogHelper dialog;
	final MusicListFragment page;
	MenuItemClickListener(MusicListFragment page, MusicKey album, 
	        DialogHelper dialog) {
	    this.page = page;
		this.album = album;
		this.dialog = dialog;
	}


	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		switch (position) {
		case 0:
			DialogFactory.openPlaylistPage(page, MusicDatabase.getInstance().getTracksByAlbum(page.context, album.title), null);
			break;
		case 1:
			// The share summary carries the album's path as its image URL and, as its subtitle, a
			// cache file path built from a "1_" prefix and the title.
			ProductSummary summary = new ProductSummary();
			summary.title = album.title;
			summary.imageUrl=album.path;
			summary.subtitle=ImageFileCache.cacheDir+"/1_"+album.title;
			ShareHelper.shareAlbum(page.activity, summary);
			break;
		case 2:
			// The confirm dialog's checkbox is read only when delete is pressed.
			DialogHelper dialog2 = DialogFactory.createDeleteConfirmDialog(page.activity);
			CheckBox checkBox=(CheckBox) dialog2.dialog.findViewById(R.id.btn_checkbox);
			dialog2.setLeftButton(null, new AlbumDeleteClickListener(this,album,checkBox,dialog2));
			break;
		}
		dialog.dismiss();
	}
}
