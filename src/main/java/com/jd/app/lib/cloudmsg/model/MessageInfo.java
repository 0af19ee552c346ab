/*
 * Plain data holder for one message, filled by the receivers and shown by MessageAdapter.
 */
package com.jd.app.lib.cloudmsg.model;

public final class MessageInfo {
	public String content;
	public String date;
	public String extra;
	public String id;
	public int status;
	public String title;
	public long time;
}
