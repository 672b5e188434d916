/*
 * Tests the Search screen: the advanced panel toggle and its arrow, a search with chosen rating,
 * sort and order filters, the empty-result message, and the generic message for HTTP errors. setUp
 * switches to the Search tab and runs the looper until the search button exists, so every test
 * starts on a built screen.
 */
package com.teltevio.yts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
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

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest extends StandInApi {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_search);
        Host.loop(() -> activity.findViewById(R.id.searchFragment_Search) != null);
    }

    /**
     * Picks the spinner entry whose text equals entry, then asserts the selection took; a missing
     * entry fails the assert instead of quietly keeping the old choice.
     */
    private void select(int spinner, String entry) {
        Spinner view = activity.findViewById(spinner);
        for (int i = 0; i < view.getCount(); i++) {
            if (view.getItemAtPosition(i).equals(entry)) {
                view.setSelection(i);
            }
        }
        assertEquals(entry, view.getSelectedItem());
    }

    private void search(String term) {
        ((TextView) activity.findViewById(R.id.searchFragment_SearchTerm)).setText(term);
        activity.findViewById(R.id.searchFragment_Search).performClick();
    }

    @Test
    public void advancedSearchSendsChosenFilters() throws Exception {
        TextView link = activity.findViewById(R.id.searchFragment_AdvancedSearch);
        View panel = activity.findViewById(R.id.searchFragment_AdvancedSearchLL);
        assertFalse(panel.isShown());
        link.performClick();
        assertTrue(panel.isShown());
        // The arrow is the end compound drawable, index 2 of start, top, end and bottom; it is
        // compared by ConstantState and turns to up when the panel opens.
        assertEquals(activity.getDrawable(R.drawable.ic_arrow_up).getConstantState(),
                link.getCompoundDrawablesRelative()[2].getConstantState());
        select(R.id.searchFragment_Rating, "5+");
        select(R.id.searchFragment_SortBy, "year");
        select(R.id.searchFragment_OrderBy, "asc");
        // The term is typed with a trailing space while the expected request below uses "the", so
        // the screen is expected to trim it.
        search("the ");

        RecyclerView list = activity.findViewById(R.id.searchFragment_RecyclerView);
        Host.loop(() -> list.getAdapter() != null);
        List<String> expected = new ArrayList<>();
        for (Movie movie : Settings.getYTSRetrofit().create(IRetrofitMovies.class)
                .getMoviesSearched("year", "asc", "the", "", 5, "", 30).execute().body().getMoviesResult().getMovies()) {
            expected.add(movie.getTitle() + " (" + movie.getYear() + ") | " + movie.getGenresStringTop3() + " | " + movie.getRating() + "/10");
        }
        // Requires more than one result, so the comparison checks order as well as content.
        assertTrue(expected.size() > 1);
        assertEquals(expected, Host.cards(list));

        link.performClick();
        assertFalse(panel.isShown());
        assertEquals(activity.getDrawable(R.drawable.ic_arrow_down).getConstantState(),
                link.getCompoundDrawablesRelative()[2].getConstantState());
    }

    private String failure(String term) throws Exception {
        search(term);
        View message = activity.findViewById(R.id.searchFragment_MessageLL);
        // Host.loop returns once the message shows, or at its 20-second limit, after which the
        // assert fails.
        Host.loop(message::isShown);
        assertTrue(message.isShown());
        return Host.text(message, R.id.searchFragment_Message).toString();
    }

    @Test
    public void noMatchShowsNoResults() throws Exception {
        assertEquals("No movies found!", failure("no such movie"));
    }

    @Test
    public void httpErrorsShowMessage() throws Exception {
        // Settings reads the properties on every call, so each change here applies to the next
        // search; an HTTP error from either server gives the same generic message.
        System.setProperty("yts.api.url", api.apiUrl() + "missing/");
        assertEquals("Something went wrong!", failure("the"));
        System.setProperty("yts.images.url", api.imagesUrl() + "missing/");
        assertEquals("Something went wrong!", failure("the"));
    }
}
