/*
 * Empty interface that carries only the inherited BaseColumns constants, such as _ID.
 */
package com.weltetia.app.music.mymusic.media;

import android.provider.BaseColumns;

public interface MusicColumns extends BaseColumns{
}
