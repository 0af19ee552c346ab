/*
 * Supplies the BaseColumns _ID name used in playlist selections.
 */
package com.weltetia.app.music.mymusic.media;

import android.provider.BaseColumns;

interface TableColumns extends BaseColumns {
}
