/*
 * Static helpers that build the app's dialogs in code and start playback or pages from track
 * lists. Each dialog is shown through a DialogHelper and wired to one of the small listener
 * classes in this package. deleteTracks runs deleteTracksNow either on the calling thread or in
 * DeleteTracksTask, and runs the caller's callback after the work in both cases. The play helpers
 * check the list, hand it to the MyPlayActivity, and may then show the page's play animation.
 */
package com.weltetia.app.music.dialogs;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.MyActivity;
import com.weltetia.app.music.activity.MyPlayActivity;
import com.weltetia.app.music.data.model.MusicTrack;
import com.weltetia.app.music.lib.util.DensityUtil;
import com.weltetia.app.music.lib.util.FileUtils;
import com.weltetia.app.music.lib.util.ToastUtil;
import com.weltetia.app.music.lib.util.ui.DialogHelper;
import com.weltetia.app.music.model.ProductInfo;
import com.weltetia.app.music.mymusic.browse.PlaylistPage;
import com.weltetia.app.music.mymusic.media.MusicDatabase;
import com.weltetia.app.music.mymusic.media.PlaylistManager;
import com.weltetia.app.music.ui.MyPage;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

/**
 * util for dialog
 */
public final class DialogFactory {

    /**
     * delete the track
     *
     * @param paramsContext
     * @return
     */
    public static DialogHelper createDeleteConfirmDialog(Context paramsContext) {
        DialogHelper dialogHelper = new DialogHelper();

        // The row is at least list_minheight tall, padded by content_edge_space on every side but
        // the bottom, and its children are centred.
        LinearLayout contentLayout = new LinearLayout(paramsContext);
        contentLayout.setMinimumHeight((int) paramsContext.getResources().getDimension(R.dimen.list_minheight));
        int padding = (int) paramsContext.getResources().getDimension(R.dimen.content_edge_space);
        contentLayout.setPadding(padding, padding, padding, 0);
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.setGravity(Gravity.CENTER);

        CheckBox checkBox = new CheckBox(paramsContext);
        checkBox.setBackgroundResource(R.drawable.btn_check_label_background);
        checkBox.setButtonDrawable(R.drawable.checkbox);
        // A fixed id lets code that holds the content view find this checkbox after the dialog is
        // shown.
        checkBox.setId(R.id.btn_checkbox);
        // A click anywhere on the row toggles the checkbox; with duplicate parent state enabled on
        // the next line, the checkbox also draws the row's pressed state.
        contentLayout.setOnClickListener(new CheckBoxToggleListener(checkBox));
        checkBox.setDuplicateParentStateEnabled(true);
        contentLayout.addView(checkBox, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView textView = new TextView(paramsContext);
        textView.setText("同时删除本地文件？");
        textView.setTextAppearance(paramsContext, R.style.t_large);
        // The left gap is 20 raw pixels, not a dimension resource, so it does not scale with
        // screen density.
        textView.setPadding(20, 0, 0, 0);
        textView.setTextColor(paramsContext.getResources().getColor(R.color.black_title_424242));
        // Weight 1.0 lets the label take the width the checkbox leaves.
        contentLayout.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));

        dialogHelper.showDialog(paramsContext, "提示", contentLayout);

        // The right button gets a null label, and its click only dismisses the dialog.
        dialogHelper.setRightButton(null, new DeleteDialogDismissListener(dialogHelper));
        return dialogHelper;
    }

    /**
     * Empty list: only the callback runs. One to three tracks: deleteTracksNow runs on the calling
     * thread, then the callback. More than three, e.g. five: a progress dialog that cannot be
     * cancelled is shown and DeleteTracksTask does the work, running the callback in
     * onPostExecute. The early return keeps the callback from running a second time here.
     */
    public static void deleteTracks(MyActivity activity, int paramInt, Vector<MusicTrack> paramVector, Runnable paramRunnable) {
        if (paramVector.size() > 0) {
            ProgressDialog localProgressDialog;
            if (paramVector.size() > 3) {
                localProgressDialog = ProgressDialog.show(activity, null, "正在处理");
                localProgressDialog.setCancelable(false);
                new DeleteTracksTask(localProgressDialog, activity, paramInt, paramVector, paramRunnable).execute(new Void[]{null});
                return;
            }
            deleteTracksNow(activity, paramInt, paramVector);
        }
        paramRunnable.run();
    }

    /**
     * create playlist
     *
     * @param paramActivity
     * @param paramBoolean  whether jump to add music page
     */
    public static void showCreatePlaylistDialog(MyActivity paramActivity, boolean paramBoolean) {
        DialogHelper dialogHelper = new DialogHelper();

        LinearLayout localLinearLayout = new LinearLayout(paramActivity);
        EditText localEditText = new EditText(paramActivity);
        localEditText.setMinHeight(DensityUtil.dipToPx(36.0F));
        localEditText.setBackgroundResource(R.drawable.input_bg);
        // Padding is 1.5 times content_edge_space, truncated to int before and after the multiply;
        // e.g. 15.5px becomes 15, then 22.5, then 22.
        int padding = (int) (1.5D * (int) paramActivity.getResources().getDimension(R.dimen.content_edge_space));
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT for width and height; the margins are then
        // set on the LinearLayout.LayoutParams that addView created.
        localLinearLayout.addView(localEditText, -1, -2);
        ((LinearLayout.LayoutParams) localEditText.getLayoutParams()).setMargins(padding, 0, padding, 0);
        localEditText.setLayoutParams((ViewGroup.LayoutParams) localEditText.getLayoutParams());
        dialogHelper.showDialog(paramActivity, "新建歌单", localLinearLayout);
        // A touch outside the dialog does not cancel it.
        dialogHelper.disableCancelOnTouchOutside();
        // The left button creates the playlist and the right one cancels; both get an empty label
        // string.
        dialogHelper.setLeftButton("", new CreatePlaylistClickListener(localEditText, paramActivity, dialogHelper, paramBoolean));
        dialogHelper.setRightButton("", new CreatePlaylistCancelListener(dialogHelper));
    }

    /**
     * 播放
     *
     * @param myPlayActivity
     * @param songs              歌曲列表
     * @param startPlayingInList 要播放的歌曲索引，-1 表示随机播放
     * @param paramView          播放图标动画
     * @param paramBoolean       非本地歌曲是否加入播放列表后播放
     */
    public static void playTrack(MyPlayActivity myPlayActivity, Vector<MusicTrack> songs, int startPlayingInList, View paramView, MyPage paramMyPage, boolean paramBoolean) {
        if ((songs != null) && (songs.size() != 0)) {
            boolean bool = true;
            // -1 hands the whole list to shufflePlay, with no check on any track.
            if (startPlayingInList == -1) {
                songs.get(0);
                myPlayActivity.shufflePlay(songs);
            } else {
                MusicTrack localMusicTrack = songs.get(startPlayingInList);

                // trackType 0 is handled as a local file. If its path does not exist, a toast says
                // either that the song is missing or, when no SD card is mounted, to mount one.
                // The method then returns without playing or animating.
                switch (localMusicTrack.trackType) {
                    case 0:
                        String str = localMusicTrack.path;
                        if (!new File(str).exists()) {
                            boolean isMounted = FileUtils.isSdCardMounted();
                            if (isMounted) {
                                ToastUtil.showToast("该歌曲不存在");
                            } else {
                                ToastUtil.showToast("请先装载SD卡");
                            }
                            return;
                        }

                        myPlayActivity.play(songs, startPlayingInList);
                        break;
                    // Other track types skip the file check; paramBoolean picks
                    // addToPlaylistAndPlay over plain play.
                    default:
                        //普通播放
                        if (paramBoolean)
                            myPlayActivity.addToPlaylistAndPlay(songs, startPlayingInList);
                        else
                            myPlayActivity.play(songs, startPlayingInList);
                        break;
                }
            }
            // The animation runs only when a view is given; the missing-file return above skips
            // it.
            if ((bool) && (paramView != null)) {
                paramMyPage.showPlayAnimation(paramView);
            }
        }
    }

    /**
     * @param paramView 　播放图标动画
     * @param songs     　歌曲列表
     */
    public static void playFreeTracks(MyPage musicPage, Vector<ProductInfo> songs, int paramInt, View paramView) {
        if ((songs == null) || (songs.isEmpty())) {
            ToastUtil.showToast("歌曲列表为空");
            return;
        }
        Vector localVector = new Vector(0);
        for (ProductInfo product : songs) {
            if (product != null) {
                // A paramInt other than -1 overwrites every product's state, while -1 recomputes
                // it with computeState(true); either way the passed products are changed in place.
                // Null entries are skipped.
                if (paramInt != -1) {
                    product.state = paramInt;
                } else {
                    product.state = product.computeState(true);//重新计算状态
                }
                // Only available products become song entries, so a list with no available product
                // ends at the second toast.
                if (product.isAvailable()) {
                    localVector.add(product.toSongInfo());
                }
            }
        }
        if (localVector.isEmpty()) {
            ToastUtil.showToast("暂无免费歌曲");
            return;
        }
        ((MyPlayActivity) musicPage.activity).play(localVector, 0);
        // Playback starts at index 0 of the filtered list, through musicPage.activity cast to
        // MyPlayActivity.
        if (paramView != null)
            musicPage.showPlayAnimation(paramView);
    }

    /**
     * start the play list page
     *
     * @param musicPage
     * @param songs     歌曲列表
     * @param values    歌单信息
     */
    public static void openPlaylistPage(MyPage musicPage, Vector songs, ContentValues values) {
        // A null or empty song list opens nothing.
        if ((songs == null) || (songs.size() <= 0)) {
            return;
        }

        // The new page shares the current page's activity and host, and it is filled by setData
        // before startPage shows it.
        PlaylistPage playListPage = new PlaylistPage(musicPage.activity, musicPage.getHost());
        playListPage.setData(songs, values);
        musicPage.startPage(playListPage);
    }

    /**
     * Shows the load_lrc_dialog layout under a lyric-download title and returns the helper; the
     * right button's click only dismisses the dialog.
     */
    public static DialogHelper createLyricDialog(Context paramContext) {
        DialogHelper dialogHelper = new DialogHelper();

        View contentView = View.inflate(paramContext, R.layout.load_lrc_dialog, null);
        dialogHelper.showDialog(paramContext, "歌词下载", contentView);
        dialogHelper.setRightButton(null, new LyricDialogDismissListener(dialogHelper));
        return dialogHelper;
    }

    /**
     * First gives an id to each track that has none, then passes the whole list to
     * PlaylistManager.
     */
    static void deleteTracksNow(MyActivity myActivity, int plid, Vector<MusicTrack> songs) {
        if (songs != null) {
            Iterator<MusicTrack> iterator = songs.iterator();
            MusicTrack localMusicTrack;
            String str;
            while (iterator.hasNext()) {
                localMusicTrack = iterator.next();
                if (TextUtils.isEmpty(((MusicTrack) localMusicTrack).id)) {
                    // An id-less track of type 0 is skipped and keeps its empty id; any other
                    // id-less track is upserted into MusicDatabase, and the returned id is written
                    // onto the track.
                    if (((MusicTrack) localMusicTrack).trackType == 0) {
                        continue;
                    }
                    MusicDatabase.getInstance();
                    str = MusicDatabase.upsertTrack(myActivity, localMusicTrack);
                    localMusicTrack.id = str;
                }
            }
        }

        // plid 为 1 时标记收藏，否则加入对应歌单
        if (plid == 1) {
            PlaylistManager.getInstance();
            PlaylistManager.setBookmarked(myActivity, true, songs.toArray(new MusicTrack[0]));
        } else {
            PlaylistManager.getInstance();
            PlaylistManager.addToPlaylist(myActivity, songs, plid);
        }
    }
}
