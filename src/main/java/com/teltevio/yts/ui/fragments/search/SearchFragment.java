/*
 * Lets the user run a one-off movie search from a text term and several spinners. Pressing Search
 * first asks the presenter for the show-images flag. The answer arrives in onGetImages, which
 * stores the flag and only then builds the query in search() and sends it. A result with movies
 * replaces the adapter, while a null or empty list shows the no-results message instead. A text
 * link toggles the advanced-search panel and its arrow icon.
 */
package com.teltevio.yts.ui.fragments.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.teltevio.yts.R;
import com.teltevio.yts.results.MoviesListResult;
import com.teltevio.yts.ui.adapters.MovieAdapter;

public class SearchFragment extends Fragment implements ISearchFragmentView {

    private View root;
    private RecyclerView recyclerView;
    private MovieAdapter adapter;
    private TextView tvMessage, tvAdvancedSearch;
    private LinearLayout llMessage, llAdvancedSearch;
    private ProgressBar progressBar;
    private TextInputEditText tvSearchTerm;
    private Spinner spGenre, spQuality, spRating, spSortBy, spOrderBy;
    /**
     * isAdvancedSearch tracks whether the panel is open; isImages holds the latest flag and is
     * refreshed on every search.
     */
    private boolean isAdvancedSearch = false, isImages = false;
    private Button btnSearch;
    private SearchFragmentPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        root = inflater.inflate(R.layout.fragment_search, container, false);

        presenter = new SearchFragmentPresenter(this);

        recyclerView = root.findViewById(R.id.searchFragment_RecyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        tvMessage = root.findViewById(R.id.searchFragment_Message);
        llMessage = root.findViewById(R.id.searchFragment_MessageLL);

        tvAdvancedSearch = root.findViewById(R.id.searchFragment_AdvancedSearch);
        llAdvancedSearch = root.findViewById(R.id.searchFragment_AdvancedSearchLL);
        progressBar = root.findViewById(R.id.searchFragment_ProgressBar);

        tvSearchTerm = root.findViewById(R.id.searchFragment_SearchTerm);
        spGenre = root.findViewById(R.id.searchFragment_Genre);
        spQuality = root.findViewById(R.id.searchFragment_Quality);
        spRating = root.findViewById(R.id.searchFragment_Rating);
        spSortBy = root.findViewById(R.id.searchFragment_SortBy);
        spOrderBy = root.findViewById(R.id.searchFragment_OrderBy);

        btnSearch = root.findViewById(R.id.searchFragment_Search);
        // Each press fetches the images flag again, so the search itself runs only after that
        // request succeeds.
        btnSearch.setOnClickListener(view -> presenter.getImages());

        // Toggles the panel. The arrow is set as the end drawable, pointing down when the panel is
        // closed and up when it is open.
        tvAdvancedSearch.setOnClickListener(view -> {
            if (isAdvancedSearch) {
                isAdvancedSearch = false;
                llAdvancedSearch.setVisibility(View.GONE);
                tvAdvancedSearch.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                        R.drawable.ic_arrow_down, 0);
            } else {
                isAdvancedSearch = true;
                llAdvancedSearch.setVisibility(View.VISIBLE);
                tvAdvancedSearch.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                        R.drawable.ic_arrow_up, 0);
            }
        });

        return root;
    }

    private void search() {
        // The term is trimmed, and each spinner choice is read as its display text.
        String searchTerm = tvSearchTerm.getText().toString().trim();
        String quality = spQuality.getSelectedItem().toString();
        String rating = spRating.getSelectedItem().toString();
        String genre = spGenre.getSelectedItem().toString();
        String sortBy = spSortBy.getSelectedItem().toString();
        String orderBy = spOrderBy.getSelectedItem().toString();

        // An "all" choice, in any letter case, means no filter for quality and genre, and the
        // lowest rating for rating.
        quality = quality.equalsIgnoreCase("all") ? "" : quality;
        genre = genre.equalsIgnoreCase("all") ? "" : genre;
        rating = rating.equalsIgnoreCase("all") ? "1" : rating;

        // Only the first character is read as the number: a selection starting with 7 gives 7, and
        // "all", mapped to "1" above, gives 1.
        int ratingNumber = Integer.parseInt(rating.substring(0, 1));

        // The results come sorted by the selected sort and order.
        presenter.searchMovies(sortBy, orderBy, searchTerm, genre, ratingNumber, quality, 30);
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        llMessage.setVisibility(View.GONE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        llMessage.setVisibility(View.GONE);
    }

    @Override
    public void onGetMovies(MoviesListResult moviesListResult) {
        // A null list and an empty list both count as no results and go to the message panel.
        if (moviesListResult.getMovies() != null && moviesListResult.getMovies().size() != 0) {
            // Each search gets a new adapter over just this result; nothing from earlier searches
            // is kept.
            adapter = new MovieAdapter(moviesListResult.getMovies(), getContext(), isImages, root);
            recyclerView.setAdapter(adapter);

        } else {
            onFailed(getContext().getString(R.string.str_no_results));
        }
    }

    @Override
    public void onGetImages(boolean isImages) {
        // Stored before search, so the new adapter carries the flag.
        this.isImages = isImages;
        search();
    }

    @Override
    public void onFailed(String message) {
        // Hides the list and shows the message text in its place.
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        llMessage.setVisibility(View.VISIBLE);
        tvMessage.setText(message);
    }

}
