/*
 * Empty marker interface with no methods.
 */
package com.weltetia.app.music.lib.util.ui;

public interface SelectionListener
{
}
