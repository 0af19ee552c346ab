package com.weltetia.cloud.msg.d;

import com.weltetia.app.music.lib.util.Logger;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.weltetia.cloud.msg.db.DbException;
import com.weltetia.cloud.msg.db.DbHelper;
import com.weltetia.cloud.msg.model.PushMessage;

public final class MsgDbUtil {
    private static DbHelper dbHelper = null;
    public MsgDbUtil(Context context) {
        dbHelper = DbHelper.getInstance(context);
    }
    
    private static int countMessages() {
        Cursor cursor = null;
        try {
            try {
                cursor = dbHelper.query("msg_list_tab", null);
                if (cursor != null) {
                    return cursor.getCount();
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }
    
    /**
     * Stores the message unless its id is already present; keeps at most 10 rows.
     *
     * @return true if the message already existed, false if it was inserted
     */
    public static boolean saveMessage(PushMessage pushMessage) {
        boolean exists = true;
        if (countMessages() >= 10) {
            String sql = "delete from msg_list_tab where _id=(select min(_id) from msg_list_tab);";
            try {
                Logger.log("MsgDBUtil","sql = " + sql);
                dbHelper.execute(sql);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        
        if (!isMessageExists(pushMessage.getMessageId())) {
            ContentValues values = new ContentValues();
            values.put("title", pushMessage.getTitle());
            values.put("content", pushMessage.getContent());
            values.put("mid", pushMessage.getMessageId());
            values.put("state", pushMessage.isReady() ? 1 : 0);
            values.put("appid", pushMessage.getAid());
            try {
                dbHelper.insert("msg_list_tab", values);
            } catch (DbException e) {
                e.printStackTrace();
            }
            dbHelper.close();
            exists = false;
        }
        return exists;
    }
    
    private static boolean isMessageExists(String mid) {
        String selections = "mid=" + DatabaseUtils.sqlEscapeString(String.valueOf(mid));
        Cursor cursor = null;
        boolean isExsit = false;
        try {
            try {
                cursor = dbHelper.query("msg_list_tab", selections);
                if (cursor != null && cursor.getCount() > 0) {
                    isExsit = true;
                    Logger.log("MsgDBUtil", "isExsit = " + isExsit);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isExsit;
    }
}
