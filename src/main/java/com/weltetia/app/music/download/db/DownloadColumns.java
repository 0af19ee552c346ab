/*
 * Gives the download table BaseColumns' _id and _count column name constants.
 */
package com.weltetia.app.music.download.db;

import android.provider.BaseColumns;

interface DownloadColumns extends BaseColumns {
}
