package com.weltetia.app.music.data.model;

/**
 * 空的占位类。
 */
@SuppressWarnings("unused")
public final class ReservedHolder {
}
