/*
 * Checks the server for a newer app version, shows update dialogs and downloads the new package.
 * checkUpdate does nothing unless the "applicationUpgrade" config flag is on. It sends a
 * parameterless request whose reply goes to VersionCheckHandler. The dialog methods place a padded
 * TextView in a DialogHelper dialog, inside a ScrollView when a changelog is shown, and attach
 * click handlers. startDownloadPackage keeps at most one package download in the static
 * currentDownload, aborting the earlier one before it enqueues a new one.
 */
package com.weltetia.app.music.lib.util;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import com.weltetia.app.music.AppPrefs;
import com.weltetia.app.music.MyApplication;
import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.MyActivity;
import com.weltetia.app.music.config.ConfigManager;
import com.weltetia.app.music.data.model.VersionInfo;
import com.weltetia.app.music.lib.http.HttpRequest;
import com.weltetia.app.music.lib.http.HttpTask;
import com.weltetia.app.music.lib.http.RequestManager;
import com.weltetia.app.music.lib.http.ServiceClient;
import com.weltetia.app.music.lib.util.ui.DialogHelper;

import java.io.File;

public final class AppUpdater {
	/**
	 * The one package download tracked across calls; it is null until the first download and is
	 * replaced by each startDownloadPackage call.
	 */
	static HttpTask currentDownload = null;

    /**
     * With autoUpdate true the check runs whatever the "versionupdate" flag says, shows a progress
     * message and hands the request to the activity. With it false the check runs only when that
     * flag is set, and it runs without any visible message.
     */
    public static void checkUpdate(final MyActivity ac, final boolean autoUpdate) {
        Logger.d("Temp", "GlobalInitialization checksofteWareUpdated() -->> ");

        // Master switch: when it is off, even an explicit autoUpdate request returns without doing
        // anything.
        if (!ConfigManager.getBoolean("applicationUpgrade")) {
            return;
        }

        if (autoUpdate || ConfigManager.getBoolean("versionupdate")) {
            if (autoUpdate) ac.showMission("正在检查版本信息...");

            // The handler gets the same flag and activity, so it can decide how to present the
            // result.
            final HttpRequest request = RequestManager.getInstance().newRequestNoParams("versionExecute_upgrade.action",
                    new VersionCheckHandler(autoUpdate, ac));
            request.startUnlessCancelled();

            if (autoUpdate) {
                // The request is registered with the activity only after it has been started, and
                // only on the autoUpdate path.
                ac.addHttpDataLoader(request);
            }
        }
    }

	/**
	 * One-button dialog telling the user the installed version is already the latest; the button's
	 * handler gets the helper so it can close this dialog.
	 */
	public static void showNoUpdateDialog(MyActivity ac) {
		DialogHelper dialogHelper = new DialogHelper();
        TextView message = new TextView(ac);
        message.setTextAppearance(ac, R.style.TextAppearance_Large);
        message.setTextColor(ac.getResources().getColor(R.color.text_color_default));

        message.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT));
        message.setText("当前已经是最新版本");
        // 10 dp is converted to pixels for the device density, so the spacing looks the same on
        // every screen.
        int padding = DensityUtil.dipToPx(10);
        message.setPadding(padding, padding, padding, padding);
        dialogHelper.showDialog(ac, "版本更新", message);
        dialogHelper.setLeftButton("确定", new CancelClick(dialogHelper));
	}

    protected static void startDownloadPackage(VersionInfo versionInfo) {
        // Abort a download that is still running before starting a new one
        try {
            // The aborted flag is set before request.abort() so that a copy loop polling the flag,
            // such as StreamToFileWriter.writeStream, stops even if abort() throws.
            if (currentDownload != null && !currentDownload.aborted) {
                currentDownload.aborted = true;
                if (currentDownload.request != null) {
                    try {
                        currentDownload.request.abort();
                    } catch (Exception ignored) {
                    }
                }
            }
            // Cleared in every case, including when the previous task had already been aborted.
            currentDownload = null;
        } catch (Exception e) {
        }

        final String cacheDir;
        // The directory is created before the path is built, so the download has a folder to write
        // into.
        cacheDir = FileUtils.getCachePath(MyApplication.getAppContext(), File.separator + "app");
        FileUtils.ensureDirectory(cacheDir);

        // The file name depends only on the version; for example, version "2.1" gives
        // Lemusic_2.1.apk, so downloading the same version again reuses the path.
        String savePath = cacheDir + File.separator + "Lemusic_"
                + versionInfo.version + ".apk";
        Logger.i("update", "startDownloadPackage savePath = " + savePath);
        File file = new File(savePath);
        // Any earlier file for this version is removed, so the new download starts from an empty
        // file.
        if (file.exists()) {
            file.delete();
        }
        ServiceClient http = ServiceClient.getInstance();
        // The returned task is stored so that a later call can abort it; the listener gets
        // savePath so it knows where the package is.
        currentDownload = http.enqueueDownload(new PackageDownloadListener(savePath), versionInfo.url, 0L, savePath);
    }

    /**
     * Mandatory-update variant: the changelog scrolls, and the dialog cannot be dismissed by
     * touching outside it. The back key is bound through DialogHelper. Confirm passes versionInfo
     * to ForcedUpdateConfirmClick.
     */
    public static void showForcedUpdateDialog(MyActivity ac, final VersionInfo versionInfo) {
        final DialogHelper dialogHelper = new DialogHelper();
        TextView message = new TextView(ac);

        message.setTextAppearance(ac, R.style.TextAppearance_Large);
        message.setTextColor(ac.getResources().getColor(R.color.text_color_default));
        message.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        int padding = DensityUtil.dipToPx(10);
        message.setPadding(padding, padding, padding, padding);
        String str = MyApplication.getAppContext().getString(R.string.force_update_prompt);
        message.setText(str + "\n\n升级改动：\n" + versionInfo.info);
        ScrollView scrollView = new ScrollView(ac);
        scrollView.addView(message);
        dialogHelper.showDialog(ac, "版本更新", scrollView);
        dialogHelper.setLeftButton("确定", new ForcedUpdateConfirmClick(dialogHelper, versionInfo));
        dialogHelper.setRightButton("取消", new ForcedUpdateCancelClick(dialogHelper));
        // dialog is read only after showDialog, which must already have created it.
        dialogHelper.dialog.setCanceledOnTouchOutside(false);
        dialogHelper.bindBackKey();
    }

    /**
     * Optional-update variant: it has the same scrollable prompt and changelog, plus a "don't
     * prompt again" checkbox.
     */
    public static void showUpdateDialog(MyActivity ac, final VersionInfo versionInfo) {
        final DialogHelper dialogHelper = new DialogHelper();
        TextView textViewinfo = new TextView(ac);
        textViewinfo.setTextColor(ac.getResources().getColor(R.color.text_color_default));

        textViewinfo.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT));
        int padding = DensityUtil.dipToPx(10);
        textViewinfo.setPadding(padding, padding, padding, padding);

        String str = MyApplication.getAppContext().getString(R.string.version_update_prompt);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(str).append("\n\n升级改动：\n").append(versionInfo.info);
        textViewinfo.setText(stringBuilder.toString());
        ScrollView scrollView = new ScrollView(ac);
        scrollView.addView(textViewinfo);

        dialogHelper.showDialog(ac, "版本更新", scrollView);
        dialogHelper.setLeftButton("确定", new UpdateConfirmClick(dialogHelper, versionInfo));

        dialogHelper.setRightButton("取消", new UpdateCancelClick(dialogHelper));


        // The checkbox lives in the dialog's own layout, so this lookup must come after
        // showDialog. Its initial state mirrors the stored preference.
        boolean aBoolean = AppPrefs.isNoPromptUpdate();
        CheckBox checkBox = (CheckBox) dialogHelper.dialog.findViewById(R.id.alert_msg_cb);
        checkBox.setText("不再提示？");
        checkBox.setVisibility(View.VISIBLE);
        checkBox.setChecked(aBoolean);
    }

}
