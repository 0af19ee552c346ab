/*
 * Maps CartProduct objects to and from rows of the commodity table and builds that table's schema.
 * Reads go through the ContentResolver and commodityUri, so the provider's URI routing applies,
 * while createTable runs directly on the SQLiteDatabase that DatabaseHelper.onCreate passes in.
 * toValues and query mirror each other: each CartProduct field is stored in one column and read
 * back from it, and the row's _id comes back as label.
 */
package com.weltetia.app.music.data.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.weltetia.app.music.data.model.CartProduct;
import com.weltetia.app.music.lib.util.Logger;

import java.util.Vector;

public final class CommodityTable implements CommodityColumns {
	
	/* 商品表ContentUri */
	public static final Uri commodityUri = Uri.withAppendedPath(JDMusicProvider.contentUri, "commodityTable");
	
	/**
	 * A null product gives an empty ContentValues. Every column is NOT NULL in a newly created
	 * table, so a product with a null string field makes the insert fail and the provider return
	 * null.
	 */
	protected static ContentValues toValues(final CartProduct cp) {
		ContentValues values = new ContentValues();
		if (null != cp) {
			values.put(CommodityTable.COLUMN_CID, cp.shopId);
			values.put(CommodityTable.COLUMN_TITLE, cp.shopName);
			values.put(CommodityTable.COLUMN_SECOND_TITLE, cp.remark);
			values.put(CommodityTable.COLUMN_TYPE, cp.count);
			values.put(CommodityTable.COLUMN_PRICE, cp.shopPrice);
			values.put(CommodityTable.COLUMN_UPDATE_TIME, cp.timestamp);
			values.put(CommodityTable.COLUMN_HQ_RANK, cp.rank);
		}
		return values;
	}
	
	/**
	 * The id is quoted and escaped: "12" gives _id = '12', and any quote inside the id is doubled.
	 * A null id becomes the text 'null'.
	 */
	protected static StringBuilder idSelection(String id) {
		StringBuilder sb = new StringBuilder();
		sb.append(BaseColumns._ID).append(" = ");
		DatabaseUtils.appendEscapedSQLString(sb, String.valueOf(id));
		return sb;
	}
	
	protected static Vector queryAll(Context context) {
		// An empty builder makes query pass a null selection, so every row is returned.
		return query(context, new StringBuilder());
	}
	
	/**
	 * Returns null, not an empty Vector, when the cursor is null or has no rows. Column indexes
	 * are looked up once before the loop, and the cursor is closed whether or not rows were read.
	 */
	private static Vector query(Context context, StringBuilder whereClause) {
		Vector products = null;
		
        final ContentResolver resolver = context.getContentResolver();
        String finalWhere = null;
        Cursor c = null;
        if (null != whereClause && !TextUtils.isEmpty(whereClause)) {
        	finalWhere = whereClause.toString();
        }
        c = resolver.query(commodityUri, null, finalWhere, null, null);
        if (null != c && c.getCount() > 0) {
        	int idColumn = -1, cidColumn = -1, titleColumn = -1, secondTitleColumn = -1,
        		typeColumn = -1, priceColumn = -1, updateTimeColumn = -1, isBestQualityColumn = -1; 
        	idColumn = c.getColumnIndex(BaseColumns._ID);
        	cidColumn = c.getColumnIndex(COLUMN_CID);
        	titleColumn = c.getColumnIndex(COLUMN_TITLE);
        	secondTitleColumn = c.getColumnIndex(COLUMN_SECOND_TITLE);
        	typeColumn = c.getColumnIndex(COLUMN_TYPE);
        	priceColumn = c.getColumnIndex(COLUMN_PRICE);
        	updateTimeColumn =  c.getColumnIndex(COLUMN_UPDATE_TIME);
        	isBestQualityColumn = c.getColumnIndex(COLUMN_HQ_RANK);
        	
        	products = new Vector();
            for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
            	CartProduct cp = new CartProduct();
            	cp.label = c.getString(idColumn);
            	cp.shopId = c.getString(cidColumn);
            	cp.shopName = c.getString(titleColumn);
            	cp.remark = c.getString(secondTitleColumn);
            	cp.count = c.getInt(typeColumn);
            	cp.shopPrice = c.getString(priceColumn);
            	cp.timestamp = c.getLong(updateTimeColumn);
            	cp.rank = c.getInt(isBestQualityColumn);
            	products.add(cp);
            }
        } 
        if (null != c) {
        	c.close();
        }
        return products;
	}
	
	/**
     * 创建数据表
     * 
     * @param db
     */
    public static boolean createTable(final SQLiteDatabase db, String table) {
        StringBuilder sb = new StringBuilder();
        boolean bResult = false;
        // For table "commodityTable" this yields: CREATE TABLE IF NOT EXISTS commodityTable (_id
        // INTEGER PRIMARY KEY, cid TEXT NOT NULL, ..., hq INTEGER NOT NULL );
        sb.append("CREATE TABLE IF NOT EXISTS");
        sb.append(" ").append(table).append(" ").append("(");
        sb.append(BaseColumns._ID).append(" ").append("INTEGER")
                .append(" ").append("PRIMARY KEY")
                .append(", ");
        
        sb.append(COLUMN_CID).append(" ").append("TEXT").append(" ")
        		.append("NOT NULL").append(", ");
        sb.append(COLUMN_TITLE).append(" ").append("TEXT").append(" ")
        		.append("NOT NULL").append(", ");
        sb.append(COLUMN_SECOND_TITLE).append(" ").append("TEXT").append(" ")
        		.append("NOT NULL").append(", ");
        sb.append(COLUMN_TYPE).append(" ").append("INTEGER").append(" ")
        		.append("NOT NULL").append(", ");
        sb.append(COLUMN_PRICE).append(" ").append("TEXT").append(" ")
        		.append("NOT NULL").append(", ");
        sb.append(COLUMN_UPDATE_TIME).append(" ").append("LONG").append(" ")
        		.append("NOT NULL").append(", ");
        // A table created here needs hq on each insert, whereas one upgraded by
        // DatabaseHelper.onUpgrade gets hq with DEFAULT 0.
        sb.append(COLUMN_HQ_RANK).append(" ").append("INTEGER").append(" ")
        		.append("NOT NULL");
        sb.append(" );");

        // IF NOT EXISTS leaves an existing table untouched; a SQL error is logged and reported as
        // false rather than thrown.
        try {
            db.execSQL(sb.toString());
            bResult = true;
        } catch (SQLException ex) {
            Logger.debug("CommodityEntityTable", "create table failed! sql --> " + sb.toString());
        }
        return bResult;
    }
    
    public static int count(Context context) {
        final ContentResolver resolver = context.getContentResolver();
        // Counts by loading every commodity row through the provider; a null cursor counts as
        // zero.
        final Cursor c = resolver.query(commodityUri, null, null, null, null);
        int count = 0;
        if (null != c) {
            count = c.getCount();
        }
        if (null != c) {
            c.close();
        }
        return count;
    }
}
