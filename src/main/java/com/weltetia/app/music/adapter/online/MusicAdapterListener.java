/*
 * An empty interface; OnlineMusicAdapter keeps a private field of this type.
 */
package com.weltetia.app.music.adapter.online;

public abstract interface MusicAdapterListener {
}
