/*
 * Callbacks the search presenter uses to drive the progress display, results, the show-images flag
 * and error messages.
 */
package com.teltevio.yts.ui.fragments.search;

import com.teltevio.yts.results.MoviesListResult;

public interface ISearchFragmentView {

    void showProgress();

    void hideProgress();

    void onGetMovies(MoviesListResult moviesListResult);

    void onGetImages(boolean isImages);

    void onFailed(String message);

}
