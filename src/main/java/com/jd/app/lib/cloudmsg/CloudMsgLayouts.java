package com.jd.app.lib.cloudmsg;

/**
 * rclass方法
 * 
 */
public final class CloudMsgLayouts {

    /**
     * Literal ints, not R references. They do not follow resource changes, unlike CloudMsgViewIds.
     */
    public static final int LAYOUT_MAIN = 2130903046;
    public static final int LAYOUT_BASE = 2130903047;
    public static final int LAYOUT_ITEM = 2130903081;
    
}
