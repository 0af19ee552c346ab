/*
 * Adapts the page's task vector to the download list. Rows before the first completed task use the
 * downloaded_item layout with a progress holder, and completed rows use the downloading_item
 * layout with a hidden action row. notifyDataSetChanged recomputes the split positions before each
 * redraw, and getView, isBeforeCompletePosition and DownloadItemClickListener all depend on those
 * positions. Each row's buttons carry their DownloadEntity as tag, so the single onClick here
 * works out the task and the action from the clicked view alone.
 */
package com.weltetia.app.music.download;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weltetia.app.music.R;
import com.weltetia.app.music.data.model.MusicTrack;
import com.weltetia.app.music.dialogs.DialogFactory;
import com.weltetia.app.music.lib.util.Logger;
import com.weltetia.app.music.lib.util.RingtoneSetter;
import com.weltetia.app.music.lib.util.ToastUtil;
import com.weltetia.app.music.lib.util.ui.DialogHelper;
import com.weltetia.app.music.mymusic.media.PlaylistManager;
import com.weltetia.app.music.ui.ItemListAdapter;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

final class DownloadListAdapter extends ItemListAdapter implements View.OnClickListener {
	/**
	 * Index of the first state 4 task, or getCount() when no task is completed; it is set only in
	 * notifyDataSetChanged.
	 */
	private int completePosition = -1;
	/**
	 * 0 when the list starts with an unfinished task; -1 when the first task is completed or the
	 * items are empty or null. It decides whether row 0 shows its mask.
	 */
	private int downPosition = -1;
	final DownloadPage owner;

	public DownloadListAdapter(DownloadPage downloadPage, Context context, Vector vector) {
		super(context, vector);
		this.owner = downloadPage;
	}

	/**
	 * Collapses every row, then flips the clicked one from its earlier value, so at most one row
	 * has isFree set and clicking the open row closes it.
	 */
	private void toggleSelection(DownloadEntity de) {
		boolean free = de.isFree;
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			DownloadEntity de1 = (DownloadEntity) iterator.next();
			de1.isFree = false;
		}
		de.isFree = !free;
		notifyDataSetChanged();
	}

	/**
	 * True for unfinished rows, which sit before the first completed task once the list is sorted.
	 */
	public final boolean isBeforeCompletePosition(int position) {
		boolean b = false;

		if (position < completePosition) {
			b = true;
		}
		return b;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {

		DownloadEntity de = (DownloadEntity) this.items.elementAt(position);
		DownloadItemHolder holder = null;
		if (de == null) {
			view = null;
		} else {

			// Rows from completePosition on are completed tasks and get the action-row layout;
			// earlier rows get the progress layout.
			if (position >= completePosition) {
				View itemView = view;
				// Both row types pass through the same convertView, so a recycled view is reused
				// only when its id matches. Otherwise a new row and holder are built, with the
				// holder stored as the view's tag.
				if (itemView == null || itemView.getId() != R.id.list_download_item) {
					itemView = inflater.inflate(R.layout.downloading_item, null);
					holder = new DownloadItemHolder(owner, (byte) 0);
					holder.itemView = itemView.findViewById(R.id.mask);
					holder.titleView = (TextView) itemView.findViewById(R.id.title);
					holder.statusText = (TextView) itemView.findViewById(R.id.info);
					holder.statusIcon = (ImageView) itemView.findViewById(R.id.picture);
					holder.buttonRow = itemView.findViewById(R.id.button_row_layout);
					holder.buttonRow.setOnClickListener(this);
					ItemViewHolder changePlayStateLayou = new ItemViewHolder(owner);
					changePlayStateLayou.rootView = itemView.findViewById(R.id.change_play_state_layout);
					TextView[] textViews = new TextView[4];
					textViews[0] = (TextView) changePlayStateLayou.rootView.findViewById(R.id.add_to_favorite);
					textViews[1] = (TextView) changePlayStateLayou.rootView.findViewById(R.id.add_to_playlist);
					textViews[2] = (TextView) changePlayStateLayou.rootView.findViewById(R.id.add_to_ringtone);
					textViews[3] = (TextView) changePlayStateLayou.rootView.findViewById(R.id.delete_local_song);
					for (int i = 0; i < 4; i++) {
						textViews[i].setOnClickListener(this);
					}

					changePlayStateLayou.textViews = textViews;
					holder.viewHolder = changePlayStateLayou;
					itemView.setTag(holder);
				}

				holder = (DownloadItemHolder) itemView.getTag();

				// Only the first completed row shows its mask view.
				if (position == completePosition) {
					holder.itemView.setVisibility(View.VISIBLE);
				} else {
					holder.itemView.setVisibility(View.GONE);
				}

				holder.buttonRow.setTag(de);

				// isFree, set by toggleSelection, decides whether the four-button action row is
				// open.
				if (de.isFree) {

					holder.viewHolder.rootView.setVisibility(View.VISIBLE);
				} else {

					holder.viewHolder.rootView.setVisibility(View.GONE);
				}

				// Every bind retags each action button, because recycled rows move between tasks.
				for (int i = 0; i < 4; i++) {
					holder.viewHolder.textViews[i].setTag(de);

				}

				holder.titleView.setText(de.title);
				holder.statusText.setText(de.artist);

				if (de.track != null) {

					holder.viewHolder.textViews[0].setSelected(de.track.favorite);

				}
				view = itemView;
			} else {

				View itemView = view;
				if (itemView == null || itemView.getId() != R.id.downloaded_item) {
					itemView = inflater.inflate(R.layout.downloaded_item, null);
					holder = new DownloadItemHolder(owner, (byte) 0);
					holder.itemView = itemView.findViewById(R.id.mask);
					holder.statusIcon = (ImageView) itemView.findViewById(R.id.picture);
					holder.titleView = (TextView) itemView.findViewById(R.id.add_to_favorite);
					holder.statusText = (TextView) itemView.findViewById(R.id.add_to_playlist);
					holder.progressText = (TextView) itemView.findViewById(R.id.add_to_ringtone);
					holder.progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
					holder.actionButton = (ImageButton) itemView.findViewById(R.id.play_or_del);
					holder.actionButton.setImageResource(R.drawable.delete_download);
					holder.actionButton.setOnClickListener(this);
					itemView.setTag(holder);
				}
				holder = (DownloadItemHolder) itemView.getTag();

				holder.actionButton.setTag(de);

				// The mask shows only on row 0, and only when row 0 is an unfinished task.
				if (downPosition == 0 && position == downPosition) {
					holder.itemView.setVisibility(View.VISIBLE);
				} else {
					holder.itemView.setVisibility(View.GONE);
				}

				// updateItemView calls the same bindTask for single-row progress updates.
				holder.bindTask(de);
				view = itemView;
			}
		}
		return view;
	}

	@Override
	public final void notifyDataSetChanged() {

		// Both positions are reset and recomputed from the current items before the base class
		// redraws, so getView and isBeforeCompletePosition see the new split. For example, states
		// [1, 2, 4, 4] give completePosition 2 and downPosition 0, and states [4, 4] give 0 and
		// -1.
		downPosition = -1;
		completePosition = this.getCount();

		if (items != null && !items.isEmpty()) {
			int i = 0;
			for (Iterator iterator = items.iterator(); iterator.hasNext(); i++) {
				DownloadEntity de = (DownloadEntity) iterator.next();
				if (de != null) {
					// state 4: completed
					if (de.state == 4) {
						completePosition = i;
						if (i > 0) {
							downPosition = 0;
						}
						break;
					}
				}
			}

			// No completed task was found, so every row is unfinished and row 0 gets the mask.
			if (completePosition == this.getCount()) {
				downPosition = 0;
			}
		}

		Logger.debug("DownloadPage", "mDownPosition = " + downPosition);
		Logger.debug("DownloadPage", "mCompletePosition = " + completePosition);
		super.notifyDataSetChanged();
	}

	@Override
	public final void onClick(View view) {
		int id = view.getId();
		DownloadEntity de = (DownloadEntity) view.getTag();
		// Tags set in getView supply the entity for every button here. The delete dialog's confirm
		// button gets a ConfirmClickListener with the entity, its media id and the dialog's
		// checkbox.
		switch (id) {
		case R.id.delete_local_song: {
			DialogHelper helper = DialogFactory.createDeleteConfirmDialog(owner.activity);
			CheckBox box = (CheckBox) helper.dialog.findViewById(R.id.btn_checkbox);
			String mediaId = de.mediaId;
			helper.setLeftButton(null, new ConfirmClickListener(this, de, mediaId, box, helper));
			toggleSelection(de);
			break;
		}
		case R.id.add_to_favorite:

			if (de.track != null) {
				// The flag is flipped in memory first and then saved for this one track through
				// PlaylistManager; the redraw shows the new selected state.
				de.track.favorite = !de.track.favorite;
				PlaylistManager.getInstance().setBookmarked(owner.activity, de.track.favorite, new MusicTrack[] { de.track });
				notifyDataSetChanged();
			} else {
				ToastUtil.showToast("歌曲文件已被删除");
			}
			// Each action button also runs toggleSelection. Action buttons are only visible on the
			// open row, so this closes the row after use.
			toggleSelection(de);
			break;
		case R.id.add_to_playlist:

			if (de.track != null) {
				Vector vector = new Vector();
				vector.add(de.track);
				DialogFactory.openPlaylistPage(this.owner, vector, null);
			} else {
				ToastUtil.showToast("歌曲文件已被删除");
			}
			toggleSelection(de);
			break;
		case R.id.add_to_ringtone:

			if (de.track != null) {
				RingtoneSetter.setAsRingtone(new File(de.track.path), owner.activity);
			} else {
				ToastUtil.showToast("歌曲文件已被删除");

			}
			toggleSelection(de);
			break;
		case R.id.button_row_layout:
			toggleSelection(de);
			if (de.isFree) {

				int position = owner.listView.getLastVisiblePosition();
				int lastPosition = this.getPosition(de);
				// When the row just opened sits at or near the bottom of the screen, the list
				// scrolls to it so its action row shows. For example, a task at position 10 with
				// last visible position 11 passes 11 <= 12 and is selected.
				if (position <= (lastPosition + 2)) {
					owner.listView.setSelection(lastPosition);

				}

			}
			break;
		case R.id.play_or_del: {
			// 被点击时，叉掉 ，删除这一项，可停止任务，可删除任务；
			owner.showDeleteConfirm(de);
			break;
		}
		default:
			break;
		}
	}

}
