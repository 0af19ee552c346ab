/*
 * Settings page with a single checkbox. refresh loads its state from
 * MusicScanConfig.isGradientEnabled and then listens to it, and each change is written back under
 * KEY_GRADIENT.
 */
package com.weltetia.app.music.settings;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.MyActivity;
import com.weltetia.app.music.settings.common.MusicScanConfig;
import com.weltetia.app.music.ui.MyPage;
import com.weltetia.app.music.ui.RootPage;

/**
 * "歌词效果" settings page: one switch for the gradient lyric lines of LrcView, saved in the page
 * preferences under KEY_GRADIENT.
 */
public final class LyricsEffectPage extends MyPage implements CompoundButton.OnCheckedChangeListener {
    public static final String KEY_GRADIENT = "lrc_gradient";
    /**
     * The caller supplies the title, and onEnter shows it.
     */
    private String title;

    public LyricsEffectPage(MyActivity activity, RootPage host, String title) {
        super(activity, host);
        this.title = title;
        setContentLayout(R.layout.lyrics_effect_layout);
    }

    public void onPageLoad() {
    }

    public void refresh() {
        CheckBox gradientBox = (CheckBox) findView(R.id.cb_check);
        // The state is set before the listener is attached, so loading it does not write it back.
        gradientBox.setChecked(MusicScanConfig.isGradientEnabled(context));
        gradientBox.setOnCheckedChangeListener(this);
    }

    public void onPageUnload() {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // commit writes synchronously, so a read right after sees the new value; an unset key
        // reads as true in MusicScanConfig.
        preferences.edit().putBoolean(KEY_GRADIENT, isChecked).commit();
    }

    @Override
    public void onEnter() {
        setTitleBar(title, 8);
    }
}
