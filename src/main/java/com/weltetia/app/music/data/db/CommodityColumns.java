/*
 * Column names for the commodity table, used by CommodityTable for its schema, row conversion and
 * queries; BaseColumns supplies _ID.
 */
package com.weltetia.app.music.data.db;

import android.provider.BaseColumns;

@SuppressWarnings("unused")
interface CommodityColumns extends BaseColumns{

	/** 商品ID */
    public static final String COLUMN_CID = "cid";
    
	/** 标题 */
	public static final String COLUMN_TITLE = "title";
	
	/** 副标题 */
	public static final String COLUMN_SECOND_TITLE = "second_title";
	
    /**
     * CommodityTable.toValues fills this column from the product's count field.
     */
    public static final String COLUMN_TYPE = "type";
    
    /** 价格 */
    public static final String COLUMN_PRICE = "price";
    
    /** 最后一次更新时间 */
    public static final String COLUMN_UPDATE_TIME = "updateTime";
    
    /** hq标签,就是高品质 */
    public final static String COLUMN_HQ_RANK = "hq"; 
}
