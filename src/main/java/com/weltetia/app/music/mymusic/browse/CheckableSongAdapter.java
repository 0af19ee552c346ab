/*
 * Binds a vector of MusicTrack items to rows showing title, artist and a check box, and lets
 * callers check or clear every row at once. Each track's checked flag holds the state, and rows
 * read it on every bind, so the box follows the data rather than the recycled view.
 */
package com.weltetia.app.music.mymusic.browse;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.weltetia.app.music.data.model.MusicTrack;
import com.weltetia.app.music.ui.ItemListAdapter;

import java.util.Vector;

public final class CheckableSongAdapter extends ItemListAdapter {

    public CheckableSongAdapter(Context context, Vector vector)
    {
        super(context, vector);
    }

    /**
     * Sets the checked flag on each track, then notifies the list so visible rows redraw with the
     * new state; an empty vector only triggers the redraw.
     */
    public final void setAllChecked(boolean flag)
    {
        for(int i = 0; i < items.size(); i++)
            ((MusicTrack)items.get(i)).checked = flag;

        notifyDataSetChanged();
    }

    @Override
    public final android.view.View getView(int i, android.view.View view, ViewGroup viewgroup)
    {
        MusicTrack musictrack = (MusicTrack)items.get(i);
        // A null view means there is no recycled row, so one is inflated and its child views are
        // cached in a holder kept as the view's tag; later binds reuse that holder.
        if(view == null)
        {
            CheckableSongHolder viewholder2 = new CheckableSongHolder(this);
            view = inflater.inflate(0x7f03003c, null);
            viewholder2.title = (TextView)view.findViewById(0x7f0b001e);
            viewholder2.subtitle = (TextView)view.findViewById(0x7f0b001f);
            viewholder2.icon = view.findViewById(0x7f0b0034);
            viewholder2.checkBox = (CheckBox)view.findViewById(0x7f0b0052);
            view.setTag(viewholder2);
        }
        CheckableSongHolder holder = (CheckableSongHolder)view.getTag();
        // The box is set from the track on every bind because the row may have been recycled from
        // another track; the track is put in the box's tag so a handler can reach it from the box.
        holder.checkBox.setChecked(musictrack.checked);
        holder.checkBox.setTag(musictrack);
        holder.title.setText(musictrack.title);
        holder.subtitle.setText(musictrack.artist);
        return view;
    }
}
