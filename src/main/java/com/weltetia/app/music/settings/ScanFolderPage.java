/*
 * Lists the folders that hold audio files so the user can mark the ones the scanner should skip.
 * refresh starts an asynchronous MediaStore query, and MediaQueryHandler later builds the rows and
 * sets both adapter and the list's adapter; until then adapter is null. Row taps and check-box
 * taps each flip a row's "checked" value. onPageUnload writes the checked folder names to
 * "import_not_folder" in preferences.
 */
package com.weltetia.app.music.settings;

import android.content.ContentValues;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.MyActivity;
import com.weltetia.app.music.lib.util.FileUtils;
import com.weltetia.app.music.settings.common.MusicScanConfig;
import com.weltetia.app.music.settings.common.OnSleepStateListener;
import com.weltetia.app.music.settings.common.OnSleepTimeListener;
import com.weltetia.app.music.ui.MyPage;
import com.weltetia.app.music.ui.RootPage;

import java.util.Set;
import java.util.Vector;

/**
 * 扫描设置界面
 *
 */
public final class ScanFolderPage extends MyPage
        implements
         View.OnClickListener, AdapterView.OnItemClickListener, OnSleepTimeListener, OnSleepStateListener {

    ListView listView;
    /**
     * Audio extensions from FileUtils.getAudioExtensions; MediaQueryHandler keeps only files whose
     * extension is in this set.
     */
    Set selectedFolders;
    private MediaQueryHandler queryHandler;

    ScanFolderAdapter adapter;
    /**
     * Folders already excluded in MusicScanConfig, re-read on each refresh; rows that match one
     * ignoring case start checked.
     */
    String[] excludedFolders;

    public ScanFolderPage(MyActivity activity, RootPage host) {
        super(activity, host);
        setContentLayout(R.layout.scan_folder_layout);
        selectedFolders = FileUtils.getAudioExtensions();
    }

    @Override
    public void refresh() {
        listView = (ListView) contentView.findViewById(R.id.songListView);
        listView.setOnItemClickListener(this);

        excludedFolders = MusicScanConfig.getExcludedFolders();

        queryHandler = new MediaQueryHandler(this, activity.getContentResolver());
        // Token 0 and a null cookie, which the handler does not read; only the DATA column is
        // requested, with no selection or sort order.
        queryHandler.startQuery(0, null, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{
            MediaStore.Audio.AudioColumns.DATA
        }, null, null, null);
    }

    @Override
    public void onPageUnload() {

        // Joins the checked names with ",  " plus ",". Example: checked "a" and "b" gives "a,
        // ,b". With no rows or none checked, "" is stored.
        // Left before the query answered: nothing was shown, so the saved folders stay.
        if (adapter == null)
            return;
        StringBuilder sb = new StringBuilder();
        String addition = ",  ,";
        String result = "";
        Vector items = adapter.getItems();
        if(items != null && items.size() > 0 ){
            for(Object item : items){
                ContentValues value = (ContentValues) item;
                if(value.getAsBoolean("checked")){
                    sb.append(value.getAsString("name")).append(addition);
                }
            }
            result = sb.toString();
            // Drops the separator left after the last checked name.
            if(!TextUtils.isEmpty(result) && result.endsWith(addition))
                result = result.substring(0, result.length() - addition.length());
        }
        preferences.edit().putString("import_not_folder", result).commit();
    }

    public void onPageLoad() {

    }

    @Override
    public void onEnter() {
        setTitleBar("指定不扫描的文件夹", 8);
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Flips the value in the data and sets the row's box directly, so the change shows without
        // notifyDataSetChanged; rows exist only after the query answered, so adapter is set by
        // then.
        ContentValues value = (ContentValues) adapter.getItem(position);
        boolean checked = false;
        if(value.getAsBoolean("checked")){
            checked = false;
        } else {
            checked = true;
        }
        value.put("checked", checked);
        CheckBox cb = (CheckBox) view.findViewById(R.id.item_check);
        cb.setChecked(checked);
    }
}
