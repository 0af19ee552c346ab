/*
 * Empty marker interface; LoadMoreAdapter stores one through setObserver.
 */
package com.weltetia.app.music.lib.util.ui;

public interface AdapterObserver
{
}
