/*
 * View resource ids for the message list screen and the notification item. CloudMsgActivity falls
 * back on them, and CloudMsgConfig writes them to preferences.
 */
package com.jd.app.lib.cloudmsg;

import com.weltetia.app.music.R;

/**
 * rclass方法
 * 
 */
public final class CloudMsgViewIds {


    public static final int msg_listview = R.id.listView_1;
    public static final int tv_rm_allmsg = R.id.btn_1;
    
    public static final int back_button = R.id.back;
    public static final int vNotificationTime = R.id.notificatition_time;
    public static final int vNotificationMessage = R.id.notificatition_msg;
    public static final int vNotificationTitle = R.id.notificatition_title;

    /** The item's own ids when none are saved: the same views. */
    public static final int tv_msg_title = R.id.notificatition_title;
    /**
     * pubTime and tv_msg_body alias the same ids as vNotificationTime and vNotificationMessage.
     */
    public static final int pubTime = R.id.notificatition_time;
    public static final int tv_msg_body = R.id.notificatition_msg;
}
