/*
 * Gives PlaylistMapTable the BaseColumns constants, such as the _id column name.
 */
package com.weltetia.app.music.mymusic.media;

import android.provider.BaseColumns;

interface PlaylistMapColumns extends BaseColumns {

}
