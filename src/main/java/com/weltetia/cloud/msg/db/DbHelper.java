/*
 * Keeps one process-wide SQLite helper for push_msg.db, schema version 4. Its onCreate builds
 * msg_list_tab with an autoincrement _id and title, content, mid, state and appid columns. Callers
 * get the instance through getInstance and then use insert, query or execute. Each of those goes
 * through getDatabase, which reuses the cached writable handle or reopens it, and turns any
 * SQLException into a checked DbException.
 */
package com.weltetia.cloud.msg.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DbHelper
  extends SQLiteOpenHelper
{
  private static DbHelper instance = null;
  /**
   * Opened as soon as the single instance is constructed, so the first getDatabase call normally
   * reuses it.
   */
  private SQLiteDatabase database = getWritableDatabase();
  
  private DbHelper(Context context)
  {
    super(context, "push_msg.db", null, 4);
  }
  
  // Reopens the writable database when it is missing or closed.
  private synchronized SQLiteDatabase getDatabase()
  {
    SQLiteDatabase result;
    if ((this.database != null) && (this.database.isOpen()))
    {
      result = this.database;
    }
    else
    {
      try
      {
        this.database = getWritableDatabase();
      }
      catch (Exception e)
      {
        e.printStackTrace();
        // Rethrown unchecked so the public methods' SQLException handlers wrap it in DbException.
        throw new SQLException("Unable to open database", e);
      }
      // Reached only when reopening succeeded.
      result = this.database;
    }
    return result;
  }
  
  public static synchronized DbHelper getInstance(Context context)
  {
    if (instance == null) {
      instance = new DbHelper(context);
    }
    return instance;
  }
  
  public final long insert(String table, ContentValues values)
    throws DbException
  {
    try
    {
      // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails without
      // throwing.
      long rowId = getDatabase().insert(table, null, values);
      return rowId;
    }
    catch (SQLException e)
    {
      throw new DbException(e);
    }
  }
  
  public final Cursor query(String table, String selection)
    throws DbException
  {
    try
    {
      // Selects every column with no selection arguments, grouping or ordering, and the caller
      // must close the returned cursor.
      Cursor cursor = getDatabase().query(table, null, selection, null, null, null, null);
      return cursor;
    }
    catch (SQLException e)
    {
      throw new DbException(e);
    }
  }
  
  public final void execute(String sql)
    throws DbException
  {
    try
    {
      getDatabase().execSQL(sql);
      return;
    }
    catch (SQLException e)
    {
      throw new DbException(e);
    }
  }
  
  @Override
  public final void onCreate(SQLiteDatabase db)
  {
    StringBuffer sql = new StringBuffer();
    sql.append("CREATE TABLE ").append("msg_list_tab" + " (").append("_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, ").append("title" + " TEXT, ").append("content" + " TEXT, ").append("mid" + " TEXT, ").append("state" + " INTEGER, ").append("appid" + " INTEGER)");
    db.execSQL(sql.toString());
  }
  
  @Override
  public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
}
