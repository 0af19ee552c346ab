/*
 * Wraps the message content provider as a single, synchronized store tied to the Application that
 * CloudMsgConfig.init saved. insertOrUpdate adds a pushed message once and writes its row key into
 * message.time. queryAll turns every row into a MessageInfo for the list adapter. The delete
 * methods and insertOrUpdate notify observers of the content Uri after they change data, and
 * deleteById expects the same row key that the other methods place in time.
 */
package com.jd.app.lib.cloudmsg;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.jd.app.lib.cloudmsg.model.MessageInfo;
import com.jd.app.lib.cloudmsg.provider.CloudMsgProvider;

import java.util.ArrayList;

public final class CloudMsgStore {
	/**
	 * Copies CloudMsgProvider.contentUri when this class is first loaded; later assignments to
	 * that field are not seen here.
	 */
	public static final Uri CONTENT_URI = CloudMsgProvider.contentUri;
	private static CloudMsgStore instance = null;
	ContentResolver resolver;

	private CloudMsgStore(Context context) {
		resolver = context.getContentResolver();
	}
	
	
	/**
	 * Creates the instance lazily on the first call, after init; before init it throws
	 * UnsupportedOperationException.
	 */
	public synchronized static CloudMsgStore getInstance() {
		if (instance == null) {
			if (CloudMsgConfig.getApplication() == null) {
				throw new UnsupportedOperationException("context is null");
			}
			instance = new CloudMsgStore(CloudMsgConfig.getApplication());
		}
		return instance;
	}

	/**
	 * Inserts only when no row has the same id. An existing row is left as it is. Either way
	 * message.time takes the row's "_id", the key deleteById expects. Exceptions are
	 * printed and swallowed, and the cursor is always closed.
	 */
	public synchronized void insertOrUpdate(MessageInfo message) {
		Cursor cursor = null;
		try {
			String selection = "id=?";
			cursor = resolver.query(CloudMsgProvider.contentUri, null, "" + selection,
					new String[] { String.valueOf(message.id) }, null);
			// A null cursor is treated the same as no matching row, so the message is inserted.
			if (cursor == null || cursor.getCount() == 0) {
				ContentValues values = new ContentValues();
				values.put("date",
						message.date);
				values.put("icon",
						message.extra);
				values.put("id",
						message.id);
				values.put("msg",
						message.content);
				values.put("title",
						message.title);
				values.put("status", 0);
				// The inserted Uri ends in the new _id, so for example .../cloudMsg/42 sets time
				// to 42.
				message.time = ContentUris.parseId(resolver.insert(CONTENT_URI, values));
				resolver.notifyChange(CONTENT_URI, null);
			} else {
				cursor.moveToFirst();
				message.time = cursor.getLong(cursor.getColumnIndex("_id"));
			}

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (cursor != null) {
				cursor.close();
			}

		}
	}

	/**
	 * Returns an empty list when the query yields no cursor.
	 */
	public synchronized ArrayList<MessageInfo> queryAll() {
		Cursor cursor = resolver.query(CONTENT_URI, null, null, null,
				"  status DESC");
		ArrayList<MessageInfo> arrayList = new ArrayList<MessageInfo>();

		if (cursor != null) {
			// Walks from the last row back to the first, which reverses the "status DESC" order;
			// statuses 1, 1, 0 come out as 0, 1, 1.
			cursor.moveToLast();
			int count = cursor.getCount();
			for (int i = 0; i < count; i++) {
				MessageInfo info = new MessageInfo();
				info.time = cursor.getLong(cursor
						.getColumnIndex("_id"));
				info.extra = cursor.getString(cursor
						.getColumnIndex("icon"));
				info.status = cursor.getInt(cursor
						.getColumnIndex("status"));
				info.id = cursor
						.getString(cursor
								.getColumnIndex("id"));
				info.date = cursor.getString(cursor
						.getColumnIndex("date"));
				info.content = cursor.getString(cursor
						.getColumnIndex("msg"));
				info.title = cursor.getString(cursor
						.getColumnIndex("title"));
				arrayList.add(info);
				cursor.moveToPrevious();
			}
		}

		if (cursor != null) {
			cursor.close();
		}
		return arrayList;

	}

	
	/**
	 * 删除指定记录
	 * 
	 * @param cloudId
	 *            记录的_id
	 */
	public synchronized int deleteById(long cloudId) {
		// cloudId is the row's _id, the value that insertOrUpdate and queryAll store in
		// MessageInfo.time.
		int affectedRow = resolver.delete(CONTENT_URI,
				"_id=?", new String[] { cloudId + "" });
		resolver.notifyChange(CONTENT_URI, null);
		return affectedRow;

	}

	/**
	 * 删除全部记录
	 */
	public synchronized int deleteAll() {
		int affectedRow = resolver.delete(CONTENT_URI, null, null);
		resolver.notifyChange(CONTENT_URI, null);
		return affectedRow;

	}

	/**
	 * 获取当前总记录
	 */
	public synchronized int count() {
		int result = 0;
		// The single count(*) column is read at index 0; a null cursor gives 0.
		Cursor cursor = resolver.query(CONTENT_URI, new String[] { "count(*) AS count" },
				null, null, null);
		if (cursor == null) {
			return 0;
		}
		cursor.moveToFirst();
		result = cursor.getInt(0);
		cursor.close();
		return result;
	}

}
