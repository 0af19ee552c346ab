/*
 * Checked exception that wraps the SQLException raised by DbHelper's database calls.
 */
package com.weltetia.cloud.msg.db;

public final class DbException
  extends Exception
{
  public DbException(Throwable cause)
  {
    super(cause);
  }
}
