/*
 * Shows the user's download tasks in a list and keeps them current from three sources.
 * LoadDownloadsTask reloads the whole vector from the database, the progress broadcast receiver
 * feeds per-task updates to handleProgress, and a content observer on the download table triggers
 * reloads. The tasks vector is shared with the adapter and sorted in place by DownloadComparator
 * before each full redraw. refresh must run before the list is used, since it finds the views and
 * registers the receiver and observer that recycle unregisters. A hidden menu panel offers start,
 * pause and two clear actions, and dialogs confirm removal and redownload.
 */
package com.weltetia.app.music.download;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.weltetia.app.music.MyApplication;
import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.MyActivity;
import com.weltetia.app.music.download.db.DownloadDbManager;
import com.weltetia.app.music.download.db.DownloadTable;
import com.weltetia.app.music.lib.util.BackgroundTask;
import com.weltetia.app.music.lib.util.FileUtils;
import com.weltetia.app.music.lib.util.Logger;
import com.weltetia.app.music.lib.util.ToastUtil;
import com.weltetia.app.music.lib.util.ui.DialogHelper;
import com.weltetia.app.music.mymusic.media.MusicDatabase;
import com.weltetia.app.music.ui.MyPage;
import com.weltetia.app.music.ui.RootPage;

import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

/**
 * 我的下载；
 */
public final class DownloadPage extends MyPage implements View.OnClickListener {

	ListView listView;

	DownloadListAdapter adapter;

	private View emptyView;

	private View retryButton;

	/**
	 * Shared task list: the same vector the adapter draws. LoadDownloadsTask replaces it
	 * wholesale, and the remove, clear and reset paths edit it in place.
	 */
	Vector tasks;

	private BackgroundTask loadTask;

	private ProgressReceiver progressReceiver;

	private View filterPanel;

	private ListView filterList;

	/**
	 * Registered in registerAccountReceiver and unregistered in recycle; its Handler uses the
	 * looper of the thread that builds the page.
	 */
	private final ContentObserver contentObserver = new DownloadObserver(this, new Handler());

	/**
	 * True while the menu panel is visible. It starts true so that the toggleFilterPanel call in
	 * refresh hides the panel and flips the flag to false.
	 */
	boolean filterCollapsed = true;

	public DownloadPage(MyActivity myActivity, RootPage rootPage) {
		super(myActivity, rootPage);

		this.setContentLayout(R.layout.downloads_page);
	}

	/**
	 * Synchronized on the page, as reloadTasks is. Finds the task with the broadcast's id and
	 * copies the new info into it.
	 */
	synchronized void handleProgress(DownloadInfo info) {
		DownloadEntity targetEntity = null;

		if (tasks != null && !tasks.isEmpty()) {
			for (Iterator iterator = tasks.iterator(); iterator.hasNext();) {
				DownloadEntity de = (DownloadEntity) iterator.next();
				if (de != null && de.id.equals(info.id)) {
					targetEntity = de;
					break;
				}
			}
		}
		if (targetEntity != null) {
			targetEntity.updateFrom(info);
			Runnable runnable = null;
			// state 4: completed
			if ((targetEntity.state != 4) && !targetEntity.isRefresh) {

				runnable = new UpdateItemRunnable(this, targetEntity);
			} else {

				targetEntity.track = MusicDatabase.getInstance().getTrackById(context, targetEntity.mediaId);

				long time = System.currentTimeMillis();
				targetEntity.lastUpdate = time;

				this.sortTasks(this.tasks);

				runnable = new UpdateListRunnable(this);
			}
			// View work is posted through the activity rather than done inside this call.
			activity.post(runnable);
		} else {

			// An id that is not in the list, or a missing list, only leads to
			// MyApplication.cancelNotifications.
			MyApplication.cancelNotifications();
		}

	}

	void removeTask(DownloadEntity targetTask) {

		// The steps run in this order: notifications cancelled, database row deleted,
		// DownloadHelper told to drop the entity, then the in-memory entry removed. When no tasks
		// remain, DownloadService is stopped before the view switches to the empty state.
		MyApplication.cancelNotifications();

		DownloadDbManager.getInstance().delete(context, targetTask.id);

		DownloadHelper.deleteEntity(targetTask);

		if (targetTask != null && tasks != null && !tasks.isEmpty()) {
			tasks.remove(targetTask);
		}

		if (tasks == null || tasks.isEmpty()) {
			Intent stopIntent = new Intent(context, DownloadService.class);
			context.stopService(stopIntent);

		}

		this.refreshView();
	}

	@Override
	public final void onPageLoad() {
	}

	@Override
	public final void onPageUnload() {

	}

	@Override
	public final void refresh() {

		registerAccountReceiver();

		ViewGroup config = (ViewGroup) contentView.findViewById(R.id.config);

		listView = (ListView) config.findViewById(R.id.list);
		emptyView = config.findViewById(R.id.mask);
		emptyView.setVisibility(View.GONE);
		retryButton = emptyView.findViewById(R.id.picture);
		retryButton.setOnClickListener(new ModeSwitchListener(this));

		listView.setOnItemClickListener(new DownloadItemClickListener(this));

		filterPanel = this.findView(R.id.filter_panel);
		filterList = (ListView) this.filterPanel.findViewById(R.id.filter_options);
		// MenuItemClickListener matches these entries by position, so their order here must stay
		// in step with its switch.
		Vector items = new Vector();

		items.add("全部开始");
		items.add("全部暂停");
		items.add("清除下载任务");
		items.add("清除已下载");
		filterList.setAdapter(new DownloadIconAdapter(this, context, items));
		filterPanel.setOnClickListener(new ExpandListener(this));
		filterList.setOnItemClickListener(new MenuItemClickListener(this));

		// Hides the panel at start; see filterCollapsed.
		this.toggleFilterPanel();
	}

	@Override
	public final void recycle() {
		if (tasks != null) {

			tasks.clear();
			tasks = null;
		}
		context.getContentResolver().unregisterContentObserver(contentObserver);
		// The receiver exists only once refresh ran; a page recycled unshown has none.
		if (progressReceiver != null)
			context.unregisterReceiver(progressReceiver);
		super.recycle();
	}

	@Override
	public final void onClick(View view) {

	}

	/**
	 * Sets visibility from filterCollapsed and then inverts the flag, so successive calls
	 * alternate between hiding and showing the panel.
	 */
	public final void toggleFilterPanel() {
		if (filterCollapsed) {
			this.filterPanel.setVisibility(View.GONE);
		} else {
			this.filterPanel.setVisibility(View.VISIBLE);
		}
		filterCollapsed = !filterCollapsed;
	}

	@Override
	public final void onEnter() {
		this.closeButton.setImageResource(R.drawable.config_selector);
		this.setTitleBar("下载歌曲", 0);
		this.closeButton.setOnClickListener(new ToggleVisibilityListener(this));
	}

	@Override
	public final void registerAccountReceiver() {

		progressReceiver = new ProgressReceiver(this, (byte) 0);
		IntentFilter filter = new IntentFilter("com.weltetia.app.music.ACTION_DOWNLOAD_PROGRESS");
		// RECEIVER_NOT_EXPORTED limits the progress receiver to broadcasts from this app; the
		// observer also watches descendant URIs of the download table.
		context.registerReceiver(progressReceiver, filter, Context.RECEIVER_NOT_EXPORTED);

		context.getContentResolver().registerContentObserver(DownloadTable.CONTENT_URI, true, contentObserver);
	}

	/**
	 * Each completed enter animation starts a fresh load from the database.
	 */
	@Override
	public final void onInAnimationCompleted() {
		super.onInAnimationCompleted();

		this.reloadTasks();
	}

	@Override
	public final boolean onBackPressed() {
		boolean isBackPressedFinish = true;
		// While the menu panel is visible, back only hides it and reports the press as handled.
		if (filterCollapsed) {
			this.toggleFilterPanel();
		} else {
			isBackPressedFinish = super.onBackPressed();
		}
		return isBackPressedFinish;
	}

	final synchronized void reloadTasks() {
		// Any earlier load task is cancelled before a new one starts. Observer changes and each
		// enter animation both restart the load here.
		if (this.loadTask != null) {
			this.loadTask.cancel();
		}

		this.loadTask = new LoadDownloadsTask(this);
		this.loadTask.execute(new Void[] { null });
	}

	/**
	 * Runs when a completed task's track is missing. The old file is deleted with errors ignored,
	 * the saved path, name, size, media id and time are blanked, and the task is set to state 1,
	 * written back and resumed. Resorting then moves it to the top with the other state 1 tasks.
	 */
	protected final void resetTask(DownloadEntity targetTask) {
		try {
			FileUtils.deletePath(targetTask.savePath);
		} catch (Exception e) {
			// ignored
		}

		targetTask.savePath = "";
		targetTask.fileName = "";
		targetTask.downSize = 0;
		targetTask.mediaId = "";
		targetTask.lastUpdate = 0;

		targetTask.state = 1;
		DownloadDbManager.getInstance().update(context, targetTask);
		DownloadHelper.resumeEntity(targetTask);

		this.sortTasks(this.tasks);

		this.refreshView();
	}

	protected final void refreshView() {
		if (tasks != null && !tasks.isEmpty()) {
			// The first non-empty list creates the adapter, and the explicit notifyDataSetChanged
			// computes its split positions before any row is drawn.
			if (adapter == null) {
				adapter = new DownloadListAdapter(this, context, tasks);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			} else {
				adapter.setItems(tasks);
			}
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		} else {
			// An empty or null list hides the list and shows the empty view, whose retry button
			// uses ModeSwitchListener.
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	void sortTasks(Vector tasks) {
		if (tasks != null) {
			Collections.sort(tasks, new DownloadComparator(this));
		}
	}

	void updateItemView(DownloadEntity targetTask) {
		if (!isFinished) {

			Logger.debug("DownloadPage", "Update~~ Progressed");

			// A probe holder carrying only the task id serves as the search tag. findViewWithTag
			// compares tags with equals, so the match depends on DownloadItemHolder.equals.
			DownloadItemHolder holder = new DownloadItemHolder(this, (byte) 0);
			holder.taskId = targetTask.id;

			View view = listView.findViewWithTag(holder);
			Logger.debug("DownloadPage", "Update~~ Progressed");
			if (view != null) {

				Logger.debug("DownloadPage", "Update~~view!= null ");
				holder = (DownloadItemHolder) view.getTag();
				if (holder != null) {
					holder.bindTask(targetTask);
				}
			} else {
				// No view is found when the row is off screen; getView binds it from the same
				// entity when it scrolls back.
				Logger.debug("DownloadPage", "Update~~ view== null");
			}
		}
	}

	void pauseAllTasks() {
		DownloadHelper.pauseAll();
		try {
			if (tasks != null && !tasks.isEmpty()) {
				for (Iterator iterator = tasks.iterator(); iterator.hasNext();) {
					DownloadEntity de = (DownloadEntity) iterator.next();
					// After DownloadHelper.pauseAll, states 0 and 1 are set to 2 locally so the
					// list changes at once.
					if (de.state == 0 || de.state == 1) {
						de.state = 2;
					}
				}
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
		}
	}

	void clearTasks(boolean clearAll) {
		// Splits tasks into state 4 and all others. With clearAll, the completed tasks leave the
		// list and their rows are deleted by downState, and a positive count notifies the URI so
		// the observer reloads. Without it, the unfinished tasks leave the list and
		// DownloadHelper.clearFinished is called.
		if (tasks != null) {
			Vector pausedTasks = new Vector(0);
			Vector finishedTasks = new Vector(0);
			for (Iterator iterator = tasks.iterator(); iterator.hasNext();) {
				DownloadEntity de = (DownloadEntity) iterator.next();
				if (de.state == 4) {
					finishedTasks.add(de);
				} else {
					pausedTasks.add(de);
				}
			}

			if (clearAll) {
				tasks.removeAll(finishedTasks);
				DownloadDbManager.getInstance();
				ContentResolver resolver = activity.getContentResolver();
				int count = resolver.delete(DownloadTable.CONTENT_URI, "downState = " + "'"
						+ 4 + "'", null);
				if (count > 0) {
					resolver.notifyChange(DownloadTable.CONTENT_URI, null);
				}
			} else {
				tasks.removeAll(pausedTasks);
				DownloadHelper.clearFinished();
			}
			this.refreshView();
		} else {
			// With no list yet, a toast is shown and an empty vector is installed.
			ToastUtil.showToast(R.string.music_no_download);
			tasks = new Vector();
		}
	}

	void showRedownloadConfirm(final DownloadEntity current) {
		final DialogHelper helper = new DialogHelper();
		DialogHelper dialog = helper;
		MyActivity ma = this.activity;
		TextView tv = new TextView(activity);
		tv.setPadding(10, 10, 10, 10);
		tv.setTextColor(activity.getResources().getColor(R.color.font_black));
		tv.setText("该歌曲文件已被删除，重新下载该歌曲？");
		dialog.showDialog(ma, "提示", tv);
		// Confirm resets and restarts the task through RetryDownloadListener, and cancel only
		// closes the dialog; each dialog gets its own listener pair bound to this helper.
		helper.setLeftButton("确定", new RetryDownloadListener(this, current, helper));
		helper.setRightButton("取消", new CancelRedownloadListener(this, helper));
	}

	void showDeleteConfirm(final DownloadEntity de) {
		final DialogHelper helper = new DialogHelper();
		DialogHelper dialog = helper;
		MyActivity ma = this.activity;
		TextView tv = new TextView(activity);
		tv.setPadding(10, 10, 10, 10);
		tv.setTextColor(activity.getResources().getColor(R.color.font_black));
		tv.setText("确定移除该下载？移除后不可恢复");
		dialog.showDialog(ma, "提示", tv);
		// Confirm removes the task through DeleteConfirmListener and removeTask.
		helper.setLeftButton("确定", new DeleteConfirmListener(this, de, helper));
		helper.setRightButton("取消", new CancelRemoveListener(this, helper));
	}

}
