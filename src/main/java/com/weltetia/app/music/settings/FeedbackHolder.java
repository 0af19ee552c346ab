package com.weltetia.app.music.settings;

import android.content.ContentValues;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.weltetia.app.music.R;
import com.weltetia.app.music.lib.http.RequestManager;
import com.weltetia.app.music.lib.util.ToastUtil;

/**
 * The submit button of FeedbackPage: sends the feedback, and FeedbackCallback handles the answer.
 */
final class FeedbackHolder implements View.OnClickListener {
    final FeedbackPage page;

    FeedbackHolder(FeedbackPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        String content = page.contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(page.context.getString(R.string.opinion_error));
            return;
        }
        ContentValues values = new ContentValues();
        values.put("type", page.typeSpinner.getSelectedItemPosition());
        // Form values go out as they are, so free text is encoded here.
        values.put("content", Uri.encode(content));
        values.put("contact", Uri.encode(page.contactEdit.getText().toString().trim()));
        page.showLoading("正在提交...");
        RequestManager.getInstance().newRequest("opinion_addOpinion.action", values, new FeedbackCallback(this)).startUnlessCancelled();
    }
}
