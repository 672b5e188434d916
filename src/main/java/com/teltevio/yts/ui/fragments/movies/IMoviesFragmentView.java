/*
 * Callbacks the movies presenter uses to drive the progress display, page results, the show-images
 * flag and error messages.
 */
package com.teltevio.yts.ui.fragments.movies;

import com.teltevio.yts.results.MoviesListResult;

public interface IMoviesFragmentView {

    void showProgress();

    void hideProgress();

    void onGetMovies(MoviesListResult moviesListResult);

    void onGetImages(boolean isImages);

    void onFailed(String message);

}
