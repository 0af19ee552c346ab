/*
 * Gathers the app's string resource ids for the message screens under short names; each constant
 * is a resource id, not text, and must be resolved through a Context.
 */
package com.jd.app.lib.cloudmsg;

import com.weltetia.app.music.R;

/**
 * rclass方法: the library's string resources.
 */
public final class CloudMsgStrings {

    public static final int MSG_ACTION = R.string.str_msg_action;
    public static final int DIALOG_TITLE = R.string.str_msg_rm_title;
    public static final int DELETE_CONFIRM = R.string.str_msg_rm_one;
    public static final int CLEAR_ALL_CONFIRM = R.string.str_msg_rm_all;
    public static final int OK = R.string.str_msg_rm_yes;
    public static final int CANCEL = R.string.str_msg_rm_no;
    public static final int NO_MESSAGE = R.string.str_msg_nothing;
}
