/*
 * Empty marker interface: it declares no methods, so implementing it only tags a type.
 */
package com.weltetia.app.music.activity;

public abstract interface PageMarker {
}
