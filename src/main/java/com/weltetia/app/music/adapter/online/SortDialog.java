/*
 * Filter dialog for SingerListPage that shows the filter_list string array in a grid and keeps the
 * page's dialogShowing flag in step when it closes. Picking the first entry scrolls the list back
 * to the top. Any other entry reloads the list through onData, filtered by that entry in lower
 * case.
 */
package com.weltetia.app.music.adapter.online;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.weltetia.app.music.R;

import java.util.Locale;

final class SortDialog extends Dialog implements
        DialogInterface.OnDismissListener, AdapterView.OnItemClickListener {

    final SingerListPage owner;
    private String[] filterNames;

    public SortDialog(SingerListPage owner, Context context) {
        super(context, R.style.OptionsDialog);

        this.owner = owner;

        setContentView(R.layout.filter_dialog);
        GridView grid = (GridView)findViewById(R.id.grid_view_idr);

        Resources res = owner.context.getResources();
        filterNames = res.getStringArray(R.array.filter_list);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                owner.context, R.layout.option_item, R.id.option_title, filterNames);
        grid.setAdapter(adapter);

        grid.setOnItemClickListener(this);

        this.setCanceledOnTouchOutside(true);
        this.setOnDismissListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Also runs for outside taps and back presses, which close the dialog without going
        // through FilterToggleListener.
        owner.dialogShowing = false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent,
            View view, int position, long id) {

        owner.filterDialog.dismiss();
        owner.dialogShowing = false;

        if (position == 0) {
            if (owner.listView != null) {
                owner.listView.setSelection(0);
            }
        } else {
            // Locale.ENGLISH keeps lowercasing independent of the device locale, so "B" becomes
            // "b" everywhere.
            String filterId = filterNames[position].toLowerCase(Locale.ENGLISH);
            owner.onData(filterId);
        }
    }
}
