/*
 * Layout resource ids for the message screens: the main and base activity layouts and the list
 * item layout saved for notifications.
 */
package com.jd.app.lib.cloudmsg;

import com.weltetia.app.music.R;

/**
 * rclass方法
 * 
 */
public final class CloudMsgLayouts {

    /**
     * Read from R, like CloudMsgViewIds.
     */
    public static final int LAYOUT_MAIN = R.layout.activity_cloud_msg;
    public static final int LAYOUT_BASE = R.layout.activity_cloud_msg_base;
    public static final int LAYOUT_ITEM = R.layout.item_cloud_msg_item;
    
}
