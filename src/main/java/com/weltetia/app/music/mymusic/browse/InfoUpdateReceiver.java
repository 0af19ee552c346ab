/*
 * Passes every broadcast it receives to MyMusicPage.onNewIntent, which updates the header only for
 * the account change and info update actions.
 */
package com.weltetia.app.music.mymusic.browse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class InfoUpdateReceiver extends BroadcastReceiver {

    final MyMusicPage page;

    InfoUpdateReceiver(MyMusicPage mymusicpage)
    {
        super();
        page = mymusicpage;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        page.onNewIntent(intent);
    }
}
