/*
 * Static entry points for sharing and following. shareAlbum and shareSong build a text message;
 * when a cached cover exists, they copy it to a fixed file and attach it, then sendShareIntent
 * opens the system chooser. followSong, followAlbum and requireDownloadPrivilege first check
 * UserHelper.hasPin. With a login they send an HTTP request or start the download; without one
 * they post a task that leads to the login page or its preparation. confirmUnfollow only shows a
 * dialog, and its confirm button's listener sends the unfollow request.
 */
package com.weltetia.app.music.follow;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.TextView;

import com.weltetia.app.music.MyApplication;
import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.MyActivity;
import com.weltetia.app.music.model.ProductSummary;
import com.weltetia.app.music.model.QualityItem;
import com.weltetia.app.music.data.model.CardInfo;
import com.weltetia.app.music.data.model.MusicTrack;
import com.weltetia.app.music.lib.http.HttpRequest;
import com.weltetia.app.music.lib.http.RequestManager;
import com.weltetia.app.music.lib.http.TextListener;
import com.weltetia.app.music.lib.user.UserHelper;
import com.weltetia.app.music.lib.util.DensityUtil;
import com.weltetia.app.music.lib.util.FileUtils;
import com.weltetia.app.music.lib.util.ImageFileCache;
import com.weltetia.app.music.lib.util.Logger;
import com.weltetia.app.music.lib.util.ui.DialogHelper;
import com.weltetia.app.music.ui.MyPage;

import java.io.File;

/**
 * 分享与关注相关辅助类
 */
public final class ShareHelper
{

    /**
     * 分享专辑
     * 
     * @param ctx
     * @param album
     */
    public static void shareAlbum(Context ctx, ProductSummary album)
    {
        // A skuId of 123 links to the store page 123.html; an empty skuId links to the store root
        // instead.
        String url = TextUtils.isEmpty(album.skuId) ? "http://tunes.store.example" : "http://tunes.store.example/" + album.skuId + ".html";
        // The imageUrl field, when not empty, is appended after the title with a dash.
        String shareContent = "我在 @星河唱片发现了超好听的音乐：《" + album.title + "》"
                + (!TextUtils.isEmpty(album.imageUrl) ? " - " + album.imageUrl : "") + "，分享一下。" + url;

        Uri uri = null;
        // The cover is keyed by album.subtitle: its hashed file name is looked up in the image
        // cache. Without a subtitle, the share is sent as text only.
        if (!TextUtils.isEmpty(album.subtitle))
        {
            try
            {
                String fn = ImageFileCache.hashFileName(album.subtitle);
                if (ImageFileCache.isCached(fn))
                {
                    //创建缓存目录
                    File targetDir = new File(ImageFileCache.cacheDir);
                    targetDir.mkdirs();

                    //拷贝封面文件
                    File srcFile = new File(ImageFileCache.cacheDir + File.separator + fn);
                    // Every album share targets this same file name in the cache directory.
                    File target = new File(ImageFileCache.cacheDir + File.separator + ".album.png");

                    // Only a successful copy produces a URI; otherwise uri stays null and the
                    // share is sent without an image.
                    if (FileUtils.copyFile(srcFile, target))
                    {
                        //拷贝成功后，创建URI对象
                        uri = Uri.fromFile(target);
                    }
                }
            }
            catch (Exception e)
            {
                // 异常时记录日志，分享内容不带封面图
                Logger.logException(e);
            }
        }

        sendShareIntent(ctx, shareContent, uri);
    }

    /**
     * Builds the ACTION_SEND intent for both share methods. The text goes into EXTRA_TEXT and
     * sms_body, and the image URI goes into EXTRA_STREAM only when one exists.
     */
    private static void sendShareIntent(Context ctx, final String shareContent, Uri uri)
    {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("image/png");
        if (uri != null)
        {
            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        }
        sendIntent.putExtra("sms_body", shareContent);
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "分享");
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareContent);
        ctx.startActivity(Intent.createChooser(sendIntent, "分享"));
    }//sendShareIntent

    /**
     * 分享歌曲<br>
     * 
     * @param currentPlay
     * @param ctx
     */
    public static void shareSong(MusicTrack currentPlay, final Context ctx)
    {
        // A null track is ignored: nothing is shared and no chooser opens.
        if (!(currentPlay == null))
        {
            // Uses the same link rule as shareAlbum, but keyed by musicId. The album name, if any,
            // is appended to the title after a slash, giving 《Song/Album》.
            String url = TextUtils.isEmpty(currentPlay.musicId) ? "http://tunes.store.example" : "http://tunes.store.example/" + currentPlay.musicId
                    + ".html";
            String albumTitle = TextUtils.isEmpty(currentPlay.album) ? "" : "/" + currentPlay.album;

            final String shareContent = "我在 @星河唱片发现了超好听的音乐：《" + currentPlay.title + albumTitle + "》"
                    + (!TextUtils.isEmpty(currentPlay.artist) ? " - " + currentPlay.artist : "") + "，分享一下。" + url;

            // For trackType 0, the cover path is rebuilt from the cache directory, a 1_ prefix and
            // the album name. It is written back into the passed track's localUrl.
            if (currentPlay.trackType == 0)
            {
                currentPlay.localUrl = ImageFileCache.cacheDir + "/1_" + currentPlay.album;
            }
            Uri uri = null;
            if (!TextUtils.isEmpty(currentPlay.localUrl))
            {
                try
                {
                    // The cover is looked up by hashing localUrl, so it is found only if the image
                    // cache stored it under that same key.
                    String fn = ImageFileCache.hashFileName(currentPlay.localUrl);
                    if (ImageFileCache.isCached(fn))
                    {
                        //创建缓存目录
                        File targetDir = new File(ImageFileCache.cacheDir);
                        targetDir.mkdirs();

                        //拷贝封面文件
                        File srcFile = new File(ImageFileCache.cacheDir + File.separator + fn);
                        File target = new File(ImageFileCache.cacheDir + File.separator + ".music.png");

                        if (FileUtils.copyFile(srcFile, target))
                        {
                            //拷贝成功后，创建URI对象
                            uri = Uri.fromFile(target);
                        }
                    }
                }
                catch (Exception e)
                {
                    // 异常时记录日志，分享内容不带封面图
                    Logger.logException(e);
                }
            }

            sendShareIntent(ctx, shareContent, uri);

        }//if
    }//shareSong

    /**
     * 关注歌曲
     * 
     * @param track
     * @param page
     * @param activity
     * @param textListener
     */
    public static void followSong(MusicTrack track, final MyPage page, final Activity activity,
            final TextListener textListener)
    {
        if (UserHelper.hasPin())
        {
            // A null track, or one with an empty musicId, is dropped silently: no loading
            // indicator and no message.
            if (track != null && !TextUtils.isEmpty(track.musicId))
            {
                // AddFollowCallback.onComplete hides this loading indicator when the reply
                // arrives.
                page.showLoading("正在添加关注...");

                //请求关注
                AddFollowCallback handler = new AddFollowCallback(page, textListener, activity, track);
                String productId = track.musicId;
                if (TextUtils.isEmpty(productId))
                {
                    throw new NullPointerException("productId cannot be null!");
                }
                ContentValues values = new ContentValues();
                values.put("productId", productId);
                // The add-song request carries a single productId parameter; it is started first
                // and then handed to the page with addRequest.
                HttpRequest request = RequestManager.getInstance().newRequest("myAbout_addSongAbout.action", values,
                        handler);
                request.startUnlessCancelled();
                page.addRequest(request);
            }
        }//if
        else
        {
            // Without a login, a login-page task is posted through postToUi; after login,
            // FollowSongAfterLoginRunnable calls this method again.
            page.postToUi(new LoginBeforeFollowSongRunnable(page, activity, track, textListener));
        }
    }//followSong

    /**
     * 取消关注，先弹窗确认
     * 
     * @param page
     * @param productId
     * @param activity
     * @param textListener
     */
    public static void confirmUnfollow(MyPage page, final String productId, final Activity activity,
            final TextListener textListener)
    {
        // 添加弹窗确认
        final DialogHelper dialog = new DialogHelper();
        TextView tv = new TextView(activity);
        tv.setTextColor(activity.getResources().getColor(R.color.main));
        // Several ids arrive as one comma-separated string: "a,b" splits into 2 parts and the text
        // reads these, while "a" gives 1 part and reads this one. productId must not be null,
        // since split is called on it.
        tv.setText("确定取消关注" + (productId.split(",").length > 1 ? "这些" : "该") + "商品？");
        int p = DensityUtil.dipToPx(10.0F);
        tv.setPadding(p, p, p, p);
        dialog.showDialog(activity, "取消关注", tv);
        // 确认取消
        dialog.setLeftButton("确定", new UnfollowClickListener(page, productId, dialog, textListener, activity));
        dialog.setRightButton("取消", new CancelDialogListener(dialog));
    }//confirmUnfollow  

    /**
     * 关注专辑
     * 
     * @param page
     * @param album
     */
    public static void followAlbum(MyPage page, ProductSummary album, final Activity activity,
            final TextListener textListener)
    {
        if (UserHelper.hasPin())
        {
            page.showLoading("正在添加关注...");

            //请求关注
            AddAlbumFollowCallback handler = new AddAlbumFollowCallback(page, textListener, activity, album);
            // album must be non-null, since its skuId is read here.
            String productId = album.skuId;
            ContentValues values = new ContentValues();
            values.put("productId", productId);
            HttpRequest request = RequestManager.getInstance().newRequest("myAbout_addAlbumAbout.action", values,
                    handler);
            request.startUnlessCancelled();
            page.addRequest(request);
        }//if
        else
        {
            // Without a login, a PrepareRunTask runs on the activity's UI thread and no request is
            // sent.
            activity.runOnUiThread(new PrepareRunTask(page, activity, album, textListener));
        }
    }//followAlbum

    /**
     * 高品质音质下载前检查特权<br>
     * 
     * @param page
     * @param currentPlay
     * @param qualityItem
     */
    public static void requireDownloadPrivilege(MyPage page, MusicTrack currentPlay, QualityItem qualityItem)
    {
        // Checks the login, then the cached user info. Missing info is fetched first with a
        // DataCallback. hasAmount starts the download. Code 13 logs out, broadcasts the account
        // change, and posts LoginBeforePrivilegeRunnable, in that order. Anything else shows the
        // monthly-package prompt.
        if (UserHelper.hasPin())
        {
            CardInfo cardInfo = UserHelper.getCurrentUser();
            if (cardInfo == null)
            {
                // The loading indicator stays up while the user info is fetched; DataCallback gets
                // the page, track and quality to continue with.
                page.showLoading("正在获取用户特权信息");
                UserHelper.fetchMyjdInfo(new DataCallback(page, currentPlay, qualityItem));
            }
            else if (cardInfo.hasAmount)
            {
                // A user with hasAmount set skips all prompts, and the download starts at once
                // through MyPage.startDownload.
                MyPage.startDownload(currentPlay, qualityItem);
            }
            else if (cardInfo.code == 13)
            {
                //需要重新登录
                UserHelper.logout();
                //广播账户更改
                MyApplication.getAppContext().sendBroadcast(new Intent("com.weltetia.app.music.ACTION_ACCOUNT_CHANGE"));
                //登录后重试
                page.activity.runOnUiThread(new LoginBeforePrivilegeRunnable(page, currentPlay, qualityItem));
            }
            else
            {
                final MyActivity activity = page.activity;
                // Without an activity no prompt can be built, so this branch gives no feedback.
                if (activity != null)
                {
                    DialogHelper dialog = new DialogHelper();
                    TextView tv = new TextView(activity);
                    tv.setTextSize(15);
                    tv.setTextColor(activity.getResources().getColor(R.color.main));
                    tv.setText("对不起，你还不是包月用户，不能免费下载高品质歌曲。");
                    tv.setPadding(20, 20, 20, 20);
                    dialog.showDialog(activity, "提示", tv);
                    // 确认取消
                    dialog.setLeftButton("查看包月特权", new OpenMonthlyPackageListener(page, dialog));
                    dialog.setRightButton("取消", new DismissDialogListener(dialog));
                }
            }
        }
        else
        {
            // Without a login, LoginBeforeDownloadRunnable opens the login page, and
            // DownloadPrivilegeRunnable repeats this check afterwards.
            page.activity.runOnUiThread(new LoginBeforeDownloadRunnable(page, currentPlay, qualityItem));
        }
    }
}
