/*
 * Declares no methods; TabPageIndicator keeps one as tabSelectListener.
 */
package com.weltetia.app.music.ui;

public interface OnTabSelectListener {

}
