/*
 * Tests the Movies screen of MainActivity: the first page in date_added order, the append of page
 * 2 when the last card is reached, the return to page 1 when the sort changes, and the messages
 * shown when either server is unreachable or answers with an error. Expected titles come from the
 * same API server through Retrofit, so the screen is compared with the server's data rather than
 * with fixed titles.
 */
package com.teltevio.yts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltevio.yts.models.Movie;
import com.teltevio.yts.retrofit.IRetrofitMovies;
import com.teltevio.yts.retrofit.Settings;
import com.teltevio.yts.stubs.Host;
import com.teltevio.yts.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MoviesFragmentTest extends StandInApi {
    private MainActivity activity;
    private RecyclerView list;

    private void start() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = activity.findViewById(R.id.moviesFragment_RecyclerView);
        Host.loop(() -> list.getAdapter() != null);
    }

    /** "Title (Year)" of each movie of one page, as the stand-in sorts it. */
    private static List<String> page(String sortBy, int page) throws Exception {
        List<String> titles = new ArrayList<>();
        // A synchronous call on the test thread, using the desc order and page numbering the
        // screen is expected to use.
        for (Movie movie : Settings.getYTSRetrofit().create(IRetrofitMovies.class)
                .getMoviesSorted(sortBy, "desc", page).execute().body().getMoviesResult().getMovies()) {
            titles.add(movie.getTitle() + " (" + movie.getYear() + ")");
        }
        return titles;
    }

    private List<String> shownTitles() {
        List<String> titles = new ArrayList<>();
        for (String card : Host.cards(list)) {
            // A card reads "title | genres | rating", so keeping the text before the first " | "
            // leaves "Title (Year)", the same form page() builds.
            titles.add(card.substring(0, card.indexOf(" | ")));
        }
        return titles;
    }

    @Test
    public void firstPageShowsNewestFirst() throws Exception {
        start();
        assertEquals(page("date_added", 1), shownTitles());
        // A page holds 20 movies, which makes position 19 below the last card of page 1.
        assertEquals(20, shownTitles().size());
        assertNotNull(((ImageView) Host.cardViews(list).get(0).findViewById(R.id.movieCard_CoverImage)).getDrawable());
    }

    @Test
    public void scrollingToLastCardAppendsNextPage() throws Exception {
        start();
        // Reaching the last card is expected to load page 2; waiting for more than 20 items keeps
        // the list from being read before the append.
        list.scrollToPosition(19);
        Host.loop(() -> list.getAdapter().getItemCount() > 20);
        List<String> expected = page("date_added", 1);
        expected.addAll(page("date_added", 2));
        assertEquals(expected, shownTitles());
    }

    @Test
    public void sortRestartsAtFirstPage() throws Exception {
        start();
        shadowOf(activity).clickMenuItem(R.id.moviesFragmentMenu_SortBy);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The sort popup is expected to offer seven choices.
        assertEquals(7, popup.getMenu().size());
        RecyclerView.Adapter<?> before = list.getAdapter();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.moviesSortByMenu_Title));
        // Waits for a new adapter instance, so a changed sort must replace the adapter; the list
        // then holds only page 1 of the title order.
        Host.loop(() -> list.getAdapter() != before);
        assertEquals(page("title", 1), shownTitles());
    }

    @Test
    public void imagesServerDownShowsNetworkError() throws Exception {
        // Binds a free port and closes it straight away, so the URL names a port nothing listens
        // on; the screen is expected to report that as a network error rather than an HTTP one.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("yts.images.url", "http://localhost:" + closed.getLocalPort() + "/");
        }
        assertEquals("Network Error!", failure());
    }

    @Test
    public void httpErrorsShowMessage() throws Exception {
        // The Movies screen needs both servers, and an HTTP error from either gives the same
        // message; the images URL is restored before the API URL is broken so that each failure is
        // tested alone.
        System.setProperty("yts.images.url", api.imagesUrl() + "missing/");
        assertEquals("Something went wrong!", failure());
        System.setProperty("yts.images.url", api.imagesUrl());
        System.setProperty("yts.api.url", api.apiUrl() + "missing/");
        assertEquals("Something went wrong!", failure());
    }

    /** Starts the app and waits for the Movies screen's message in place of the list. */
    private String failure() throws Exception {
        // Builds a new activity on each call, so the second failure starts fresh with the changed
        // properties.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View message = activity.findViewById(R.id.moviesFragment_MessageLL);
        Host.loop(message::isShown);
        assertTrue(message.isShown());
        return ((TextView) activity.findViewById(R.id.moviesFragment_Message)).getText().toString();
    }
}
