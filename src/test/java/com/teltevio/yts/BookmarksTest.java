/*
 * Checks bookmarking in a Robolectric MainActivity: the bookmark icon on a Movies card, the
 * Bookmarks screen's order and removal, its empty message, and its message when the images server
 * answers with an HTTP error. setUp fetches the first date_added page from the API server the base
 * class starts, so expected ids and titles come from the same data the app shows. Each test reads
 * the database through its own DatabaseHelper on the same activity.
 */
package com.teltevio.yts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.teltevio.yts.database.DatabaseHelper;
import com.teltevio.yts.models.Movie;
import com.teltevio.yts.retrofit.IRetrofitMovies;
import com.teltevio.yts.retrofit.Settings;
import com.teltevio.yts.stubs.Host;
import com.teltevio.yts.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BookmarksTest extends StandInApi {
    private MainActivity activity;
    private DatabaseHelper db;
    private List<Movie> movies;

    @Before
    public void setUp() throws Exception {
        // A synchronous execute() call on the test thread, made before the activity exists; it is
        // the same date_added desc page 1 query whose titles the Movies screen is checked to show,
        // so movies.get(0) matches the first card.
        movies = Settings.getYTSRetrofit().create(IRetrofitMovies.class)
                .getMoviesSorted("date_added", "desc", 1).execute().body().getMoviesResult().getMovies();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        db = new DatabaseHelper(activity);
    }

    private RecyclerView showBookmarks() throws Exception {
        ((BottomNavigationView) activity.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_bookmarks);
        // Selecting the tab does not build the fragment at once; the looper must run before the
        // RecyclerView exists, and its adapter arrives later still, so the two waits are separate.
        Host.loop(() -> activity.findViewById(R.id.bookmarksFragment_RecyclerView) != null);
        RecyclerView list = activity.findViewById(R.id.bookmarksFragment_RecyclerView);
        Host.loop(() -> list.getAdapter() != null);
        return list;
    }

    /**
     * Compares by ConstantState, which is shared by drawables loaded from the same resource even
     * when the Drawable objects differ.
     */
    private boolean isIcon(View card, int drawable) {
        return ((ImageView) card.findViewById(R.id.movieCard_Bookmark)).getDrawable().getConstantState()
                .equals(activity.getDrawable(drawable).getConstantState());
    }

    @Test
    public void bookmarkIconOnMovieCardToggles() throws Exception {
        RecyclerView list = activity.findViewById(R.id.moviesFragment_RecyclerView);
        Host.loop(() -> list.getAdapter() != null);
        View card = Host.cardViews(list).get(0);
        assertTrue(isIcon(card, R.drawable.ic_bookmark));

        card.findViewById(R.id.movieCard_Bookmark).performClick();
        // Runs the looper until the snackbar text view exists, so the database, icon and message
        // are read after the click's queued work has run.
        Host.loop(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertNotNull(db.getBookmark(movies.get(0).getId()));
        assertTrue(isIcon(card, R.drawable.ic_bookmarked));
        assertEquals("Movie bookmarked", Host.text(activity.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text).toString());

        // A second click is expected to delete the bookmark and reset the icon with no looper wait
        // in between.
        card.findViewById(R.id.movieCard_Bookmark).performClick();
        assertNull(db.getBookmark(movies.get(0).getId()));
        assertTrue(isIcon(card, R.drawable.ic_bookmark));
    }

    @Test
    public void bookmarksScreenListsNewestFirstAndDropsRemoved() throws Exception {
        db.insertBookmark(movies.get(0));
        // Waits over a second between the two inserts so their saved times differ, letting the
        // newest-first order be checked with movies.get(1) at position 0.
        Thread.sleep(1100);
        db.insertBookmark(movies.get(1));
        RecyclerView list = showBookmarks();

        List<View> cards = Host.cardViews(list);
        assertEquals(2, cards.size());
        assertEquals(movies.get(1).getTitle() + " (" + movies.get(1).getYear() + ")", Host.text(cards.get(0), R.id.movieCard_Title).toString());
        // Expects today's UTC date in year-month-day form after the label.
        assertEquals("Bookmarked Date: " + LocalDate.now(ZoneOffset.UTC), Host.text(cards.get(0), R.id.movieCard_BookmarkSavedDate).toString());
        assertTrue(isIcon(cards.get(0), R.drawable.ic_bookmarked));

        // Unbookmarking on this screen removes the card; cardViews binds again from the adapter,
        // so re-reading leaves one card, the older bookmark.
        cards.get(0).findViewById(R.id.movieCard_Bookmark).performClick();
        cards = Host.cardViews(list);
        assertEquals(1, cards.size());
        assertEquals(movies.get(0).getTitle() + " (" + movies.get(0).getYear() + ")", Host.text(cards.get(0), R.id.movieCard_Title).toString());
    }

    @Test
    public void noBookmarksShowsMessage() throws Exception {
        showBookmarks();
        // With an empty database the message layout is shown.
        assertTrue(activity.findViewById(R.id.bookmarksFragment_MessageLL).isShown());
        assertEquals("You have not bookmarked any movies!",
                Host.text(activity.getWindow().getDecorView(), R.id.bookmarksFragment_Message).toString());
    }

    @Test
    public void imagesHttpErrorShowsMessage() throws Exception {
        db.insertBookmark(movies.get(0));
        // Settings reads the property on every call, so changing it after setUp still sends the
        // Bookmarks screen's images request to a path that returns an HTTP error.
        System.setProperty("yts.images.url", api.imagesUrl() + "missing/");
        ((BottomNavigationView) activity.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_bookmarks);
        // Waits for the message layout to exist and be visible, since failure is signalled by the
        // message rather than by an adapter.
        Host.loop(() -> activity.findViewById(R.id.bookmarksFragment_MessageLL) != null
                && activity.findViewById(R.id.bookmarksFragment_MessageLL).isShown());
        assertTrue(activity.findViewById(R.id.bookmarksFragment_MessageLL).isShown());
        assertEquals("Something went wrong!",
                Host.text(activity.getWindow().getDecorView(), R.id.bookmarksFragment_Message).toString());
    }
}
