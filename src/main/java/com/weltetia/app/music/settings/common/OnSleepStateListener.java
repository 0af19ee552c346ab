package com.weltetia.app.music.settings.common;

/**
 * Marks a settings page, alongside OnSleepTimeListener. It declares no members.
 */
public interface OnSleepStateListener {
}
