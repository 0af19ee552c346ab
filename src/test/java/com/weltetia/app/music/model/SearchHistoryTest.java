/*
 * Checks that search history keeps the five newest distinct words, newest first, and that the same
 * list comes back from a new instance and is empty after a clear.
 */
package com.weltetia.app.music.model;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchHistoryTest {

    @Test
    public void keepsFiveNewestWordsAcrossRestarts() {
        SearchHistory history = new SearchHistory(RuntimeEnvironment.getApplication());
        // Traced: adding "c" again moves it to the front, "a" drops off as the sixth word, and the
        // empty word leaves the list unchanged, which gives c f e d b.
        for (String word : new String[] {"a", "b", "c", "d", "e", "f", "c", ""}) {
            history.addWord(word);
        }
        assertEquals(Arrays.asList("c", "f", "e", "d", "b"), history.words);
        assertEquals(history.words, new SearchHistory(RuntimeEnvironment.getApplication()).words);

        history.clear();
        assertEquals(0, new SearchHistory(RuntimeEnvironment.getApplication()).words.size());
    }
}
