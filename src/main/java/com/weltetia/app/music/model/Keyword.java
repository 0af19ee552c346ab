/*
 * Holds a single keyword string in a public mutable field.
 */
package com.weltetia.app.music.model;

/**
 * 关键字实体
 *
 */
public final class Keyword {
	public String text;

}
