/*
 * Round-trips one bookmark through DatabaseHelper on the Robolectric application: insert a Movie
 * parsed from JSON, read it back by id, list it, then delete it.
 */
package com.teltevio.yts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.teltevio.yts.database.DatabaseHelper;
import com.teltevio.yts.models.Bookmark;
import com.teltevio.yts.models.Movie;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    @Test
    public void bookmarkRoundTripKeepsTopThreeGenresAndDeletes() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        Movie movie = new Gson().fromJson("{\"id\":7,\"title\":\"T\",\"year\":2001,\"rating\":6.5,"
                + "\"medium_cover_image\":\"c.png\",\"genres\":[\"Action\",\"Drama\",\"War\",\"Crime\"]}", Movie.class);
        assertTrue(db.insertBookmark(movie));

        Bookmark saved = db.getBookmark(7);
        // Genres after the first are expected back with a leading space; the fourth, Crime, is
        // dropped.
        assertEquals(Arrays.asList("Action", " Drama", " War"), saved.getGenres());
        assertEquals("T", saved.getTitle());
        assertEquals(2001, saved.getYear());
        assertEquals(6.5, saved.getRating(), 0);
        assertEquals("c.png", saved.getMediumCoverImage());
        assertEquals(1, db.getBookmarks().size());

        // deleteBookmark returns true for an existing id; afterwards getBookmark returns null
        // instead of throwing, and the list is empty.
        assertTrue(db.deleteBookmark(7));
        assertNull(db.getBookmark(7));
        assertEquals(0, db.getBookmarks().size());
    }
}
