/*
 * Hosts the playback page. onCreate adds a MyPlayPage to the content container, binds the control
 * bar, progress bar and volume panel, and fills the progress from the player. Player events from
 * the base activity (prepared, change, state, progress) are forwarded to the page, so its header
 * and lyrics follow playback. The back key goes through cancelMission and then the page's goBack,
 * the menu key goes to the page menu, and the volume keys go to the volume panel. onPause and
 * onResume switch the page's lyric refresh off and on.
 */
package com.weltetia.app.music.play;

import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.media.musicplayer.MediaAudio;
import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.MyPlayActivity;
import com.weltetia.app.music.data.model.MusicTrack;
import com.weltetia.app.music.lib.util.Logger;
import com.weltetia.app.music.lib.util.TimeUtil;
import com.weltetia.app.music.lib.util.ToastUtil;
import com.weltetia.app.music.play.statistics.PlayTimeStats;

/**
 * 音乐播放界面 外层为一个MyPlayPage容器，MyPlayPage存储播放列表、歌词、菜单、页面等功能的实现
 */
public class PlayActivity extends MyPlayActivity {
	public PlayActivityViews controls;
	long playbackPosition;
	/**
	 * Built in onCreate; adjustVolume shows it and hideVolumePanel hides it.
	 */
	PlayBarHolder volumePanel;
	/**
	 * While true, onPlayProgress and onCreate skip updating the progress bar and time texts.
	 */
	boolean userSeeking = false;
	public Handler playHandler = new PlayActivityHandler(this);
	/**
	 * 控制按钮点击监听
	 */
	private View.OnClickListener imgClickListener = new PlayControlClickListener(
			this);
	/**
	 * 拖动进度条监听
	 */
	private SeekBar.OnSeekBarChangeListener progressSeekListener = new PlayProgressListener(
			this);
	/**
	 * Null until onCreate creates it. Most callbacks check for null, but onKeyDown, onDestroy and
	 * onPlayCompleted assume it exists.
	 */
	MyPlayPage playPage;

	@Override
	protected void onCreate(Bundle onsavedinstancestate) {
		super.onCreate(onsavedinstancestate);
		setContentView(R.layout.player_main);

		// Statistics logging is switched on here and off in onDestroy.
		PlayTimeStats.logEnabled = true;
		ViewGroup gContentContainer = (ViewGroup) findViewById(R.id.content_container);
		// The page is created and its layout added before the controls are bound.
		playPage = new MyPlayPage(this);
		gContentContainer.addView(playPage.getContentLayout());
		controls = new PlayActivityViews(this);
		View controlBar = findViewById(R.id.layout_player_controller);
		controls.prevButton = (ImageView) controlBar
				.findViewById(R.id.img_1);
		controls.playButton = (ImageView) controlBar
				.findViewById(R.id.img_2);
		controls.nextButton = (ImageView) controlBar
				.findViewById(R.id.img_3);
		controls.listButton = (ImageView) controlBar
				.findViewById(R.id.img_4);
		controls.cycleButton = (ImageView) controlBar
				.findViewById(R.id.img_5);
		controls.currentTimeText = (TextView) controlBar
				.findViewById(R.id.txt_bar_title);
		controls.totalTimeText = (TextView) controlBar
				.findViewById(R.id.txt_bar_title_sec);
		controls.progressBar = (SeekBar) controlBar
				.findViewById(R.id.play_progress);
		controls.progressBar.setProgress(0);
		controls.progressBar.setOnSeekBarChangeListener(progressSeekListener);
		// 按名称 img_1 ~ img_5 查找控制按钮并设置点击监听
		for (int i = 0; i < 5; i++) {
			try {
				int id = R.id.class.getField("img_" + (i + 1)).getInt(null);
				controlBar.findViewById(id).setOnClickListener(
						imgClickListener);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				continue;
			} catch (SecurityException e) {
				e.printStackTrace();
				continue;
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				continue;
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
				continue;
			}
		}

		volumePanel = new PlayBarHolder(this);
		View volumeBar = findViewById(R.id.layout_volume_bar);
		volumePanel.rootView = volumeBar;
		volumePanel.logoImage = (ImageView) volumeBar
				.findViewById(R.id.img_1);
		volumePanel.logoImage.setOnClickListener(new DismissClickListener(this));
		volumePanel.volumeIcon = (ImageView) volumeBar
				.findViewById(R.id.img_2);
		volumePanel.seekBar = (SeekBar) volumeBar
				.findViewById(R.id.play_progress);
		volumePanel.seekBar.setOnSeekBarChangeListener(new VolumeSeekListener(
				this));

		// Modes 1, 2 and 0 pick the order, repeat and random icons; any other mode keeps the
		// layout's icon.
		int playMode = getMode();
		if (playMode == 1) {
			controls.cycleButton
					.setImageResource(R.drawable.play_all_loop);
		} else if (playMode == 2) {
			controls.cycleButton
					.setImageResource(R.drawable.play_single_loop);
		} else if (playMode == 0) {
			controls.cycleButton
					.setImageResource(R.drawable.play_shuff);
		}
		// Initial progress is shown only for a mode-99 song when no seek is under way. A positive
		// player position is scaled to a percent of the duration, so 30000 of 120000 gives 25.
		if (!userSeeking && controls != null && getCurrentSong() != null) {
			int bufferedProgress = getCurrentPosition();
			if (bufferedProgress > 0) {
				controls.progressBar
						.setProgress((int) (bufferedProgress * 100 / duration()));
				controls.currentTimeText.setText(TimeUtil
						.formatDuration(position()));
				controls.totalTimeText.setText(TimeUtil
						.formatDuration(duration()));
			} else {
				// Otherwise the audio's tmp_pos is scaled the same way. Any exception, such as
				// division by a zero duration, is swallowed and the bar keeps 0.
				MediaAudio audio = getAudio();
				if (audio != null && !userSeeking && controls != null) {
					try {
						controls.progressBar
								.setProgress((int) (audio.tmp_pos * 100L / audio.duration));
						controls.currentTimeText.setText(TimeUtil
								.formatDuration(audio.tmp_pos));
						controls.totalTimeText.setText(TimeUtil
								.formatDuration(audio.duration));
					} catch (Exception ex) {
					}
				}
			}
		}
	}

	final MusicTrack getCurrentSong() {
		// Only playback mode 99 yields a song. Null in any other mode stops onPlayProgress and
		// onCreate from updating the progress.
		if (getPlaybackMode() == 99) {
			return getCurrentMusicItem();
		}
		return null;
	}

	final void adjustVolume(final int keyCode) {
		// Keys other than volume up and down change nothing, so toggleVolumePanel passes
		// KEYCODE_UNKNOWN just to show the panel at the current level.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER, 8);
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE, 8);
		}
		volumePanel.rootView.setVisibility(View.VISIBLE);
		int streamVolume = mAudioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		int maxStreamVolume = mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		Logger.d("PlayActivity", "streamVolume = " + streamVolume);
		Logger.d("PlayActivity", "maxStreamVolume = " + maxStreamVolume);
		// The seek bar shows the volume as a percent of the stream maximum using integer division,
		// so 7 of 15 gives 46.
		volumePanel.seekBar.setProgress((streamVolume * 100) / maxStreamVolume);
		// A zero volume switches to the mute icon.
		if (streamVolume == 0) {
			volumePanel.volumeIcon.setImageResource(R.drawable.play_no);
		} else {
			volumePanel.volumeIcon.setImageResource(R.drawable.play_small_icon);
		}
	}

	public final void hideVolumePanel() {
		// isShown also needs every ancestor to be visible, so a panel under a hidden parent is
		// left as it is.
		if (volumePanel.rootView.isShown()) {
			volumePanel.rootView.setVisibility(View.GONE);
		}
	}

	/**
	 * The control bar's volume button: shows the panel at the current level, or hides it.
	 */
	final void toggleVolumePanel() {
		if (volumePanel.rootView.isShown()) {
			hideVolumePanel();
		} else {
			adjustVolume(KeyEvent.KEYCODE_UNKNOWN);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent keyEvent) {
		// While the page is animating, or before it exists, key events are swallowed by returning
		// true.
		return playPage != null && !playPage.isAnimating() ? super
				.dispatchKeyEvent(keyEvent) : true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent motionEvent) {
		// Touches are swallowed under the same conditions.
		return playPage != null && !playPage.isAnimating() ? super
				.dispatchTouchEvent(motionEvent) : true;
	}

	@Override
	public void finish() {
		super.finish();
		// The exit transition is set right after super.finish, as overridePendingTransition
		// requires.
		this.overridePendingTransition(R.anim.myplay_open_enter,
				R.anim.slide_list_panel_down);
	}

	@Override
	protected void onDestroy() {
		// The page is recycled before controls is cleared; a null controls makes onPlayProgress
		// skip any later update.
		playPage.recycle();
		PlayTimeStats.logEnabled = false;
		controls = null;
		super.onDestroy();
	}

	/**
	 * 返回键、菜单键及音量键的处理
	 * 
	 * @Title: onKeyDown
	 * @param keyCode
	 * @param keyevent
	 * @return boolean
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyevent) {
		boolean consumed = true;
		// Back is offered first to cancelMission and then to the page's goBack, and the activity
		// finishes only when neither consumes it. The menu key toggles the page menu only when no
		// sub-page is on top; otherwise it falls through to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!cancelMission() && !playPage.goBack(false)) {
				finish();
			}
		} else if (keyCode == KeyEvent.KEYCODE_MENU && !playPage.hasSubPage()) {
			playPage.toggleMenu();
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			adjustVolume(keyCode);
		} else {
			consumed = super.onKeyDown(keyCode, keyevent);
		}

		return consumed;
	}

	/**
	 * 界面暂停时停止歌词刷新
	 * 
	 * @Title: onPause
	 * @return void
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (playPage != null) {
			// Stops lyric refresh scheduling; onResume re-runs onPageLoad through the page's
			// onResume.
			playPage.onPageUnload();
		}
	}

	@Override
	public void onPlayChange(boolean isRepeatCurrent) {
		// Super runs first, then the page reloads or resets for the new song.
		super.onPlayChange(isRepeatCurrent);
		Logger.d("PlayActivity", "--------------onPlayChange------------- isRepeatCurrent = "
				+ isRepeatCurrent);
		if (playPage != null) {
			playPage.onPlayChange(isRepeatCurrent);
		}
	}

	@Override
	public void onPlayCompleted() {
		Logger.d("PlayActivity", "---------------onPlayCompleted-----------------");
		playPage.onSaveState();
	}

	/**
	 * 播放歌曲失败时给出的提示
	 * 
	 * @Title: onPlayFailed
	 * @param ebookTrack
	 * @param playerState
	 */
	@Override
	public void onPlayFailed(final MusicTrack ebookTrack, final int playerState) {
		Logger.d("PlayActivity", "--------------onPlayFailed------------- errorType = "
				+ playerState);
		// Player states 1 to 3 toast that the track failed to open, and state 4 toasts a network
		// error. Other states only log, and the base class receives the failure in every case.
		switch (playerState) {
		case 1:
		case 2:
		case 3:
			if (ebookTrack != null) {
				ToastUtil.showToast(ebookTrack.title + "打开失败");
			}
			break;
		case 4:
			ToastUtil.showToast("网络错误");
			break;
		default:
			break;
		}
		super.onPlayFailed(ebookTrack, playerState);
	}

	@Override
	public void onPlayPrepared() {
		Logger.d("PlayActivity", "-------onPlayPrepared()------------");
		// The page updates before the base class sees the event.
		if (playPage != null) {
			playPage.onPlayPrepared();
		}
		super.onPlayPrepared();
	}

	@Override
	public void onPlayProgress(int arg0, int arg1) {
		super.onPlayProgress(arg0, arg1);
		if (!userSeeking && controls != null && getCurrentSong() != null) {
			// arg0 goes straight to the progress bar, while the time texts read position and
			// duration from the player.
			controls.progressBar.setProgress(arg0);
			controls.currentTimeText.setText(TimeUtil.formatDuration(position()));
			controls.totalTimeText.setText(TimeUtil.formatDuration(duration()));
		}
	}

	@Override
	protected void onPlaystateChanged(boolean isPlaying) {
		super.onPlaystateChanged(isPlaying);
		Logger.d("PlayActivity", "--------------onPlaystateChanged------------- isPlaying = "
				+ isPlaying);
		if (isPlaying) {
			// uploadType is 1 while playing and 2 otherwise, and the nextButton icon follows the
			// same state. The page then starts or stops its lyric views.
			PlayTimeStats.uploadType = 1;
			controls.nextButton.setImageResource(R.drawable.ic_next_player);
		} else {
			PlayTimeStats.uploadType = 2;
			controls.nextButton
					.setImageResource(R.drawable.ic_next_player_pause);
		}
		if (playPage != null) {
			playPage.onPlayStateChanged(isPlaying);
		}
	}

	/**
	 * 界面恢复时刷新播放页
	 * 
	 * @Title: onResume
	 * @return void
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Skips the page refresh on the resume right after onCreate; later resumes re-run
		// onPageLoad through onResume.
		if (!isOnCreated && playPage != null) {
			playPage.onResume();
		}
		isOnCreated = false;
	}

	/**
	 * @param view
	 *            加上动画
	 */
	@Override
	public void showPlayAnimation(View view) {
		// Animates the given view using controls.nextButton and the music_player_play drawable.
		showAnimationForView(view, controls.nextButton,
				R.drawable.music_player_play);
	}
}
