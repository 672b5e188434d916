/*
 * Shows a paged list of movies sorted by a chosen field, and loads more as the user scrolls to the
 * end. When the view is created, it asks the presenter for the show-images flag first. Only when
 * that answer arrives in onGetImages is the first movie page requested, so every adapter is built
 * with the flag already known. Each page returned through onGetMovies is appended to the shared
 * movies list, and the whole list is bound to a fresh adapter. Picking a sort option from the
 * popup resets the page to 1 and starts a new, empty list before reloading.
 */
package com.teltevio.yts.ui.fragments.movies;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltevio.yts.R;
import com.teltevio.yts.models.Movie;
import com.teltevio.yts.results.MoviesListResult;
import com.teltevio.yts.ui.adapters.MovieAdapter;

import java.util.ArrayList;
import java.util.List;

public class MoviesFragment extends Fragment implements IMoviesFragmentView {

    private Context context;
    private View root;
    private RecyclerView rvMovies;
    private MovieAdapter adapter;
    private TextView tvMessage;
    private LinearLayout llMessage;
    private ProgressBar progressBar;
    /**
     * Holds every page loaded for the current sort. It is replaced with an empty list whenever the
     * sort changes, so later pages append to the list for the new sort.
     */
    private List<Movie> movies;
    private MoviesFragmentPresenter presenter;
    /**
     * Set from the images request before any movie page is requested, and passed to each new
     * adapter.
     */
    private boolean isImages = false;
    /**
     * Sort field, order and page are sent with every movie request. Only the sort popup changes
     * the sort field, and nothing in this class changes the order.
     */
    private String currentSortBy = "date_added";
    private String currentOrderBy = "desc";
    private int currentPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needed for onCreateOptionsMenu to be called, so the sort menu appears in the toolbar.
        setHasOptionsMenu(true);

        presenter = new MoviesFragmentPresenter(this);

        root = inflater.inflate(R.layout.fragment_movies, container, false);

        context = root.getContext();

        progressBar = root.findViewById(R.id.moviesFragment_ProgressBar);

        llMessage = root.findViewById(R.id.moviesFragment_MessageLL);
        tvMessage = root.findViewById(R.id.moviesFragment_Message);

        rvMovies = root.findViewById(R.id.moviesFragment_RecyclerView);
        rvMovies.setHasFixedSize(true);
        rvMovies.setItemAnimator(new DefaultItemAnimator());
        rvMovies.setLayoutManager(new LinearLayoutManager(context));

        movies = new ArrayList<>();
        
        // Starts the chain: the images answer reaches onGetImages, which sets isImages and only
        // then calls loadMovies for page 1.
        presenter.getImages();

        rvMovies.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager =
                        (LinearLayoutManager) rvMovies.getLayoutManager();

                // Load the next page once the last item is fully visible
                if (layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() == movies.size() - 1) {
                    loadMoreMovies();
                }

            }
        });

        return root;
    }

    /**
     * Requests one page with the current sort, order and page; the result comes back through
     * onGetMovies or onFailed.
     */
    private void loadMovies() {
        presenter.getMovies(currentSortBy, currentOrderBy, currentPage);
    }

    /**
     * Advances the page before requesting it, so page 1 is followed by pages 2, 3 and so on, each
     * appended to the earlier ones.
     */
    private void loadMoreMovies() {
        currentPage++;
        loadMovies();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.movies_sort_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.moviesFragmentMenu_SortBy) {
            // Anchors the popup to the toolbar item's view, which is found through the activity.
            View v = getActivity().findViewById(R.id.moviesFragmentMenu_SortBy);

            PopupMenu popupMenu = new PopupMenu(this.getActivity(), v);
            popupMenu.inflate(R.menu.movies_sort_options_menu);
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(@NonNull MenuItem item) {
                    // Every sort case does the same three steps: page back to 1, a new empty
                    // movies list so onGetMovies does not append to the old order, then a reload
                    // of page 1.
                    switch (item.getItemId()) {

                        case R.id.moviesSortByMenu_Rating:
                            currentSortBy = "rating";
                            currentPage = 1;
                            movies = new ArrayList<>();
                            loadMovies();
                            return true;

                        case R.id.moviesSortByMenu_Title:
                            currentSortBy = "title";
                            currentPage = 1;
                            movies = new ArrayList<>();
                            loadMovies();
                            return true;

                        case R.id.moviesSortByMenu_Peers:
                            currentSortBy = "peers";
                            currentPage = 1;
                            movies = new ArrayList<>();
                            loadMovies();
                            return true;

                        case R.id.moviesSortByMenu_Seeds:
                            currentSortBy = "seeds";
                            currentPage = 1;
                            movies = new ArrayList<>();
                            loadMovies();
                            return true;

                        case R.id.moviesSortByMenu_Year:
                            currentSortBy = "year";
                            currentPage = 1;
                            movies = new ArrayList<>();
                            loadMovies();
                            return true;

                        case R.id.moviesSortByMenu_Downloads:
                            currentSortBy = "download_count";
                            currentPage = 1;
                            movies = new ArrayList<>();
                            loadMovies();
                            return true;

                        case R.id.moviesSortByMenu_DateAdded:
                            currentSortBy = "date_added";
                            currentPage = 1;
                            movies = new ArrayList<>();
                            loadMovies();
                            return true;

                        // Unknown items return false, so the popup does not treat them as handled.
                        default:
                            return false;
                    }
                }
            });
            popupMenu.show();
            return true;
        } else {
            // Menu items other than sort fall through to the default handling.
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void showProgress() {
        // Hides both the list and the message while a request is in flight.
        llMessage.setVisibility(View.GONE);
        rvMovies.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
        llMessage.setVisibility(View.GONE);
        rvMovies.setVisibility(View.VISIBLE);
    }

    @Override
    public void onGetMovies(MoviesListResult moviesListResult) {
        // Appends the new page, then rebuilds the adapter over the whole list rather than updating
        // the old adapter.
        movies.addAll(moviesListResult.getMovies());
        adapter = new MovieAdapter(movies, context, isImages, root);
        rvMovies.setAdapter(adapter);
        // Scrolls to the last item of the previous page, assuming 20 movies per page: on page 3
        // the position is (3 - 1) * 20 - 1 = 39, the twentieth movie of page 2.
        rvMovies.scrollToPosition((currentPage - 1) * 20 - 1);
    }

    @Override
    public void onGetImages(boolean isImages) {
        // Must be stored before loadMovies, so the adapters built from this request carry the
        // flag.
        this.isImages = isImages;
        loadMovies();
    }

    @Override
    public void onFailed(String message) {
        // Replaces the list with the message text, so a failed load also hides movies already
        // shown.
        progressBar.setVisibility(View.GONE);
        rvMovies.setVisibility(View.GONE);
        llMessage.setVisibility(View.VISIBLE);
        tvMessage.setText(message);
    }


}
