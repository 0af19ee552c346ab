package com.jd.app.lib.cloudmsg;

/**
 * rclass方法
 * 
 */
public final class CloudMsgDrawables {
	
    /**
     * A literal int rather than an R reference, so it does not follow changes to the resource
     * table.
     */
    public static final int ICON = 2130837645;

}
