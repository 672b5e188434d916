/*
 * Screen callbacks the details presenter uses: progress, loaded movie, images flag, failure text.
 */
package com.teltevio.yts.ui.activities;

import com.teltevio.yts.results.MovieResult;

public interface IMovieDetailsView {
  void showProgress();
  void hideProgress();
  void onGetMovies(MovieResult movieResult);
  void onGetImages(boolean imagesResult);
  void onFailed(String message);
}
