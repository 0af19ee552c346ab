/*
 * Kinds of track request; fetchDownloadUrl turns each one into the server's two-digit ttype code.
 */
package com.weltetia.app.music.lib.http;

public enum MusicRequestType {

    TYPE_YIGOU_DOWN,

    TYPE_YIGOU_ONLINE,

    TYPE_FREE_DOWN,

    TYPE_FREE_ONLINE,

    TYPE_TRY_LISTEN,

    TYPE_CT_ONLINE,

    TYPE_FM,

    TYPE_BY_ONLINE,

    TYPE_BY_DOWN,

    TYPE_BY_FREE
}
