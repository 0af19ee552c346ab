/*
 * Runs a search from a SearchResultPage's input. Blank input gets focus, a shake and a prompt, and
 * input equal to the current keyword gets a prompt. Anything else hides the keyboard, stores the
 * trimmed word as the keyword and in the history, and passes it to each child page through onData.
 */
package com.weltetia.app.music.adapter.online;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import com.weltetia.app.music.R;
import com.weltetia.app.music.lib.util.ToastUtil;
import com.weltetia.app.music.ui.MyPage;

import java.util.List;

final class SearchClickListener implements View.OnClickListener {

	final SearchResultPage owner;

	SearchClickListener(SearchResultPage owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Animation anim;
		final String word;
		
		word = owner.searchInput.getText().toString();
		// Whitespace-only input counts as empty; for example "   " trims to "".
		if (TextUtils.isEmpty(word.trim())) {
			// The input is made focusable first, because requestFocus has no effect on a view that
			// cannot take focus.
			owner.searchInput.setFocusable(true);
			owner.searchInput.setFocusableInTouchMode(true);
			owner.searchInput.requestFocus();

			anim = AnimationUtils.loadAnimation(owner.activity, R.anim.shake2);
			owner.searchInput.setAnimation(anim);
			ToastUtil.showToast("请输入关键词");
		} else if (word.trim().equals(owner.keyword)) {
			ToastUtil.showToast("请重新输入关键词");
		} else {
			 /* 隐藏软键盘 */
            InputMethodManager manager = (InputMethodManager) owner.context.
            	getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(owner.contentView.getApplicationWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            
            owner.keyword = word.trim();
            owner.searchHistory.addWord(owner.keyword);
            
            // If the child pages are not built yet, only keyword is set. createPages reads it
            // when it builds them.
            if (owner.pages != null) {
            	for (MyPage page : (List<MyPage>) owner.pages) {
            		page.onData(word.trim());
            	}
            }
		}
	}
}
