/*
 * Declares an interface with no methods, used as the type of MusicListAdapter's listener field.
 */
package com.weltetia.app.music.mymusic.browse;

public interface ItemListener {

}
