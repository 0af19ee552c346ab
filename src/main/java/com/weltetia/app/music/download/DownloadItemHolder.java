/*
 * Holds the views of one download list row and fills them from a DownloadEntity. bindTask maps the
 * task state to a status icon, a progress drawable style, a status line and its colour. equals
 * compares rows by the id of the task they last bound.
 */
package com.weltetia.app.music.download;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.weltetia.app.music.R;

final class DownloadItemHolder {
	View itemView;
	TextView titleView;
	TextView progressText;
	TextView statusText;

	/**
	 * equals reads this field, so bindTask must run before holders are compared with each other.
	 */
	String taskId;
	View buttonRow;
	ImageView statusIcon;
	ProgressBar progressBar;
	ImageButton actionButton;

	ItemViewHolder viewHolder;
	final DownloadPage owner;

	private DownloadItemHolder(DownloadPage downloadPage) {
		owner = downloadPage;
	}

	DownloadItemHolder(DownloadPage downloadPage, byte byte0) {
		this(downloadPage);
	}

	public final void bindTask(DownloadEntity task) {

		taskId = task.id;

		// States 0 to 3 each get an icon. State 4 or any other value sets resource 0, which clears
		// the image.
		int icon = 0;
		switch (task.state) {
		case 0: // '\0'
			icon = R.drawable.d_ready;
			break;

		case 1: // '\001'
			icon = R.drawable.d_down;
			break;

		case 2: // '\002'
			icon = R.drawable.d_pause;
			break;

		case 3: // '\003'
			icon = R.drawable.d_failed;
			break;

		default:
			icon = 0;
		}
		statusIcon.setImageResource(icon);

		// The old drawable's bounds are copied onto the replacement, so the new style takes the
		// same size.
		Rect rect = progressBar.getProgressDrawable().getBounds();
		Drawable old = null;
		int id = R.drawable.download_loading_style;

		// Waiting and paused use the paused style and failed uses the failed style. Downloading,
		// finished and any other state use the loading style.
		switch (task.state) {
		case 0: // '\0'
		case 2: // '\002'
			id = R.drawable.download_paused_style;
			break;

		case 1: // '\001'
		case 4: // '\004'
			id = R.drawable.download_loading_style;
			break;
		case 3: // '\003'
			id = R.drawable.download_failed_style;
			break;
		default:
			id = R.drawable.download_loading_style;
			break;
		}

		old = owner.context.getResources().getDrawable(id);
		old.setBounds(rect);
		progressBar.setProgressDrawable(old);
		// ProgressBar ignores a value equal to its current one. Stepping through 1 first forces
		// the real value onto the replacement drawable, unless that value is itself 1.
		progressBar.setProgress(1);
		progressBar.setProgress(task.getProgress());
		String sizeText = task.getSizeText();
		progressText.setText(sizeText);
		titleView.setText(task.name);

		// Downloading shows the artist, and waiting, paused and failed show fixed Chinese status
		// text. State 4 keeps the artist from the initial assignment.
		String txt = task.artist;

		if (task.state == 1) {
			txt = task.artist;
		} else if (task.state == 0) {
			txt = "正在等待下载";
		} else if (task.state == 2) {
			txt = "下载已暂停";
		} else if (task.state == 3) {
			txt = "下载失败";
		}

		// The text is gray for every state except failed, which is red. The span covers the whole
		// string.
		int color_id = owner.context.getResources().getColor(R.color.gray_s_title_bcbcb7);

		if (task.state == 3) {
			color_id = owner.context.getResources().getColor(R.color.red_C22F32);
		}

		SpannableString ssb = new SpannableString(txt);
		ssb.setSpan(new ForegroundColorSpan(color_id), 0, txt.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		statusText.setText(ssb);

	}

	@Override
	public final boolean equals(Object obj) {
		// Null and non-holder objects fall back to identity equality. Two holders are equal when
		// their task ids match.
		if (obj == null || !(obj instanceof DownloadItemHolder)) {
			return super.equals(obj);
		} else {
			DownloadItemHolder other = (DownloadItemHolder) obj;
			if (taskId.equals(other.taskId)) {
				return true;
			} else {
				return false;
			}
		}
	}
}
