/*
 * Opens the message SQLite database at schema version 1 for CloudMsgProvider and creates its one
 * cloudMsg table the first time the file is made.
 */
package com.jd.app.lib.cloudmsg.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class CloudMsgDbHelper extends SQLiteOpenHelper{

	final CloudMsgProvider provider;
	
	public CloudMsgDbHelper(CloudMsgProvider provider, Context context) {
		super(context, "jd_lib_msg.db", null, 1);
		this.provider = provider;
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// _id is the autoincrementing row key; id, title, msg, icon and date are text, and status
		// is an integer.
		db.execSQL("create table cloudMsg(_id integer PRIMARY KEY AUTOINCREMENT,id text, title text,msg text,icon text,status integer,date text)");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
