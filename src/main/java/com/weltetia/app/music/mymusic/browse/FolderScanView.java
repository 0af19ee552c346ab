/*
 * Lets the user browse external storage, starting at its root, and tick folders or audio files for
 * scanning. Each directory listing comes from File.list with MusicFileFilter. Ticked items are
 * kept in a set that outlives navigation, so moving between folders keeps earlier choices. The
 * scan button gathers the full paths of the ticked items and opens a LocalScanFragment, but only
 * if the SD card is mounted. The refresh method has to run before any click or navigation, because
 * it creates the files vector, the selected set and the adapter that the other methods use.
 */
package com.weltetia.app.music.mymusic.browse;

import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.MyActivity;
import com.weltetia.app.music.lib.util.FileUtils;
import com.weltetia.app.music.lib.util.ToastUtil;
import com.weltetia.app.music.ui.MyPage;
import com.weltetia.app.music.ui.RootPage;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

public final class FolderScanView extends MyPage implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private TextView pathView;
    /**
     * Whether an item counts as a member depends on ItemKey's equals and hashCode, because
     * listFiles tests fresh ItemKey objects against this set.
     */
    private Set<ItemKey> selected;
    private FolderAdapter adapter;
    private ListView listView;
    CheckBox selectAllBox;
    private String currentPath = "";
    /**
     * This vector is the one the adapter holds. It is always changed in place and never replaced
     * after refresh.
     */
    private Vector<ItemKey> files;
    boolean allChecked = false;

    public FolderScanView(MyActivity activity, RootPage rootPage) {
        super(activity, rootPage);
        setContentLayout(R.layout.folder_scan);
    }

    /**
     * Returns an empty vector when the path is not a directory, or when list returns null on an
     * I/O error. Example: for path "/sdcard" and a child "Music", the item's path is "Music" and
     * its name is "/sdcard/Music".
     */
    private Vector<ItemKey> listFiles(String path) {
        final Vector<ItemKey> files = new Vector<ItemKey>();
        final File printLevel = new File(path);
        if (printLevel.isDirectory()) {

            final String[] children = printLevel.list(new MusicFileFilter(this));
            if (children != null) {
                for (String name : children) {
                    ItemKey item = new ItemKey(this);
                    item.path = name;
                    item.selected = false;
                    item.name = new StringBuilder(String.valueOf(path)).append("/").append(name).toString();
                    // Restores the tick on items chosen before the user left this folder.
                    if (selected.contains(item)) {
                        item.selected = true;
                    }
                    files.add(item);
                }
            }
        }
        return files;
    }

    final void updateSelection(boolean checked, ItemKey item) {
        // The set is created here on demand, so a checkbox event that fires before refresh does
        // not fail on a null set.
        if (selected == null) {
            selected = new HashSet<ItemKey>();
        }
        if (checked) {
            selected.add(item);
        } else {
            selected.remove(item);
        }
    }

    /**
     * Only the items of the folder currently shown change. Choices made in other folders stay in
     * the selected set.
     */
    private void setAllChecked(boolean value) {
        for (int i = 0; i < files.size(); i++) {
            ItemKey item = files.get(i);
            item.selected = value;

            updateSelection(value, item);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * When forward is true the view moves up one level by cutting off the last path segment. For
     * example, "/storage/emulated/0" becomes "/storage/emulated". When the only slash is at index
     * 0, as in "/storage", the path stays as it is. When forward is false, a blank path also
     * leaves the current path unchanged, but the listing is still reloaded.
     */
    private void navigate(boolean forward, String path) {
        if (forward) {
            int index = currentPath.lastIndexOf('/');
            if (index > 0) {
                currentPath = currentPath.substring(0, index);
            }
        } else if (path != null && !path.trim().equals("")) {
            currentPath = path;
        }
        pathView.setText(currentPath);
        // The vector is cleared and refilled in place because the adapter reads this same object.
        files.clear();
        files.addAll(listFiles(currentPath));
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onPageLoad() {
    }

    @Override
    public final void onPageUnload() {

    }

    @Override
    public final void refresh() {
        currentPath = Environment.getExternalStorageDirectory().getPath();
        selectAllBox = (CheckBox) contentView.findViewById(R.id.checkbox);
        selectAllBox.setOnClickListener(this);

        // allChecked starts from the box's current state so the two agree before the first click.
        allChecked = selectAllBox.isChecked();
        pathView = (TextView) contentView.findViewById(R.id.folder_scan_path);
        contentView.findViewById(R.id.folderscan_to_parent).setOnClickListener(this);
        contentView.findViewById(R.id.scan).setOnClickListener(this);
        listView = (ListView) contentView.findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        files = new Vector<ItemKey>();
        selected = new HashSet<ItemKey>();
        adapter = new FolderAdapter(this, activity, files);
        // The list is filled before the adapter is attached, so the first layout already shows the
        // items.
        files.addAll(listFiles(currentPath));
        listView.setAdapter(adapter);
    }

    @Override
    public final void onEnter() {
        setTitleBar(activity.getString(R.string.scan_folder), View.GONE);
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
        case R.id.checkbox:
            // The flag holds the select-all state, and the box is set from it. This keeps the two
            // in step even though the box toggles itself on click.
            allChecked = !allChecked;
            selectAllBox.setChecked(allChecked);
            if (adapter != null && files != null) {
                setAllChecked(allChecked);
            }
            break;
        case R.id.scan: {
            if (adapter != null) {
                // The full paths go into a HashSet, so duplicate items collapse into one folder
                // entry.
                Set<String> folderList = new HashSet<String>();
                Set<ItemKey> s = selected;
                for (final ItemKey middle : s) {
                    folderList.add(middle.name);
                }
                if (folderList.size() == 0) {
                    ToastUtil.showToast("请选中要扫描的文件夹");
                } else {

                    if (FileUtils.isSdCardMounted()) {
                        LocalScanFragment localScanFragment = new LocalScanFragment(activity, host);
                        localScanFragment.scannedFolders = folderList;
                        startPageBack(localScanFragment);
                    } else {
                        ToastUtil.showToast("找不到存储卡，无法扫描");
                    }
                }
            }
            break;
        }
        case R.id.folderscan_to_parent:
            navigate(true, null);
            break;
        default:
            break;
        }
    }

    @Override
    public final void onItemClick(AdapterView viewGroup, View view, int index, long id) {
        ItemKey file = (ItemKey) adapter.getItem(index);
        // Only rows that are existing directories are opened. Taps on files are ignored.
        if (file != null && file.name != null) {
            File detail = new File(file.name);
            if (detail.exists() && detail.isDirectory()) {
                navigate(false, file.name);
            }
        }
    }
}
