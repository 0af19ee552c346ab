/*
 * Sound quality choice page. refresh creates the preferences editor, marks the row whose hintImage
 * value equals the stored "timbre_set_list" string, and sets TimbreAdapter and the item listener.
 * After that, either listener leaves exactly one flag set and commits the choice.
 */
package com.weltetia.app.music.settings;

import android.content.SharedPreferences;
import android.widget.ListView;

import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.MyActivity;
import com.weltetia.app.music.settings.common.OnSleepStateListener;
import com.weltetia.app.music.settings.common.OnSleepTimeListener;
import com.weltetia.app.music.ui.MyPage;
import com.weltetia.app.music.ui.RootPage;

public final class TimbreSetPage extends MyPage implements OnSleepTimeListener, OnSleepStateListener {
    private String title;
    
    static final String[] timbreNames = {"自动选择", "高音质", "流畅版"};
    static final String[] timbreDescriptions = {"WIFI环境自动适配高音质音乐", "适配高品质音乐，高码率，好音质", "适配普通品质音乐，缓冲快，省流量",};
    /**
     * The values stored under "timbre_set_list", by list position.
     */
    static final String[] hintImage = {"auto", "high", "commonly"};

    private ListView listView;
    SharedPreferences.Editor editor;
    TimbreAdapter adapter;
    /**
     * One flag per quality, in timbreNames order; index i is set when hintImage[i] equals the
     * saved value.
     */
    boolean[] checked = new boolean[3];

    public TimbreSetPage(MyActivity activity, RootPage host,String title) {
        super(activity, host);
        this.title=title;
        setContentLayout(R.layout.timbre_set_layout);
    }

    public void onPageLoad() {
    }

    public void refresh() {
        editor = preferences.edit();
        listView = (ListView) contentView.findViewById(R.id.songListView);
        // With nothing saved the default is "commonly", so the third row, 流畅版, starts checked; an
        // unknown stored value leaves every row unchecked.
        String string = preferences.getString("timbre_set_list", "commonly");
        for (int i = 0; i < hintImage.length; i++) {
            checked[i] = string.equals(hintImage[i]);
        }
        adapter = new TimbreAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new TimbreItemClickListener(this));
    }

    public void onPageUnload() {
    }
    
	@Override
	public void onEnter() {
		setTitleBar(title, 8);
	}
    
}
