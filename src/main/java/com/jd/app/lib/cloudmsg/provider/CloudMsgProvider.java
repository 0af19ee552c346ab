package com.jd.app.lib.cloudmsg.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class CloudMsgProvider extends ContentProvider {
	
	/**
	 * Static and null until onCreate assigns it, so getTableName depends on onCreate having run.
	 */
	private static UriMatcher uriMatcher = null;
	public static Uri contentUri = null;
	
	CloudMsgDbHelper dbHelper ;
	SQLiteDatabase database;
	
	/**
	 * Match code 1, which onCreate registers for the cloudMsg path, is the only case that produces
	 * a table name.
	 */
	private static String getTableName(Uri uri){
		String tableName = null;
		switch (uriMatcher.match(uri)) {
		case 1:{
			tableName = "cloudMsg";
			break;
		}
		}
		return tableName;
	}
	
	public static void initContentUri(Context context){
		contentUri = Uri.parse("content://"
				+ new StringBuilder(String.valueOf(context.getPackageName())).append(".cloudmsg.auth").toString() + "/"
				+ "cloudMsg");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		String table = getTableName(uri);
		return database.delete(table, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String table = getTableName(uri);
		// SQLiteDatabase.insert returns -1 on failure, which becomes a null result. Otherwise the
		// Uri is just the row id as text, for example "42", not a full content URI.
		long rowID = database.insert(table, "Content is empty", values);
		Uri nUri = null;
		if (rowID == -1){
			nUri = null;
		}else{
			nUri = Uri.parse(""+rowID);
		}
		return nUri;
	}

	@Override
	public boolean onCreate() {
		// The authority is the package name plus ".cloudmsg.auth", for example
		// com.example.app.cloudmsg.auth.
		String s = new StringBuilder(String.valueOf(getContext().getPackageName()))
				.append(".cloudmsg.auth").toString();
		contentUri = Uri.parse((new StringBuilder("content://")).append(s).append("/").append("cloudMsg").toString());
		// -1 is UriMatcher.NO_MATCH, the code returned for URIs that match nothing registered.
		uriMatcher = new UriMatcher(-1);
		uriMatcher.addURI(s, "cloudMsg", 1);
		dbHelper = new CloudMsgDbHelper(this, getContext());
		// One handle is opened here and shared by every CRUD method for the provider's lifetime.
		database = dbHelper.getReadableDatabase();
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] columns, String selection, String[] selectionArgs, String sortOrder) {
		String tableName = getTableName(uri);
		Cursor cursor = database.query(tableName, columns, selection, selectionArgs, null, null, sortOrder);
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		String tableName = getTableName(uri);
		int rows = database.update(tableName, values, selection, selectionArgs);
		return rows;
	}

}
