/*
 * Builds the My Music screen: a pull-down list with a user header view, a footer for creating
 * playlists, and rows backed by headerItems, a vector of ContentValues holding id, name and num.
 * The first six rows are fixed; later rows are playlists appended by HeaderLoadTask and
 * PlaylistObserver. refresh fills the rows, starts the background count load and registers three
 * content observers and an info update receiver, all of which recycle unregisters. The task, the
 * observers and updateHeader each write counts into headerItems and then call
 * notifyDataSetChanged.
 */
package com.weltetia.app.music.mymusic.browse;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.MyActivity;
import com.weltetia.app.music.data.model.CardInfo;
import com.weltetia.app.music.download.db.DownloadTable;
import com.weltetia.app.music.lib.user.LoginRegPage;
import com.weltetia.app.music.lib.user.UserHelper;
import com.weltetia.app.music.lib.util.BackgroundTask;
import com.weltetia.app.music.lib.util.ImageDownloader;
import com.weltetia.app.music.lib.util.Logger;
import com.weltetia.app.music.lib.util.ui.DialogHelper;
import com.weltetia.app.music.mymusic.media.MediaEntityTable;
import com.weltetia.app.music.mymusic.media.PlaylistEntityTable;
import com.weltetia.app.music.ui.MyPage;
import com.weltetia.app.music.ui.PageLifecycle;
import com.weltetia.app.music.ui.PullDownListView;
import com.weltetia.app.music.ui.RootPage;

import java.util.Vector;

public final class MyMusicPage extends MyPage {

	private static final String TAG = "MyMusicPage";
	/**
	 * Adapter over headerItems. The observers and the header task call it after changing counts,
	 * so refresh creates it before starting any of them.
	 */
	MyMusicAdapter adapter;
	private PullDownListView pullDownList;
	private ListView listView;
	private MyMusicHeaderHolder headerHolder;
	private View headerView;
	private BroadcastReceiver infoReceiver;
	/**
	 * Observers for songs, playlists and downloads, in that order; recycle unregisters them by
	 * index 0 to 2.
	 */
	private DataChangeObserver dataObservers[];
	/**
	 * Row data: index 0 holds the song count, 1 the download count, 2 and 3 counts from the
	 * playlist query, 4 the current user's hasBoughtNum, and 5 stays at 0. Indices 6 and up are
	 * playlists.
	 */
	Vector headerItems;
	/**
	 * Kept so that a later refresh can cancel a load that is still running before it starts a new
	 * one.
	 */
	private BackgroundTask headerLoadTask;

	public MyMusicPage(MyActivity activity, RootPage rootpage) {
		super(activity, rootpage);
		hideTitleBar();
		setContentLayout(R.layout.list_my_music);
	}

	// Opens the target page when logged in, otherwise shows the login page
	// that continues to afterLogin.
	void openPage(MyPage target, MyPage afterLogin) {
		if (UserHelper.hasPin()) {
			startPage(target);
		} else {
			LoginRegPage loginpage = new LoginRegPage(activity, getHost());
			loginpage.fromDialog = true;
			loginpage.otherPage = afterLogin;
			startPage(loginpage);
		}
	}

	@Override
	public final void onPageLoad() {
		// Shown again: the counts the observers set while the list was detached are drawn now.
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	@Override
	public final void onPageUnload() {
	}

	/**
	 * Builds a dialog whose body is a horizontal row holding a check box and a prompt. The left
	 * button confirms through DeleteConfirmListener, which reads the box to choose how the
	 * playlist in contentvalues is removed; the right button only dismisses the dialog.
	 */
	protected final void showDeleteDialog(ContentValues contentvalues) {

		DialogHelper dialoghelper = new DialogHelper();
		LinearLayout linearlayout = new LinearLayout(activity);
		linearlayout.setMinimumHeight((int) activity.getResources()
				.getDimension(R.dimen.control_height));
		int padding = (int) activity.getResources().getDimension(
				R.dimen.base_padding_middle);
		linearlayout.setPadding(padding, padding, padding, 0);
		// In the framework's constants, 0 is horizontal orientation and 17 is center gravity.
		linearlayout.setOrientation(0);
		linearlayout.setGravity(17);
		CheckBox checkbox = new CheckBox(activity);
		checkbox.setBackgroundResource(R.drawable.checkbox_normal);
		checkbox.setButtonDrawable(R.drawable.btn_selected);
		checkbox.setId(R.id.check);
		// A tap anywhere on the row toggles the box. Duplicating the parent state makes the box
		// also show the row's pressed state.
		linearlayout.setOnClickListener(new CheckToggleListener(this, checkbox));
		checkbox.setDuplicateParentStateEnabled(true);
		linearlayout.addView(checkbox, new android.view.ViewGroup.LayoutParams(
				-2, -2));
		TextView textview = new TextView(activity);
		textview.setText("\u540C\u65F6\u5220\u9664\u6B4C\u5355\u5305\u542B\u7684\u97F3\u4E50\uFF1F");
		textview.setTextAppearance(activity, R.style.music_detail_title);
		textview.setPadding(20, 0, 0, 0);
		textview.setTextColor(activity.getResources().getColor(
				R.color.black_dark2));
		LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
				-1, -2, 1.0F);
		linearlayout.addView(textview, layoutparams);
		dialoghelper.showDialog(activity, "\u63D0\u793A", linearlayout);
		dialoghelper.setLeftButton(null, new DeleteConfirmListener(this,
				checkbox, contentvalues, dialoghelper));
		dialoghelper.setRightButton(null, new DialogDismissListener(this,
				dialoghelper));
	}

	@Override
	public final void onNewIntent(Intent intent) {
		// Only the account change and info update actions refresh the header; any other action is
		// logged and otherwise ignored.
		String s = intent.getAction();
		StringBuilder stringbuilder = (new StringBuilder()).append("action = ")
				.append(s);
		Logger.info(TAG, stringbuilder.toString());
		if (s.equals("com.weltetia.app.music.ACTION_ACCOUNT_CHANGE")
				|| s.equals("com.weltetia.app.music.ACTION_BY_INFO_UPDATE"))
			updateHeader();
	}

	@Override
	public final void refresh() {
		pullDownList = (PullDownListView) findView(R.id.list);
		// No pull listener is set and the list's built-in footer is switched off; a separate
		// footer view is added below instead.
		pullDownList.setListener((PageLifecycle) null);
		pullDownList.setFooterEnabled(false);
		listView = pullDownList.listView;
		headerView = LayoutInflater.from(context).inflate(
				R.layout.my_music_header, null);
		// The holder's views are looked up through holder.page.headerView, so the header has to be
		// inflated before this point.
		headerHolder = new MyMusicHeaderHolder(this);
		MyMusicHeaderHolder mymusicheaderholder = headerHolder;
		Bitmap bitmap = BitmapFactory.decodeResource(
				mymusicheaderholder.page.context.getResources(), R.drawable.icon);
		mymusicheaderholder.imageLoader = new ImageDownloader(
				mymusicheaderholder.page.context, bitmap);
		mymusicheaderholder.iconView = (ImageView) mymusicheaderholder.page.headerView
				.findViewById(R.id.img_1);
		mymusicheaderholder.titleView = (TextView) mymusicheaderholder.page.headerView
				.findViewById(R.id.txt_1);
		mymusicheaderholder.iconView
				.setOnClickListener(new LoginClickListener(mymusicheaderholder));
		mymusicheaderholder.page.headerView.findViewById(R.id.l_layout_1)
				.setOnClickListener(new MyJdClickListener(mymusicheaderholder));
		mymusicheaderholder.page.headerView.findViewById(R.id.l_layout_2)
				.setOnClickListener(new SubscriptionClickListener(mymusicheaderholder));
		mymusicheaderholder.subtitleView = (TextView) mymusicheaderholder.page.headerView
				.findViewById(R.id.txt_2);
		mymusicheaderholder.arrowView = (ImageView) mymusicheaderholder.page.headerView
				.findViewById(R.id.img_2);
		mymusicheaderholder.badgeView = (ImageView) mymusicheaderholder.page.headerView
				.findViewById(R.id.img_3);
		// Header and footer are added before setAdapter, which older ListView versions require.
		listView.addHeaderView(headerView);
		View footer = LayoutInflater.from(context).inflate(R.layout.list_more,
				null);
		footer.setOnClickListener(new FooterClickListener(this));
		listView.addFooterView(footer);
		listView.setFooterDividersEnabled(true);
		headerItems = new Vector();
		String titles[] = { "\u5168\u90E8\u97F3\u4E50", "\u4E0B\u8F7D\u97F3\u4E50",
				"\u6211\u7684\u6700\u7231", "\u6700\u8FD1\u64AD\u653E",
				"\u5DF2\u8D2D\u97F3\u4E50", "\u81EA\u5EFA\u6B4C\u5355" };
		// Each of the six fixed rows starts with id -1 and num 0, except index 2, which gets id 1,
		// and index 3, which gets id 2; index 3, for example, ends with id 2, its title and num 0.
		for (int i = 0; i < 6; i++) {
			ContentValues data = new ContentValues();
			data.put("id", Integer.valueOf(-1));
			if (i == 2)
				data.put("id", Integer.valueOf(1));
			if (i == 3)
				data.put("id", Integer.valueOf(2));
			data.put("name", titles[i]);
			data.put("num", Integer.valueOf(0));
			headerItems.add(data);
		}

		adapter = new MyMusicAdapter(this, activity, headerItems);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MyMusicItemClickListener(this));
		listView.setOnItemLongClickListener(new MyMusicItemLongClickListener(
				this));
		// updateHeader runs after the adapter is set so that its notify reaches the list. It fills
		// row 4 at once, while the task fills rows 0 to 3 later.
		updateHeader();
		// Any load left over from an earlier refresh is cancelled before a new one starts.
		if (headerLoadTask != null)
			headerLoadTask.cancel();
		headerLoadTask = new HeaderLoadTask(this);
		headerLoadTask.execute(new Void[] { null });
		// Each observer is registered with notifyForDescendants true, so changes under child URIs
		// also trigger it. Songs update row 0, playlists rows 2 and 3 and the appended rows, and
		// downloads row 1.
		dataObservers = new DataChangeObserver[3];
		DataChangeObserver dataChangeObservers[] = dataObservers;
		ContentResolver contentresolver = activity.getContentResolver();
		Uri uri = MediaEntityTable.mediaUri;
		dataChangeObservers[0] = new SongCountObserver(this);
		contentresolver.registerContentObserver(uri, true,
				dataChangeObservers[0]);
		DataChangeObserver dataChangeObservers1[] = dataObservers;
		ContentResolver contentresolver1 = activity.getContentResolver();
		Uri uri1 = PlaylistEntityTable.playlistsUri;
		dataChangeObservers1[1] = new PlaylistObserver(this);
		contentresolver1.registerContentObserver(uri1, true,
				dataChangeObservers1[1]);
		DataChangeObserver dataChangeObservers2[] = dataObservers;
		ContentResolver contentresolver2 = activity.getContentResolver();
		Uri uri2 = DownloadTable.CONTENT_URI;
		dataChangeObservers2[2] = new DownloadObserver(this);
		contentresolver2.registerContentObserver(uri2, true,
				dataChangeObservers2[2]);
		registerAccountReceiver();
	}

	@Override
	public final void recycle() {
		// The observers exist only after refresh, so this check keeps recycle usable on a page
		// that was never refreshed.
		if (dataObservers != null) {
			activity.getContentResolver().unregisterContentObserver(
					dataObservers[0]);
			activity.getContentResolver().unregisterContentObserver(
					dataObservers[1]);
			activity.getContentResolver().unregisterContentObserver(
					dataObservers[2]);
		}
		unregisterAccountReceiver();
		// infoReceiver is created by the overriding registerAccountReceiver, so it is unregistered
		// here in addition to the base unregister call.
		if (infoReceiver != null)
			context.unregisterReceiver(infoReceiver);
		super.recycle();
	}

	@Override
	public final void registerAccountReceiver() {
		// The base registration runs first, then an extra receiver for the info update action is
		// registered as not exported to other apps.
		super.registerAccountReceiver();
		infoReceiver = new InfoUpdateReceiver(this);
		context.registerReceiver(infoReceiver, new IntentFilter(
				"com.weltetia.app.music.ACTION_BY_INFO_UPDATE"), Context.RECEIVER_NOT_EXPORTED);
	}

	/**
	 * Sets row 4 from the current user (0 when there is none), redraws the list, then updates the
	 * header view from the login state.
	 */
	private void updateHeader() {
		CardInfo cardinfo = UserHelper.getCurrentUser();
		if (cardinfo != null)
			((ContentValues) headerItems.get(4)).put("num",
					Integer.valueOf(cardinfo.hasBoughtNum));
		else
			((ContentValues) headerItems.get(4)).put("num",
					Integer.valueOf(0));
		if (adapter != null)
			adapter.notifyDataSetChanged();
		MyMusicHeaderHolder mymusicheaderholder = headerHolder;
		StringBuilder stringbuilder = (new StringBuilder()).append(
				"updateHeaderView START = ").append(UserHelper.getSavedPin());
		Logger.info("MyMusicPage", stringbuilder.toString());
		// Logged in: the arrow is hidden (8 is GONE, 0 is VISIBLE) and the title shows the saved
		// pin. With no user card, the default subtitle and app icon are shown; otherwise the badge
		// appears only when hasAmount is true and the avatar loads from smallImgUrl. Logged out:
		// the arrow is shown, the badge hidden, and fixed texts and the app icon are set.
		if (UserHelper.hasPin()) {
			mymusicheaderholder.arrowView.setVisibility(8);
			mymusicheaderholder.titleView.setText(UserHelper.getSavedPin());
			CardInfo cardinfo1 = UserHelper.getCurrentUser();
			if (cardinfo1 == null) {
				mymusicheaderholder.badgeView.setVisibility(8);
				mymusicheaderholder.subtitleView
						.setText("\u5F00\u901A\u5305\u6708\uFF0C\u7545\u4EAB\u97F3\u4E50\u751F\u6D3B");
				mymusicheaderholder.iconView.setImageResource(R.drawable.icon);
			} else {
				if (cardinfo1.hasAmount) {
					mymusicheaderholder.badgeView.setVisibility(0);
					mymusicheaderholder.subtitleView
							.setText("\u7545\u542CVIP");
				} else {
					mymusicheaderholder.badgeView.setVisibility(8);
					mymusicheaderholder.subtitleView
							.setText("\u5F00\u901A\u5305\u6708\uFF0C\u7545\u4EAB\u97F3\u4E50\u751F\u6D3B");
				}
				mymusicheaderholder.imageLoader.display(
						cardinfo1.smallImgUrl, mymusicheaderholder.iconView);
			}
		} else {
			mymusicheaderholder.arrowView.setVisibility(0);
			mymusicheaderholder.titleView
					.setText("\u767B\u5F55/\u6CE8\u518C");
			mymusicheaderholder.badgeView.setVisibility(8);
			mymusicheaderholder.subtitleView
					.setText("\u5F00\u901A\u5305\u6708\uFF0C\u7545\u4EAB\u97F3\u4E50\u751F\u6D3B");
			mymusicheaderholder.iconView.setImageResource(R.drawable.icon);
		}
	}

}
