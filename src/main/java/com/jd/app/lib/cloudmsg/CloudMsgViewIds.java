package com.jd.app.lib.cloudmsg;

/**
 * rclass方法
 * 
 */
public final class CloudMsgViewIds {


    /**
     * These read R.id, so they track the resource table. CloudMsgActivity falls back to them when
     * no ids are saved.
     */
    public static final int msg_listview = R.id.msg_listview;
    public static final int tv_rm_allmsg = R.id.tv_rm_allmsg;
    
    public static final int back_button = R.id.back_button;
    public static final int vNotificationTime = R.id.notificatition_time;
    public static final int vNotificationMessage = R.id.notificatition_msg;
    public static final int vNotificationTitle = R.id.notificatition_title;
}
