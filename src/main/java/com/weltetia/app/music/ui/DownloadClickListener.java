/*
 * Confirm button of the quality dialog. It looks for the adapter item marked selected. With none,
 * a toast asks for a choice and the dialog stays open. Otherwise the dialog closes, and the
 * response's song and that quality go to MyPage.downloadTrack.
 */
package com.weltetia.app.music.ui;

import android.view.View;

import com.weltetia.app.music.lib.util.ToastUtil;
import com.weltetia.app.music.lib.util.ui.DialogHelper;
import com.weltetia.app.music.model.QualityItem;
import com.weltetia.app.music.model.QualityResponse;

/**
 * Confirm button of the quality dialog: downloads the song in the selected quality.
 */
final class DownloadClickListener implements View.OnClickListener {
	final MyPage page;
	private final QualityAdapter adapter;
	private final QualityResponse response;
	private final DialogHelper dialogHelper;

	DownloadClickListener(MyPage page, QualityAdapter adapter, QualityResponse response, DialogHelper dialogHelper) {
		this.page = page;
		this.adapter = adapter;
		this.response = response;
		this.dialogHelper = dialogHelper;
	}

	@Override
	public final void onClick(View v) {
		QualityItem selected = null;
		// The scan stops at the first marked item, so if several are marked, the earliest in
		// adapter order wins.
		for (int i = 0; i < adapter.getCount(); i++) {
			QualityItem item = (QualityItem) adapter.getItem(i);
			if (item.selected) {
				selected = item;
				break;
			}
		}
		if (selected == null) {
			ToastUtil.showToast("请选择下载品质");
			return;
		}
		dialogHelper.dismiss();
		MyPage.downloadTrack(page, response.song, selected);
	}
}
