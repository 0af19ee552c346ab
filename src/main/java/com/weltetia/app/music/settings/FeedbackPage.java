/*
 * Feedback settings page. refresh looks up the type spinner, the two text fields and the submit
 * button, and gives the page to a FeedbackHolder, which reads those fields on click. The other
 * page hooks do nothing.
 */
package com.weltetia.app.music.settings;

import android.widget.EditText;
import android.widget.Spinner;

import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.MyActivity;
import com.weltetia.app.music.ui.MyPage;
import com.weltetia.app.music.ui.RootPage;

/**
 * "意见反馈" settings page: a feedback type, the text and a contact, sent by FeedbackHolder.
 */
public final class FeedbackPage extends MyPage {
    Spinner typeSpinner;
    EditText contentEdit;
    EditText contactEdit;

    public FeedbackPage(MyActivity activity, RootPage host) {
        super(activity, host);
        setContentLayout(R.layout.opinion_layout);
    }

    public void onPageLoad() {
    }

    /**
     * The click listener is attached only after the three fields are set, so FeedbackHolder never
     * sees them unset.
     */
    public void refresh() {
        typeSpinner = (Spinner) findView(R.id.spinner1);
        contentEdit = (EditText) findView(R.id.et1);
        contactEdit = (EditText) findView(R.id.et2);
        findView(R.id.btn_1).setOnClickListener(new FeedbackHolder(this));
    }

    public void onPageUnload() {
    }

    @Override
    public void onEnter() {
        setTitleBar("意见反馈", 8);
    }
}
