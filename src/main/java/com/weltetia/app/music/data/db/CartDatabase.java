/*
 * Reads, adds and deletes cart products through the provider's commodityTable URI, using
 * CommodityTable to turn CartProduct objects into rows and back. Writes go through the
 * ContentResolver, so the provider decides whether an add inserts a row or updates one.
 */
package com.weltetia.app.music.data.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.weltetia.app.music.data.model.CartProduct;

import java.util.Vector;

public final class CartDatabase {
	
	private static CartDatabase instance;
	
	/* 生成单例*/
	public static synchronized CartDatabase getInstance() {
		if (null == instance) {
			instance = new CartDatabase();
		}
		return instance;
	}
	
	/**
	 * 查询全部商品
	 */
	public static Vector queryAll(Context context) {
		return CommodityTable.queryAll(context);
	}
	
	
	/**
     * 添加商品
     */
    public static Uri addProduct(Context context, CartProduct cp) {
        Uri ret = null;
        if (cp == null) {
            return ret;
        }
        final ContentResolver resolver = context.getContentResolver();
        ContentValues values = CommodityTable.toValues(cp);
        // The provider updates the row whose cid matches, if there is one, so re-adding a product
        // returns that existing row's URI.
        ret = resolver.insert(CommodityTable.commodityUri, values);
        if (null != ret) {
        	resolver.notifyChange(CommodityTable.commodityUri, null);
        }
        return ret;
    }
    
    /**
     * 删除
     */
    public static boolean deleteProduct(Context context, String _id) {
    	int count = 0;
    	final ContentResolver resolver = context.getContentResolver();
    	String where = CommodityTable.idSelection(_id).toString();
    	count = resolver.delete(CommodityTable.commodityUri, where, null);
    	
    	// The provider returns -1 when it catches an error, so a failure and a delete that matched
    	// nothing both give false.
    	return count > 0;
    }
}
