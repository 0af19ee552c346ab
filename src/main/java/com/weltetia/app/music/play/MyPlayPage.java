/*
 * Builds and drives the playback page. refresh inflates the title bar, a two-page lyric pager, two
 * menus and the cover image, then onPageLoad fills them. The hosting activity delivers player
 * events as onPlayPrepared, onPlayChange and onPlayStateChanged. onPlayPrepared picks the current
 * song, loads its cover and calls loadLyric, which hands one Lyric to both lyric views. A refresh
 * task on lrcHandler keeps the views moving while isForeground is true, and scheduleLrcRefresh
 * replaces any pending task. The menu and play-list panels are toggled by flags that must track
 * their visibility, and the play-list panel is inflated on its first open.
 */
package com.weltetia.app.music.play;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.media.musicplayer.MediaAudio;
import com.weltetia.app.music.AppPrefs;
import com.weltetia.app.music.MyApplication;
import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.MyPlayActivity;
import com.weltetia.app.music.follow.CoverBitmaps;
import com.weltetia.app.music.data.model.MusicTrack;
import com.weltetia.app.music.dialogs.DialogFactory;
import com.weltetia.app.music.lib.util.ImageDownloader;
import com.weltetia.app.music.lib.util.ImageFileCache;
import com.weltetia.app.music.lib.util.Logger;
import com.weltetia.app.music.lib.util.ToastUtil;
import com.weltetia.app.music.lib.util.ui.DialogHelper;
import com.weltetia.app.music.mymusic.media.PlaylistManager;
import com.weltetia.app.music.play.statistics.PlayTimeStats;
import com.weltetia.app.music.player.lyric.Lyric;
import com.weltetia.app.music.player.lyric.LrcResultCallback;
import com.weltetia.app.music.player.lyric.LrcView;
import com.weltetia.app.music.player.lyric.LyricLoader;
import com.weltetia.app.music.ui.MyPage;
import com.weltetia.app.music.ui.RootPage;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 音乐播放纯java界面，new出来也可以出来
 */
public final class MyPlayPage extends RootPage {
	private static final String TAG = "MyPlayPage";
	/**
	 * The four-button menu. refresh wires it to PlayPageToolbarClickListener, and toggleMenu sets
	 * its first icon from the current song's bookmark state.
	 */
	ImageButtonsHolder fullMenu;
	/**
	 * Stays null until the first togglePlayList open inflates it, so callers that touch it
	 * directly, such as removeFromPlayList, need the panel opened once first.
	 */
	PlayListHolder playListPanel;
	/**
	 * Set by onPlayPrepared only when the playback mode is 99; in any other mode it keeps its
	 * previous value.
	 */
	MusicTrack currentSong;
	private ViewPager pager;
	private View[] pageViews;
	/**
	 * The three-button bar that refresh wires to LyricOffsetClickListener; toggleMenu shows and
	 * hides it together with fullMenu.
	 */
	private ImageButtonsHolder shortMenu;
	/**
	 * The single pending refresh task, kept so scheduleLrcRefresh can remove it before posting a
	 * new one.
	 */
	Runnable lrcRefreshTask;
	/**
	 * Gates scheduleLrcRefresh. onPageLoad sets it true, and onPageUnload sets it false; PlayActivity
	 * calls onPageUnload from onPause.
	 */
	boolean isForeground = false;
	/**
	 * Both flags flip on every toggle and must match the panels' real visibility, because goBack
	 * and toggleMenu branch on them.
	 */
	boolean menuOpen = false;
	private boolean playListOpen = false;
	/**
	 * Created with the constructing thread's looper, so posted refresh tasks run on that thread.
	 */
	Handler lrcHandler = new Handler();
	LrcView lrcViewFirst;
	LrcView lrcViewSecond;
	private TextView artistView;
	MyPlayActivity playActivity;
	long lastPosition;
	/**
	 * A hint on the first pager page. refresh shows it until AppPrefs records that lyrics were
	 * shown, and selecting page 1 hides it.
	 */
	TextView hintView;
	private ImageView coverImage;
	/**
	 * Static, so every instance of this page shares one loader. onPlayPrepared creates it lazily and
	 * swaps its loading bitmap when a different one is built.
	 */
	static ImageDownloader coverLoader;
	/**
	 * 标题栏左右按钮的点击监听
	 */
	private View.OnClickListener controlClickListener = new PlayPageTimedClickListener(
			this);
	/**
	 * 歌词视图点击监听
	 */
	private View.OnClickListener lrcClickListener = new PlayPageActionClickListener(
			this);
	/**
	 * 重新加载歌词的接口
	 */
	LrcResultCallback lyricCallback = new LyricLoadListener(this);

	/**
	 * @Title: loadLyric
	 * @Description: 加载当前正在播放歌曲的歌词
	 */
	private void loadLyric() {
		// With no current song, the views are cleared to the empty status, state 4. A null lyric
		// leaves the views untouched, and an exception shows the load-failed status, state 2.
		if (currentSong != null) {
			try {
				Lyric lyric = LyricLoader.getInstance(activity).getLyric(
						currentSong, lyricCallback);
				if (lyric != null) {
					// 把歌词传给view
					lrcViewFirst.setLyric(lyric);
					lrcViewSecond.setLyric(lyric);
					// A position above zero starts both views at that position, and stopPlay
					// follows at once when nothing is playing, so a paused song is positioned but
					// left stopped.
					if (playActivity.position() > 0) {
						lrcViewFirst.startPlay(playActivity.position());
						lrcViewSecond.startPlay(playActivity.position());
						if (!playActivity.isPlaying()) { // 未在播放
							lrcViewFirst.stopPlay();
							lrcViewSecond.stopPlay();
						}
					} else {
						// Position zero falls back to the audio's tmp_pos, applied through
						// updateLyricPosition.
						MediaAudio audio = playActivity.getAudio();
						updateLyricPosition(audio.tmp_pos);
					}
				}
			} catch (Exception ex) {
				showLyricStatus(2);
			}
		} else {
			showLyricStatus(4);
		}
	}

	/**
	 * Only sets the content layout and hides the title bar; the views the other methods use are
	 * found in refresh, not here.
	 */
	public MyPlayPage(final MyPlayActivity activity2) {
		super(activity2);
		playActivity = activity2;
		setContentLayout(R.layout.player_lyric_card);
		hideTitleBar();
	}

	/**
	 * Posts only while isForeground is true. Each call builds a new PlayPageUpdateTask and posts it
	 * with zero delay.
	 */
	final void scheduleLrcRefresh() {
		if (isForeground) {
			if (lrcHandler != null) {
				// The running task is removed before it is replaced, so only one refresh loop
				// runs.
				lrcHandler.removeCallbacks(lrcRefreshTask);
				lrcRefreshTask = new PlayPageUpdateTask(this);
				lrcHandler.postDelayed(lrcRefreshTask, 0L);
			}
		}
	}

	/**
	 * 设置歌词视图的显示内容，当不是正在播放时，显示对应的内容。
	 * 
	 * @param state
	 */
	void showLyricStatus(int state) {
		// Both lyrics are cleared first so the views show the status text instead of lines. States
		// map to messages as follows: -1 means no matching song, 0 means lyrics not yet available,
		// 2 means load failed and 3 means loading. State 4 and any unlisted state give an empty
		// text, so showLyricStatus(1) blanks the views just like 4.
		lrcViewFirst.setLyric(null);
		lrcViewSecond.setLyric(null);
		String currentPlayState = "";
		switch (state) {
		case -1:
			currentPlayState = "没有匹配到歌曲";
			break;
		case 0:
			currentPlayState = "歌词备库中，敬请期待";
			break;
		case 2:
			currentPlayState = "歌词载入失败，请重试";
			break;
		case 3:
			currentPlayState = "正在载入歌词...";
			break;
		case 4:
			currentPlayState = "";
			break;
		default:
			break;
		}
		lrcViewFirst.setText(currentPlayState);
		lrcViewSecond.setText(currentPlayState);
	}

	/**
	 * 提示歌词偏移调整的结果
	 * 
	 * @param lyric
	 */
	static void showLyricOffset(Lyric lyric) {
		// The value is printed with its sign. An offsetRatio of -0.5 shows the delayed message
		// with -0.5 seconds, 1.0 shows the advanced message with 1.0, and exactly 0 shows the
		// restored message.
		if (lyric.offsetRatio < 0.0F) {
			ToastUtil.showToast("延后了" + lyric.offsetRatio + "秒");
		} else if (lyric.offsetRatio > 0.0F) {
			ToastUtil.showToast("提前了" + lyric.offsetRatio + "秒");
		} else {
			ToastUtil.showToast("还原了");
		}
	}

	/**
	 * @Title: handleLrcMessage
	 * @Description:状态提示
	 * @param msg
	 * @return void
	 */
	public final void handleLrcMessage(Message msg) {
		MusicTrack ebookTrack = playActivity.getCurrentMusicItem();
		// Acts only when the current item's id equals PlayTimeStats.tableName, and each toast also
		// needs statsEnabled. msg.what 1, 2 and 3 pick the failed, not-found and loading strings;
		// other values do nothing.
		if (ebookTrack != null
				&& ebookTrack.id.equals(PlayTimeStats.tableName)) {
			Logger.d(TAG, "dealLoadLrc");

			switch (msg.what) {
			case 1:
				if (PlayTimeStats.statsEnabled) {
					ToastUtil.showToast(R.string.lrc_load_failed);
				}
				break;
			case 2:
				if (PlayTimeStats.statsEnabled) {
					ToastUtil.showToast(R.string.lrc_not_find);
				}
				break;
			case 3:
				if (PlayTimeStats.statsEnabled) {
					ToastUtil.showToast(R.string.lrc_loading);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * @Title: updateLyricPosition
	 * @param mills
	 *            void
	 */
	public final void updateLyricPosition(long mills) {
		// Does nothing until refresh has created both views, so early position updates are dropped
		// rather than failing.
		if (lrcViewFirst != null && lrcViewSecond != null) {
			lrcViewFirst.setCurrentTime(mills);
			lrcViewSecond.setCurrentTime(mills);
		}
	}

	protected final void handleSongAction(MusicTrack ebookTrack) {
		// trackType 101 is queued for download with type 100, while 103 and 203 go to
		// fetchSongDetail instead. Any other type is queued with its own trackType. musicId is
		// passed both as the URL and as the id, and a track with an empty musicId is not queued.
		switch (ebookTrack.trackType) {
		case 101:
			if (ebookTrack != null && !TextUtils.isEmpty(ebookTrack.musicId)) {
				String url = ebookTrack.musicId;
				String title = ebookTrack.title;
				String artist = ebookTrack.artist;
				String album = ebookTrack.album;
				MyPage.addToDownloadList(url, title, artist, ebookTrack.lyricUrl, 100,
						ebookTrack.musicId, ebookTrack.orderId);
			}
			break;
		case 103:
		case 203:
			fetchSongDetail(ebookTrack);
			break;
		default:
			if (ebookTrack != null && !TextUtils.isEmpty(ebookTrack.musicId)) {
				String url = ebookTrack.musicId;
				String title = ebookTrack.title;
				String artist = ebookTrack.artist;
				String album = ebookTrack.album;
				MyPage.addToDownloadList(url, title, artist, ebookTrack.lyricUrl,
						ebookTrack.trackType, ebookTrack.musicId, ebookTrack.orderId);
			}
			break;
		}
	}

	@Override
	public final boolean goBack(boolean isGesture) {
		boolean handled = true;
		// The base page handles back first. Only if it declines does an open play list get closed,
		// which still counts as handled; otherwise false lets PlayActivity finish.
		if (!super.goBack(isGesture)) {
			if (playListOpen) {
				togglePlayList();
			} else {
				handled = false;
			}
		}
		return handled;
	}

	@Override
	public final void onPageLoad() {
		// Order matters: the page is marked visible first, because scheduleLrcRefresh posts
		// nothing while isForeground is false.
		isForeground = true;
		onPlayPrepared();
		scheduleLrcRefresh();
	}

	/**
	 * 从播放列表中删除歌曲并刷新列表
	 */
	public final void removeFromPlayList(MusicTrack track) {
		// deletePlayList takes a list, so the single track is wrapped in one. refreshItems then
		// redraws the panel, which must already exist.
		List<MusicTrack> list = new ArrayList<MusicTrack>();
		list.add(track);
		playActivity.deletePlayList(list);
		playListPanel.refreshItems();
	}

	@Override
	public final void onPlayChange(boolean repeatCurrent) {
		// A repeat of the same song only reloads its lyric. A new song resets the header, cover
		// and lyric views to placeholders until onPlayPrepared fills them in.
		if (repeatCurrent) {
			loadLyric();
		} else {
			titleText.setText("正在播放");
			artistView.setText("");
			coverImage.setImageResource(R.drawable.play_disc);
			if (lrcViewFirst != null) {
				lrcViewFirst.setLyric(null);
			}
			if (lrcViewSecond != null) {
				lrcViewSecond.setLyric(null);
			}
		}
		// A sub-page on top gets the same event, and the play-list selection is redrawn only while
		// the panel is open.
		if (hasSubPage()) {
			getTopPage().onPlayChange(repeatCurrent);
		}
		if (playListPanel != null && playListOpen) {
			playListPanel.updateSelection();
		}
	}

	/**
	 * 标记页面不可见，停止刷新歌词
	 */
	@Override
	public final void onPageUnload() {
		isForeground = false;
	}

	/**
	 * @Title: onPlayStateChanged
	 * @Description: 根据播放状态开始或停止歌词滚动
	 * @param flag
	 */
	@Override
	public final void onPlayStateChanged(boolean flag) {
		// Exceptions are swallowed, so a call made while the lyric views are still null, before
		// refresh has built them, does nothing.
		try {
			if (flag) {
				lrcViewFirst.startPlay(playActivity.position());
				lrcViewSecond.startPlay(playActivity.position());
			} else {
				lrcViewFirst.stopPlay();
				lrcViewSecond.stopPlay();
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * @Title: refresh
	 * @Description: 初始化界面资源
	 */
	@Override
	public final void refresh() {
		// Builds every view the other methods use. It must run before them, and it ends with
		// onPageLoad, which starts the first lyric refresh.
		View rootView = findView(R.id.page_title_bar);

		/** 在titlebar基础上自定义了一个titlebar */
		backButton = (ImageButton) rootView
				.findViewById(R.id.title_button_left);
		titleText = (TextView) rootView.findViewById(R.id.txt_bar_title);
		closeButton = (ImageButton) rootView
				.findViewById(R.id.title_button_right);
		// Both title-bar buttons share controlClickListener.
		backButton.setOnClickListener(controlClickListener);
		closeButton.setOnClickListener(controlClickListener);
		artistView = (TextView) rootView
				.findViewById(R.id.txt_bar_title_sec);
		closeButton.setImageResource(R.drawable.dis_icon);
		closeButton.setVisibility(View.VISIBLE);

		pager = (ViewPager) findView(R.id.pager);
		coverImage = (ImageView) findView(R.id.img_1);
		pageViews = new View[2];
		View firstView = LayoutInflater.from(context).inflate(
				R.layout.myplay_item_lrc, null);
		lrcViewFirst = (LrcView) firstView.findViewById(R.id.lrc_view);
		hintView = (TextView) firstView.findViewById(R.id.txt_bar_title);
		// The hint stays visible until AppPrefs records that lyrics were shown, which
		// LyricPageChangeListener does when page 1 is selected.
		if (AppPrefs.isLrcShown()) {
			hintView.setVisibility(View.GONE);
		} else {
			hintView.setVisibility(View.VISIBLE);
		}

		// Page 0 holds the first lyric view and the hint. Page 1 holds the second lyric view,
		// which alone gets a seek listener.
		pageViews[0] = firstView;
		// The page and its lyric view both get the same listener, so a tap anywhere on the page
		// reaches lrcClickListener.
		firstView.setClickable(true);
		firstView.setOnClickListener(lrcClickListener);
		lrcViewFirst.setOnClickListener(lrcClickListener);

		View secondView = LayoutInflater.from(context).inflate(
				R.layout.myplay_item_background, null);
		lrcViewSecond = (LrcView) secondView.findViewById(R.id.lrc_view);
		lrcViewSecond.setSeekListener(new ProgressSeekListener(this));

		secondView.setClickable(true);
		secondView.setOnClickListener(lrcClickListener);
		lrcViewSecond.setOnClickListener(lrcClickListener);
		pageViews[1] = secondView;

		// The adapter serves these two prebuilt views, and the pager starts on page 0, the one
		// with the hint.
		LyricPagerAdapter adapter = new LyricPagerAdapter(
				this, pageViews);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new LyricPageChangeListener(
				this));
		pager.setCurrentItem(0);
		lrcViewFirst.setGravity(Gravity.CENTER);
		lrcViewSecond.setGravity(Gravity.CENTER);
		// When audio exists, both views are placed at its tmp_pos before onPageLoad loads any
		// lyric.
		MediaAudio audio = playActivity.getAudio();
		if (audio != null) {
			updateLyricPosition(audio.tmp_pos);
		}

		fullMenu = new ImageButtonsHolder(this);
		shortMenu = new ImageButtonsHolder(this);
		// Each menu's buttons are looked up inside its own root, so the repeated ids img_1 to
		// img_4 resolve to different views in each menu.
		View menuView = findView(R.id.layout_menu);
		fullMenu.rootView = menuView;
		ImageView buttons[] = new ImageView[] {
				(ImageView) menuView.findViewById(R.id.img_1),
				(ImageView) menuView.findViewById(R.id.img_2),
				(ImageView) menuView.findViewById(R.id.img_3),
				(ImageView) menuView.findViewById(R.id.img_4) };
		fullMenu.buttons = buttons;

		View menuView_less = findView(R.id.layout_menu_less);
		shortMenu.rootView = menuView_less;
		ImageView buttons_less[] = new ImageView[] {
				(ImageView) menuView_less.findViewById(R.id.img_1),
				(ImageView) menuView_less.findViewById(R.id.img_2),
				(ImageView) menuView_less.findViewById(R.id.img_3) };
		shortMenu.buttons = buttons_less;
		// The full menu gets toolbar actions, and the short one gets lyric-offset actions.
		fullMenu.setButtonListener(new PlayPageToolbarClickListener(this));
		shortMenu.setButtonListener(new LyricOffsetClickListener(this));
		// Runs last so that every view onPlayPrepared and loadLyric touch already exists.
		onPageLoad();
		// Turns PlayTimeStats logging on; recycle turns it off again.
		PlayTimeStats.logEnabled = true;
	}

	@Override
	public final void onResume() {
		Logger.d(TAG, "MyPlayPageonResume");
		// Marks the page foreground again and restarts the refresh that onPageUnload stopped.
		onPageLoad();
	}

	/**
	 * 设置状态以及资源的回收
	 */
	@Override
	public final void recycle() {
		// Base cleanup runs first, then this page drops its inner view and pager and turns
		// statistics logging off.
		super.recycle();
		innerView = null;
		PlayTimeStats.logEnabled = false;
		pager = null;
	}

	/**
	 * 菜单的打开关闭以及收藏状态图片的显示
	 */
	public final void toggleMenu() {
		// Any open volume panel is hidden first. The cast on the next line requires the hosting
		// activity to be a PlayActivity.
		Logger.d(TAG, "onMenuClick mIsMenuOpen = " + menuOpen);
		((PlayActivity) activity).hideVolumePanel();

		if (menuOpen) {
			fullMenu.rootView.setVisibility(View.GONE);
			shortMenu.rootView.setVisibility(View.GONE);
		} else {
			fullMenu.rootView.setVisibility(View.VISIBLE);

			// Each open re-reads the bookmark state. The first button shows the filled icon only
			// for a bookmarked current song, and the plain icon when the song is not bookmarked or
			// there is no song.
			if (currentSong != null) {
				if (PlaylistManager.getInstance().isBookmarked(context,
						currentSong.id)) {
					fullMenu.buttons[0]
							.setImageResource(R.drawable.menu_local_sc_1);
				} else {
					fullMenu.buttons[0]
							.setImageResource(R.drawable.menu_local_sc);
				}
			} else {
				fullMenu.buttons[0].setImageResource(R.drawable.menu_local_sc);
			}

			shortMenu.rootView.setVisibility(View.VISIBLE);
		}

		// Flipped after the views change so the next call takes the other branch.
		menuOpen = !menuOpen;
	}

	/**
	 * 播放列表的打开关闭
	 */
	protected final void togglePlayList() {
		// Closing animates the panel down with HideAnimationListener attached and restores the
		// close icon. Opening shows, animates and refreshes the panel and switches to the
		// list-close icon.
		if (playListOpen) {
			Animation hideAnimation = AnimationUtils.loadAnimation(context,
					R.anim.slide_list_panel_down);

			hideAnimation.setAnimationListener(new HideAnimationListener(this));
			playListPanel.rootView.startAnimation(hideAnimation);
			closeButton.setImageResource(R.drawable.dis_icon);
		} else {
			// The panel is built once, on first open, by inflating its ViewStub and wiring item
			// clicks and touches; later opens reuse it.
			if (playListPanel == null) {
				playListPanel = new PlayListHolder(this);
				ViewStub viewStub = (ViewStub) findView(R.id.layout_page2_play_list);
				if (viewStub != null) {
					View inner = viewStub.inflate();
					playListPanel.rootView = inner;
					playListPanel.emptyView = inner
							.findViewById(R.id.listview_empty);
					playListPanel.listView = (ListView) inner
							.findViewById(R.id.list);
					playListPanel.listView
							.setOnItemClickListener(new PlayListItemClickListener(
									this));
					playListPanel.listView
							.setOnTouchListener(new PlayPageTouchListener(this));
				}
			}

			playListPanel.rootView.setVisibility(View.VISIBLE);
			Animation listAnimation = AnimationUtils.loadAnimation(context,
					R.anim.slide_list_panel_up);
			playListPanel.rootView.startAnimation(listAnimation);
			playListPanel.refreshItems();
			closeButton.setImageResource(R.drawable.guan_btn);
		}

		playListOpen = !playListOpen;
	}

	/**
	 * 弹出修改歌曲信息dialog
	 */
	public final void showRenameDialog() {
		// A final copy is taken so the save listener edits the track the dialog was opened for,
		// even if currentSong changes meanwhile.
		final MusicTrack currentSong = this.currentSong;
		if (currentSong != null) {
			final DialogHelper dialogHelper = DialogFactory
					.createLyricDialog(activity);
			final EditText songName = (EditText) dialogHelper.dialog
					.findViewById(R.id.filename_edittext);
			final EditText songArtist = (EditText) dialogHelper.dialog
					.findViewById(R.id.singername_edittext);
			final EditText songAlbum = (EditText) dialogHelper.dialog
					.findViewById(R.id.album_edittext);

			// The values "<未知>" and "<unknown>" become empty fields. A title loses everything from
			// its last dot, so "song.mp3" shows "song" and "a.b.mp3" shows "a.b". Artist and album
			// are shown whole.
			if (("<未知>".equals(currentSong.title) || "<unknown>"
					.equals(currentSong.title))) {
				songName.setText("");
			} else {
				if (currentSong.title.lastIndexOf(".") != -1) {
					songName.setText(currentSong.title.substring(0,
							currentSong.title.lastIndexOf(".")));
				} else {
					songName.setText(currentSong.title);
				}
			}

			if (("<未知>".equals(currentSong.artist) || "<unknown>"
					.equals(currentSong.artist))) {
				songArtist.setText("");
			} else {
				songArtist.setText(currentSong.artist);
			}

			if (("<未知>".equals(currentSong.album) || "<unknown>"
					.equals(currentSong.album))) {
				songAlbum.setText("");
			} else {
				songAlbum.setText(currentSong.album);
			}

			// Only the left button is set; its listener gets the three fields, the song copy and
			// the helper.
			dialogHelper
					.setLeftButton(
							null,
							new LyricSaveClickListener(this, songName,
									songArtist, songAlbum, currentSong,
									dialogHelper));
		} else {
			// With no song, only a toast asking the user to play one first is shown.
			ToastUtil.showToast("请先播放歌曲");
		}
	}

	@Override
	public final void onSaveState() {
	}

	@Override
	public final void onPlayPrepared() {
		Logger.d(TAG, "-------onPlayPrepared()------------");
		// currentSong is refreshed only in playback mode 99; any other mode keeps the previous
		// song for the header, the cover and the lyric.
		if (playActivity.getPlaybackMode() == 99) {
			currentSong = playActivity.getCurrentMusicItem();
		}
		if (currentSong != null) {
			titleText.setText(currentSong.title);
			artistView.setText(currentSong.artist);
		} else {
			titleText.setText("正在播放");
			artistView.setText("");
		}
		if (coverImage != null) {
			if (currentSong != null) {
				int coverSize = MyApplication
						.getAppContext()
						.getResources()
						.getDimensionPixelSize(R.dimen.myplaypage_cover_size);
				ImageView imageView = coverImage;
				MusicTrack track = currentSong;
				// The loading bitmap is decoded on each call at the cover size. The shared loader
				// is created on first use and is given the new bitmap whenever the reference
				// differs.
				Bitmap loadingBitmap = CoverBitmaps.loadResourceBitmap(
						R.drawable.play_disc, coverSize, coverSize);
				if (coverLoader == null) {
					coverLoader = new ImageDownloader(
							MyApplication.getAppContext(), loadingBitmap);
				} else if (coverLoader.getLoadingBitmap() != loadingBitmap) {
					coverLoader.setLoadingBitmap(loadingBitmap);
				}

				if (track != null) {
					// The cover URL falls back from lyricUrl to localUrl, then to a cache path.
					// For example, an album named X gives cacheDir + "/1_X".
					String url = track.lyricUrl;
					if (TextUtils.isEmpty(url)) {
						url = track.localUrl;
					}
					if (TextUtils.isEmpty(url)) {
						url = ImageFileCache.cacheDir + "/" + "1_" + track.album;
					}
					// For a non-http URL with an empty album, the loading bitmap is shown at once.
					// display then loads the cover, and a SongTitleProvider for the track is
					// registered for this URL.
					if (url != null && !url.startsWith("http")) {
						if (TextUtils.isEmpty(track.album)) {
							imageView.setImageBitmap(loadingBitmap);
						}
					}
					coverLoader.display(url, imageView);
					ImageDownloader.registerUrlResolver(url,
							new SongTitleProvider(track));
				}
			} else {
				coverImage.setImageResource(R.drawable.play_disc);
			}
		}
		// The lyric loads after the header and cover, and then a sub-page on top and the base
		// class receive the same event.
		loadLyric();
		if (hasSubPage()) {
			getTopPage().onPlayPrepared();
		}
		super.onPlayPrepared();
	}
}
