/*
 * Checks two JSON response parsers. AlbumList reads code and count from the envelope and builds
 * Album items from the data array. LrcResponse keeps none, one or all of its datalist entries
 * depending on its code field.
 */
package com.weltetia.app.music.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.weltetia.app.music.model.Album;
import com.weltetia.app.music.player.lyric.LrcResponse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResponseParsersTest {

    @Test
    public void albumListReadsEnvelopeAndFallsBackToForeignName() throws Exception {
        // The first item has an empty zhName, so its title must come from foreginName, spelled as
        // the parser reads it; the second item has no songs key.
        AlbumList list = new AlbumList(new JSONObject("{\"code\":1,\"message\":\"ok\",\"count\":42,\"data\":["
                + "{\"id\":\"7\",\"zhName\":\"\",\"foreginName\":\"Blue\",\"songs\":3},{\"id\":\"8\",\"zhName\":\"Red\"}]}"));
        assertEquals(1, list.code);
        assertEquals(42, list.count);
        assertEquals("Blue", ((Album) list.items.get(0)).title);
        assertEquals(3, ((Album) list.items.get(0)).songCount);
        assertEquals("Red", ((Album) list.items.get(1)).title);
        // An empty data array leaves items null rather than an empty list, so readers of items
        // must check for null.
        assertNull(new AlbumList(new JSONObject("{\"code\":1,\"data\":[]}")).items);
    }

    @Test
    public void lyricSearchKeepsOneExactMatchOrTheWholeList() throws Exception {
        String items = "[{\"id\":\"1\"},{\"id\":\"2\"}]";
        // With the same two entries, code 101 keeps one, 102 keeps both, and code 0 leaves lines
        // null.
        assertEquals(1, new LrcResponse(new JSONObject("{\"code\":101,\"datalist\":" + items + "}")).lines.size());
        assertEquals(2, new LrcResponse(new JSONObject("{\"code\":102,\"datalist\":" + items + "}")).lines.size());
        assertNull(new LrcResponse(new JSONObject("{\"code\":0,\"datalist\":" + items + "}")).lines);
    }
}
