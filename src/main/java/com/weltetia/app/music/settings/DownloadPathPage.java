/*
 * Lets the user pick the folder music downloads go to by browsing directories. refresh reads the
 * saved path, or builds a default under the SD-card storage dir, wires the buttons and fills the
 * list through listFolders. After that, parent taps, child-row taps and the new-folder dialog all
 * move through reload, which runs updatePath before relisting so the list matches currentPath.
 * reload depends on refresh having created pathView, folders and adapter. The set-path button
 * saves currentPath under "custom_download_path".
 */
package com.weltetia.app.music.settings;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.weltetia.app.music.MyApplication;
import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.MyActivity;
import com.weltetia.app.music.lib.util.DensityUtil;
import com.weltetia.app.music.lib.util.FileConstants;
import com.weltetia.app.music.lib.util.FileUtils;
import com.weltetia.app.music.lib.util.StorageLocation;
import com.weltetia.app.music.lib.util.ToastUtil;
import com.weltetia.app.music.lib.util.ui.DialogHelper;
import com.weltetia.app.music.ui.MyPage;
import com.weltetia.app.music.ui.RootPage;

import java.io.File;
import java.util.Vector;

/**
 * 自定义音乐下载路径
 */
public final class DownloadPathPage extends MyPage
        implements
            View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Folder shown and listed; package-visible so CreateFolderConfirmListener can build child
     * paths from it. updatePath never replaces it with a blank string.
     */
    String currentPath = "";
    private TextView pathView;
    private FolderAdapter adapter;
    private ListView listView;
    /**
     * Backing list shared with adapter: reload clears and refills this same Vector, so the adapter
     * only needs notifyDataSetChanged.
     */
    private Vector folders;
    boolean loaded = false;

    public DownloadPathPage(MyActivity activity, RootPage host) {
        super(activity, host);
        setContentLayout(R.layout.download_path_layout);
        // Points the inherited preferences at the "jd_setting" file, where custom_download_path is
        // read and written.
        preferences = this.activity.getSharedPreferences("jd_setting", Context.MODE_PRIVATE);
    }

    public void refresh() {
        // 获取当前设置的路径
        currentPath = preferences.getString("custom_download_path", "");
        // With nothing saved, the path falls back to the SD-card storage dir plus
        // FileConstants.APP_DIR and "/music"; if that dir is also empty, currentPath stays empty.
        if(TextUtils.isEmpty(currentPath)){
            currentPath = FileUtils.getStorageDir(MyApplication.getAppContext(), StorageLocation.SDCARD);
            if(!TextUtils.isEmpty(currentPath))
                currentPath += FileConstants.APP_DIR +"/music";
        }
        
        contentView.findViewById(R.id.item_check).setVisibility(View.GONE);

        // Path TextView
        pathView = (TextView) contentView.findViewById(R.id.path);

        contentView.findViewById(R.id.back_parent).setOnClickListener(this);
        contentView.findViewById(R.id.create_folder).setOnClickListener(this);
        contentView.findViewById(R.id.set_path).setOnClickListener(this);

        listView = (ListView) contentView.findViewById(R.id.songListView);
        listView.setOnItemClickListener(this);
        // The adapter gets the Vector before it is filled, so the page and adapter hold one list
        // instance.
        folders = new Vector();
        adapter = new FolderAdapter(this, activity, folders);
        folders.addAll(listFolders(currentPath));
        listView.setAdapter(adapter);

        // Only sets the path label; the list was already filled above, so no reload is needed.
        updatePath(false, currentPath);
    }

    @Override
    public void onPageLoad() {
    }

    @Override
    public void onPageUnload() {

    }

    /**
     * 列出指定路径下的文件夹
     */
    private Vector listFolders(String path) {
        Vector result = new Vector();
        File file = new File(path);
        // A missing path is created here, which is how a name typed in the new-folder dialog
        // becomes a real folder; if mkdirs fails, isDirectory is false and the result is empty.
        if (!file.exists()) {
            file.mkdirs();
        }
        if (file.isDirectory()) {
            String[] subFolder = file.list(new DirectoryFilter(this));
            // File.list returns null on an I/O error, which leaves the result empty.
            if (subFolder != null) {
                String tmpPath;
                FolderItem item;
                for (String name : subFolder) {
                    item = new FolderItem(this);
                    item.name = name;
                    // Child path is parent + "/" + name, e.g. /sdcard/app/music and "pop" give
                    // /sdcard/app/music/pop.
                    tmpPath = path + "/" + name;
                    item.path = tmpPath;

                    result.add(item);

                }
            }
        }
        return result;
    }

    /**
     * 刷新界面
     */
    void reload(boolean toParent, String path) {
        // The path must change first: listFolders reads this.currentPath, not the argument, so a
        // null path with toParent lists the parent.
        updatePath(toParent, path);
        folders.clear();
        folders.addAll(listFolders(this.currentPath));
        adapter.notifyDataSetChanged();
    }

    /**
     * 更新当前路径
     */
    private void updatePath(boolean fetchParent, String path) {
        if (fetchParent) {
            // Cuts at the last slash, e.g. /sdcard/a/b becomes /sdcard/a; index > 0 keeps a
            // top-level path like /sdcard from becoming empty, and a path with no slash stays as
            // it is.
            int index = currentPath.lastIndexOf('/');
            if (index > 0) {
                currentPath = currentPath.substring(0, index);
            }
        } else {
            // A null or blank path leaves currentPath unchanged, so reload just re-reads the same
            // folder.
            if (path != null && !path.trim().equals(""))
                currentPath = path;
        }
        pathView.setText(currentPath);
    }

    @Override
    public void onEnter() {
        setTitleBar(activity.getString(R.string.download_path_hint), 8);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 返回父路径
            case R.id.back_parent :
                reload(true, null);
                break;
            // 新建文件夹
            case R.id.create_folder : {
                final MyActivity mActivity = activity;
                // The dialog content is one EditText at full width (-1 is MATCH_PARENT, -2
                // WRAP_CONTENT) with normal vertical padding.
                final DialogHelper dialog = new DialogHelper();
                LinearLayout container = new LinearLayout(mActivity);
                EditText input = new EditText(mActivity);
                input.setMinHeight(DensityUtil.dipToPx(36.0F));
                input.setBackgroundResource(R.drawable.editbg);
                int padding = (int)mActivity.getResources().getDimension(R.dimen.padding_normal);
                container.setPadding(0, padding, 0, padding);
                container.addView(input, -1, -2);
                dialog.showDialog(mActivity, "新建文件夹", container);
                // Both buttons get the same manager, input and dialog, so either one can hide the
                // keyboard and close the dialog.
                InputMethodManager inputMethods = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                dialog.setLeftButton("确定", new CreateFolderConfirmListener(this, input, inputMethods, dialog));
                dialog.setRightButton("取消", new CreateFolderCancelListener(this, inputMethods, input, dialog));
            }
                break;
            // 设置下载路径
            case R.id.set_path :
                // 保存设置
                preferences.edit().putString("custom_download_path", currentPath).commit();
                // 提示
                ToastUtil.showToast("下载路径设置成功");
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Only rows that still exist as directories are entered; a folder deleted since listing is
        // ignored.
        FolderItem folder = (FolderItem) adapter.getItem(position);
        if (folder != null && folder.path != null) {
            File file = new File(folder.path);
            if (file.exists() && file.isDirectory())
                reload(false, folder.path);
        }
    }

}
