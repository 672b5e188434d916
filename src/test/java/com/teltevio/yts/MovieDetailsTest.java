/*
 * Drives the MovieDetails activity against the servers the base class starts. It covers opening
 * from a Movies card, the tab set with and without the images flag, the Details, Torrents and Cast
 * pages, link clicks, the torrent dialog and two failure messages. Each test builds the activity
 * from an Intent carrying a Serializable Movie under "movie", then runs the looper until the
 * bookmark button or the message layout shows. Link buttons are checked through the data URI of
 * the next activity they start, read from the Robolectric shadow.
 */
package com.teltevio.yts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.teltevio.yts.database.DatabaseHelper;
import com.teltevio.yts.models.Movie;
import com.teltevio.yts.stubs.Host;
import com.teltevio.yts.ui.MainActivity;
import com.teltevio.yts.ui.activities.MovieDetails;
import com.teltevio.yts.ui.fragments.MovieCastFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MovieDetailsTest extends StandInApi {
    private MovieDetails details;

    /** Opens the details screen as a card does, and waits until it has loaded or failed. */
    private void open(Intent intent) throws Exception {
        details = Robolectric.buildActivity(MovieDetails.class, intent).setup().get();
        // A loaded screen shows the bookmark button and a failed one shows the message layout; if
        // neither appears, Host.loop gives up at its time limit and the assertions that follow
        // fail.
        Host.loop(() -> view(R.id.movieDetails_Bookmark).isShown() || view(R.id.movieDetails_MessageLL).isShown());
    }

    /**
     * Only id and title are set, yet the assertions expect full fields, so the screen fetches the
     * rest by id: ids 101 and 118 load, and 999 does not.
     */
    private void open(int id) throws Exception {
        Movie movie = new Movie();
        movie.setId(id);
        movie.setTitle("Movie " + id);
        open(new Intent().putExtra("movie", movie));
    }

    private View view(int id) {
        return details.findViewById(id);
    }

    private String text(View root, int id) {
        return Host.text(root, id).toString();
    }

    private List<String> tabs() {
        TabLayout tabLayout = details.findViewById(R.id.movieDetails_TabLayout);
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabs.add(tabLayout.getTabAt(i).getText().toString());
        }
        return tabs;
    }

    /**
     * ViewPager2 creates the page's fragment only after the looper runs, so this waits for its
     * RecyclerView before binding every card.
     */
    private List<View> page(int tab, int list) throws Exception {
        ((TabLayout) view(R.id.movieDetails_TabLayout)).getTabAt(tab).select();
        Host.loop(() -> view(list) != null);
        return Host.cardViews((RecyclerView) view(list));
    }

    private String clicked(View button) {
        button.performClick();
        // Reads the started Intent without launching anything; getNextStartedActivity removes it
        // from the queue, so each click is read once.
        return shadowOf(details).getNextStartedActivity().getData().toString();
    }

    private boolean isIcon(ImageView view, int drawable) {
        return view.getDrawable().getConstantState().equals(details.getDrawable(drawable).getConstantState());
    }

    @Test
    public void tappingCardOpensDetailsAndFabTogglesBookmark() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.moviesFragment_RecyclerView);
        Host.loop(() -> list.getAdapter() != null);
        Host.cardViews(list).get(0).performClick();
        // The card click is expected to start MovieDetails with the tapped Movie as a Serializable
        // extra; reusing that Intent makes the test follow the app's own path.
        Intent intent = shadowOf(main).getNextStartedActivity();
        Movie tapped = (Movie) intent.getSerializableExtra("movie");
        open(intent);

        assertEquals(tapped.getTitle(), details.getTitle().toString());
        // Unless setShowImages(false) is called, the screen has three tabs and a background image.
        assertEquals(List.of("Details", "Torrents", "Cast"), tabs());
        assertNotNull(((ImageView) view(R.id.movieDetails_Background)).getDrawable());
        FloatingActionButton fab = details.findViewById(R.id.movieDetails_Bookmark);
        assertTrue(isIcon(fab, R.drawable.ic_bookmark));
        fab.performClick();
        // The FAB writes straight to the database; a fresh DatabaseHelper on the same context sees
        // the saved title without a looper wait.
        assertEquals(tapped.getTitle(), new DatabaseHelper(details).getBookmark(tapped.getId()).getTitle());
        assertTrue(isIcon(fab, R.drawable.ic_bookmarked));
        fab.performClick();
        assertNull(new DatabaseHelper(details).getBookmark(tapped.getId()));
        assertTrue(isIcon(fab, R.drawable.ic_bookmark));
    }

    @Test
    public void withoutImagesFlagCastTabShowsCast() throws Exception {
        // With the flag off the Torrents tab and the background image are gone, so Cast moves from
        // index 2 to index 1.
        api.setShowImages(false);
        open(101);
        assertEquals(List.of("Details", "Cast"), tabs());
        assertNull(((ImageView) view(R.id.movieDetails_Background)).getDrawable());
        ((TabLayout) view(R.id.movieDetails_TabLayout)).getTabAt(1).select();
        // FragmentStateAdapter tags each page fragment "f" plus its item id, which defaults to the
        // position, so selecting tab 1 looks up "f1".
        String shown = "f" + ((ViewPager2) view(R.id.movieDetails_ViewPager)).getCurrentItem();
        Host.loop(() -> details.getSupportFragmentManager().findFragmentByTag(shown) != null);
        assertTrue(details.getSupportFragmentManager().findFragmentByTag(shown) instanceof MovieCastFragment);
    }

    @Test
    public void detailsTabShowsFieldsAndLinks() throws Exception {
        open(101);
        View page = view(R.id.movieDetails_ViewPager);
        assertTrue(text(page, R.id.movieDetailsFragment_FullDescription).contains("The Silent Harbor follows"));
        assertEquals("Comedy, Music, Adventure", text(page, R.id.movieDetailsFragment_Genres));
        assertEquals("1979", text(page, R.id.movieDetailsFragment_Year));
        // 90 minutes gives 1 hour and 30 minutes, and the unit word stays plural for one.
        assertEquals("1 Hours 30 Minutes", text(page, R.id.movieDetailsFragment_Runtime));
        assertEquals("8.3/10", text(page, R.id.movieDetailsFragment_Rating));
        assertEquals("PG", text(page, R.id.movieDetailsFragment_MpaRating));
        assertEquals("en", text(page, R.id.movieDetailsFragment_Language));
        assertEquals("2,395,904", text(page, R.id.movieDetailsFragment_Downloads));
        assertEquals("https://www.imdb.com/title/tt3809137", clicked(view(R.id.movieDetailsFragment_Imdb)));
        assertEquals("https://www.youtube.com/watch?v=e0d1j094fd1", clicked(view(R.id.movieDetailsFragment_Youtube)));

        // A second open replaces details; for movie 118 the MPA rating reads N/A and the second
        // link button is gone while the first stays visible.
        open(118);
        assertEquals("N/A", text(view(R.id.movieDetails_ViewPager), R.id.movieDetailsFragment_MpaRating));
        assertEquals(View.GONE, view(R.id.movieDetailsFragment_Youtube).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.movieDetailsFragment_Imdb).getVisibility());
    }

    @Test
    public void torrentsTabShowsTorrentsAndStartsDownloads() throws Exception {
        open(101);
        View card = page(1, R.id.movieTorrentsFragment_RecyclerView).get(0);
        assertEquals("1080p (Web)", text(card, R.id.torrentCard_Quality));
        assertEquals("2.29 GB", text(card, R.id.torrentCard_Size));
        assertEquals("219", text(card, R.id.torrentCard_Seeds));
        assertEquals("19", text(card, R.id.torrentCard_Peers));
        assertEquals("1 Jan 2026", text(card, R.id.torrentCard_DateUploaded));
        // The download link is expected to be the images server's base URL, then
        // torrent/download/, then the same 40-character value that the magnet link carries after
        // btih:.
        assertEquals(api.imagesUrl() + "torrent/download/5B98752FAEA35AC11ACF8C89B65B700330A22FB8",
                clicked(card.findViewById(R.id.torrentCard_DownloadTorrent)));
        String magnet = clicked(card.findViewById(R.id.torrentCard_MagnetURL));
        // The magnet link carries the URL-encoded "Title (Year) [quality]" as dn and then the
        // trackers; splitting on &tr= with eight trackers gives nine pieces, so length minus one
        // is 8.
        assertTrue(magnet, magnet.startsWith("magnet:?xt=urn:btih:5B98752FAEA35AC11ACF8C89B65B700330A22FB8"
                + "&dn=The%20Silent%20Harbor%20(1979)%20%5B1080p%5D&tr=udp://open.demonii.com:1337/announce&tr="));
        assertEquals(8, magnet.split("&tr=").length - 1);

        // With checkActivities(true), startActivity throws when no activity resolves the magnet
        // Intent, and the click is then expected to show the two-button dialog.
        shadowOf(details.getApplication()).checkActivities(true);
        card.findViewById(R.id.torrentCard_MagnetURL).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Go to Play Store", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void castTabShowsCastWithImdbLinks() throws Exception {
        open(101);
        View card = page(2, R.id.movieCastFragment_RecyclerView).get(0);
        assertEquals("Clara Oakes", text(card, R.id.castCard_Name));
        assertEquals("Boris Bellamy", text(card, R.id.castCard_CharacterName));
        assertEquals("https://www.imdb.com/name/nm3746328", clicked(card.findViewById(R.id.castCard_Imdb)));
    }

    @Test
    public void unknownMovieShowsStatusMessage() throws Exception {
        // For an id the API server does not know, the screen shows the status message it returns.
        open(999);
        assertTrue(view(R.id.movieDetails_MessageLL).isShown());
        assertEquals("Movie not found", text(details.getWindow().getDecorView(), R.id.movieDetails_Message));
    }

    @Test
    public void imagesHttpErrorShowsMessage() throws Exception {
        // Set before open, so the screen's first images request already goes to the missing path,
        // and the HTTP error yields the generic message.
        System.setProperty("yts.images.url", api.imagesUrl() + "missing/");
        open(101);
        assertTrue(view(R.id.movieDetails_MessageLL).isShown());
        assertEquals("Something went wrong!", text(details.getWindow().getDecorView(), R.id.movieDetails_Message));
    }
}
