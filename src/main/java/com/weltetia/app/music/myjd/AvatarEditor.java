/*
 * Lets the user replace their profile picture from the "me" page. Tapping the image view opens a
 * two-item dialog, and DialogItemListener then starts either the camera, which writes to the fixed
 * file from getCameraImageFile, or the gallery picker. The crop activity returns a 150 by 150
 * bitmap, which is JPEG-compressed, Base64-encoded and posted to the upload action;
 * AvatarUploadCallback reloads the host page on success. The steps are linked only through
 * activity results tagged with the request codes below, and cropPhoto's result is what
 * uploadCroppedAvatar expects.
 */
package com.weltetia.app.music.myjd;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.MyActivity;
import com.weltetia.app.music.lib.http.HttpResponseHandler;
import com.weltetia.app.music.lib.http.RequestManager;
import com.weltetia.app.music.lib.util.Base64Util;
import com.weltetia.app.music.lib.util.FileConstants;
import com.weltetia.app.music.lib.util.FileUtils;
import com.weltetia.app.music.lib.util.ImageDownloader;
import com.weltetia.app.music.lib.util.Logger;
import com.weltetia.app.music.lib.util.ui.DialogHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * “我”部分的头像编辑器
 */
public final class AvatarEditor implements View.OnClickListener {
	private ImageView imageView = null;
	/**
	 * Package-private so that AvatarUploadCallback can call reload on it after a successful
	 * upload.
	 */
	MyJDPage host;
	private MyActivity activity;

	private ImageDownloader callback;

	/**
	 * Reads host.activity once here, so the host's activity must already be set. The image view
	 * itself becomes the tap target that opens the dialog.
	 */
	public AvatarEditor(MyJDPage host, ImageView imageView) {
		this.host = host;
		activity = this.host.activity;
		this.imageView = imageView;
		this.imageView.setOnClickListener(this);
	}

	/**
	 * Request codes for the gallery pick, camera capture and crop activities started below; their
	 * results come back tagged with these values.
	 */
	private static int PICK_REQUEST_CODE = 1;
	private static int CAMERA_REQUEST_CODE = 2;
	private static int CROP_REQUEST_CODE = 3;

	/**
	 * Returns null when no SD card is mounted or building the path throws. The file name is fixed,
	 * so each capture overwrites the same file in the app's image directory on external storage.
	 */
	public static File getCameraImageFile() {
		File cameraFile = null;
		try {
			if (FileUtils.isSdCardMounted()) {
				// create a File object for the parent directory
				File imageDir = new File(Environment
						.getExternalStorageDirectory().getAbsolutePath()
						+ FileConstants.APP_DIR + "/image");
				if (!imageDir.exists()) {
					imageDir.mkdir();
				}
				cameraFile = new File(imageDir, "/android_user_no_image.jpg");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cameraFile;
	}

	/**
	 * Kept so that DialogItemListener can dismiss it; each tap replaces the previous reference.
	 */
	AlertDialog dialog = null;

	@Override
	public final void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("修改头像");
		final String items[] = { "拍照上传", "本地上传" };
		builder.setItems(items, new DialogItemListener(this, items));
		dialog = builder.show();
	}

	public final void pickFromGallery() {
		// Create an intent to "pick" the file.
		final Intent getFile = new Intent(Intent.ACTION_PICK, null);
		// Set the desired file extension type, notice the asterisk in
		// the type name
		getFile.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(getFile, PICK_REQUEST_CODE);
	}

	public final void setCallback(ImageDownloader callback) {
		this.callback = callback;
	}

	/**
	 * uri must be non-null, because it is logged through toString. With return-data true, the crop
	 * activity returns the cropped bitmap in the "data" extra that uploadCroppedAvatar reads, at a
	 * 1:1 aspect and 150 by 150 pixels.
	 */
	public final void cropPhoto(Uri uri) {
		Logger.debug("Temp", "startPhotoZoom uri -->> " + uri.toString());
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, CROP_REQUEST_CODE);
	}

	/**
	 * Does nothing when the result has no extras or no "data" bitmap. Otherwise the whole JPEG
	 * goes to the server as a single img form value.
	 */
	public final void uploadCroppedAvatar(Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras != null) {
			Bitmap bitmap = extras.getParcelable("data");
			if (bitmap == null)
				return; // no cropped picture came back
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The bitmap is recycled right after compression, since its bytes are already in baos.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			byte[] arrays = baos.toByteArray();
			// Only the plus sign is escaped, because form decoding turns a raw + into a space. For
			// example, "ab+c=" is sent as "ab%2Bc=", with / and = left unchanged.
			String b64 = Base64Util.encode(arrays).replaceAll("\\+", "%2B");
			HttpResponseHandler handler = new AvatarUploadCallback(this);
			ContentValues args = new ContentValues();
			args.put("img", b64);
			RequestManager.getInstance().newRequest("myjd_uploadHeadImg.action",
					args, handler).startUnlessCancelled();
		}
	}

	/**
	 * The camera writes its full-size picture to the getCameraImageFile path instead of returning
	 * it in the result. Without an SD card, a notice dialog is shown instead, but only if an
	 * activity is present.
	 */
	public final void openCamera() {
		// 先判断SD卡是否存在
		if (FileUtils.isSdCardMounted()) {
			Intent intentFromCapture = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(getCameraImageFile()));
			activity.startActivityForResult(intentFromCapture,
					CAMERA_REQUEST_CODE);
		} else {
			if (activity != null) {
				DialogHelper dialog = new DialogHelper();
				TextView msg = new TextView(activity);
				msg.setTextSize(15);
				msg.setTextColor(activity.getResources().getColor(
						R.color.black));
				msg.setText("您的手机没有安装SD卡，请安装SD卡后重试！");
				msg.setPadding(20, 20, 20, 20);
				dialog.showDialog(activity, "提示", msg);
				dialog.setLeftButton("确定", new NoSdCardDismissListener(this,
						dialog));
			}
		}
	}
}
