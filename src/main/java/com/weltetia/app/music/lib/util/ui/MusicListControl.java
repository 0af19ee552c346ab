/*
 * Chooses which song list an ItemListAdapter shows: the full list, or the full list minus songs
 * whose download is in state 4 and whose file still exists. A checkbox switches modes through
 * ShowDownloadedListener, which sets showDownloadedOnly and calls refresh. The downloaded set is
 * read from the download database and cached; MusicListObserver rebuilds that cache when the
 * download table changes, but the adapter sees the new set only on the next refresh. The observer
 * fires only between registerObserver and unregisterObserver.
 */
package com.weltetia.app.music.lib.util.ui;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.widget.CheckBox;

import com.weltetia.app.music.model.ProductInfo;
import com.weltetia.app.music.download.DownloadEntity;
import com.weltetia.app.music.download.db.DownloadDbManager;
import com.weltetia.app.music.download.db.DownloadTable;
import com.weltetia.app.music.ui.ItemListAdapter;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

public final class MusicListControl {
	boolean showDownloadedOnly = false;
	// 所有歌曲
	private Vector allList;
	// 未下载歌曲
	private Vector filteredList;
	// 已下载歌曲
	private Vector downloadedList;
	private CheckBox checkBox;
	private Context context;
	private ItemListAdapter callback;
	private ContentObserver contentObserver = new MusicListObserver(this,
			new Handler());

	public MusicListControl(Context context, CheckBox ckBox, Vector all,
			ItemListAdapter callback) {
		this.context = context;
		this.checkBox = ckBox;
		this.allList = all;
		this.callback = callback;
		if (this.checkBox != null) {
			this.checkBox
					.setOnCheckedChangeListener(new ShowDownloadedListener(
							this));
		}
	}

	/**
	 * Rebuilds the cached list in place, so a reference returned earlier sees the new contents.
	 * Each kept entry becomes a new ProductInfo carrying only the music id as skuId; a null or
	 * empty database result leaves the list empty.
	 */
	final Vector loadDownloadedSongs() {
		// 收集已下载完成且文件仍存在的歌曲
		if (downloadedList == null) {
			downloadedList = new Vector();
		}
		downloadedList.clear();
		DownloadDbManager dbManager = DownloadDbManager.getInstance();
		{
			Vector vec = dbManager.getAll(context);
			if (vec != null && vec.size() > 0) {
				for (Iterator it = vec.iterator(); it.hasNext();) {
					DownloadEntity downloadInfo = (DownloadEntity) it.next();
					boolean isSdcardExist = false;
					// A null or blank save path counts as a missing file, without touching the
					// file system.
					if (downloadInfo.savePath == null
							|| downloadInfo.savePath.trim().equals(""))
						isSdcardExist = false;
					else
						isSdcardExist = new File(downloadInfo.savePath)
								.exists();
					if (downloadInfo.state == 4
							&& isSdcardExist) {
						ProductInfo pi = new ProductInfo();
						pi.skuId = downloadInfo.musicId;
						downloadedList.add(pi);
					}
				}
			}
		}
		return downloadedList;
	}

	public final void refresh() {
		if (showDownloadedOnly) {
			// Copies allList so the removals below leave the shared full list unchanged; allList
			// must be non-null in this mode, since the Vector constructor rejects null.
			filteredList = new Vector(this.allList);
			if (filteredList != null) {
				Vector v = null;
				if (downloadedList == null) {
					// The database is read only the first time; after that the cache is updated by
					// MusicListObserver.
					v = loadDownloadedSongs();
				} else {
					v = downloadedList;
				}
				if (v != null && v.size() > 0) {
					// removeAll drops elements equal, by their equals method, to any downloaded
					// entry; because those entries carry only skuId, matching depends on how
					// ProductInfo defines equality.
					filteredList.removeAll(v);
				}
				if (callback != null) {
					callback.setItems(filteredList);
				}
			}
		} else {
			if (callback != null) {
				// Outside the mode the adapter receives allList itself, not a copy.
				callback.setItems(allList);
			}
		}
	}

	public final void registerObserver() {
		context.getContentResolver().registerContentObserver(
				DownloadTable.CONTENT_URI, true, this.contentObserver);
	}

	public final void unregisterObserver() {
		context.getContentResolver().unregisterContentObserver(
				this.contentObserver);
	}

}
