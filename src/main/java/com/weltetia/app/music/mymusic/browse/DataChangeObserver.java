/*
 * Base for content observers that need only a no-argument callback: onChange forwards to
 * onDataChanged, which each subclass implements.
 */
package com.weltetia.app.music.mymusic.browse;

import android.database.ContentObserver;
import android.os.Handler;

public abstract class DataChangeObserver extends ContentObserver {

    public abstract void onDataChanged();

    @Override
    public void onChange(boolean flag)
    {
        onDataChanged();
        super.onChange(flag);
    }

    /**
     * new Handler() binds to the looper of the constructing thread, so change callbacks are
     * delivered on that thread.
     */
    public DataChangeObserver()
    {
        super(new Handler());
    }
}
