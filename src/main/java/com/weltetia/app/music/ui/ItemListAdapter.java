/*
 * Base list adapter that keeps its rows in a Vector and answers BaseAdapter's count, item and id
 * queries from it, leaving row views to subclasses. Each setter replaces or clears the Vector and
 * then calls notifyDataSetChanged so attached lists redraw.
 */
package com.weltetia.app.music.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public abstract class ItemListAdapter extends BaseAdapter {
    protected final LayoutInflater inflater;
    protected Vector items = new Vector();
    public final Context context;

    public ItemListAdapter(Context paramContext) {
        this(paramContext, null);
    }

    public ItemListAdapter(Context paramContext, Vector paramVector) {
        // The inflater is built from the context, so null is rejected with
        // IllegalArgumentException.
        if (paramContext != null) {
            this.context = paramContext;
            this.inflater = LayoutInflater.from(paramContext);
            setItems(paramVector);
            return;
        }
        throw new IllegalArgumentException("Context must not be null");
    }

    /**
     * Matches by identity, not equals. When the object is absent the result is the item count,
     * e.g. 3 for a three-item list, rather than -1.
     */
    public final int getPosition(Object paramObject) {
        int i = 0;
        Iterator localIterator = this.items.iterator();
        while (localIterator.hasNext()) {
            if (localIterator.next() == paramObject)
                return i;
            i++;
        }
        return i;
    }

    /**
     * Copies into a new Vector, so later changes to the given ArrayList do not reach the adapter;
     * null yields an empty list.
     */
    public final void setItemList(ArrayList paramArrayList) {
        Vector localVector = new Vector();
        if (paramArrayList != null) {
            Iterator localIterator = paramArrayList.iterator();
            while (localIterator.hasNext())
                localVector.add(localIterator.next());
        }
        this.items = localVector;
        notifyDataSetChanged();
    }

    /**
     * Keeps the given Vector itself rather than a copy, so a later clearItems also empties the
     * caller's Vector.
     */
    public final void setItems(Vector paramVector) {
        if (paramVector == null)
            paramVector = new Vector();
        this.items = paramVector;
        notifyDataSetChanged();
    }

    public final Vector getItems() {
        return this.items;
    }

    public final void clearItems() {
        this.items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if ((this.items == null) || (this.items.isEmpty()))
            return 0;
        return this.items.size();
    }

    @Override
    public Object getItem(int paramInt) {
        // An empty list gives null; an index past the end of a non-empty list makes Vector.get
        // throw.
        if ((this.items != null) && (!this.items.isEmpty()))
            return this.items.get(paramInt);
        return null;
    }

    @Override
    public long getItemId(int paramInt)
    {
        // The position doubles as the id, so ids change when rows move.
        return paramInt;
    }
}
