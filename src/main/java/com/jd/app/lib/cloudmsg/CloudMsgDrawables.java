package com.jd.app.lib.cloudmsg;

import com.weltetia.app.music.R;

/**
 * rclass方法
 * 
 */
public final class CloudMsgDrawables {
	
    /**
     * Read from R, like CloudMsgViewIds.
     */
    public static final int ICON = R.drawable.ic_launcher;

}
