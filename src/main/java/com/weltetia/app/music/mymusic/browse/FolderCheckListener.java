/*
 * Copies a row checkbox change into its ItemKey and into FolderScanView's selected set. Unchecking
 * any row also clears the select-all state.
 */
package com.weltetia.app.music.mymusic.browse;

import android.widget.CompoundButton;

final class FolderCheckListener implements CompoundButton.OnCheckedChangeListener {



    final FolderAdapter adapter;

    FolderCheckListener(FolderAdapter folderAdapter) {
        adapter = folderAdapter;
    }

    @Override
    public final void onCheckedChanged(CompoundButton view, boolean checked) {
        ItemKey item = (ItemKey) view.getTag();
        item.selected = checked;

        // The select-all box is only touched when it was on. This avoids calling setChecked when
        // nothing changes.
        if (!checked) {
            if (adapter.owner.allChecked) {
                adapter.owner.allChecked = false;
                adapter.owner.selectAllBox.setChecked(adapter.owner.allChecked);
            }
        }

        adapter.owner.updateSelection(checked, item);
    }

}
