package com.weltetia.app.music.settings.common;

/**
 * Marks a settings page (sleep timer, timbre, scan settings, scan folders). It declares no
 * members.
 */
public interface OnSleepTimeListener {
}
