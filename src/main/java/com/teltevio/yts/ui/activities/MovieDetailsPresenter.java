/*
 * Runs the two requests of the movie details screen with Retrofit and turns each outcome into a
 * call on the view it was built with. Both requests are enqueued, so they run off the calling
 * thread, and Retrofit on Android hands the callbacks back on the main thread, where the view may
 * touch widgets. Transport failures are split into a network message for connection, unknown host
 * and timeout errors, and a generic message with the throwable's text for anything else.
 */
package com.teltevio.yts.ui.activities;

import com.teltevio.yts.results.BaseMovieResult;
import com.teltevio.yts.results.ImagesResult;
import com.teltevio.yts.retrofit.IRetrofitImages;
import com.teltevio.yts.retrofit.IRetrofitMovies;
import com.teltevio.yts.retrofit.Settings;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MovieDetailsPresenter {

  private IMovieDetailsView view;

  public MovieDetailsPresenter(final IMovieDetailsView view) {
    this.view = view;
  }

  public void getMovie(final int movieId, final boolean with_images, final boolean with_cast) {
    view.showProgress();
    Settings.getYTSRetrofit().create(IRetrofitMovies.class).getMovie(movieId, with_images, with_cast).enqueue(new Callback<BaseMovieResult>() {
      @Override
      public void onResponse(final Call<BaseMovieResult> call, final Response<BaseMovieResult> response) {
        view.hideProgress();
        if (response.isSuccessful()) {
          if (response.code() == 200) {
            // A 200 reply is judged by its status field: "ok" passes the data object to the view,
            // and any other value passes the server's status message.
            if (response.body().getStatus().equals("ok")) {
              view.onGetMovies(response.body().getMovieResult());
            } else {
              view.onFailed(response.body().getStatusMessage());
            }
          }
        } else {
          view.onFailed("Something went wrong!");
        }
      }

      @Override
      public void onFailure(final Call<BaseMovieResult> call, final Throwable t) {
        view.hideProgress();
        if (t instanceof ConnectException || t instanceof UnknownHostException || t instanceof TimeoutException || t instanceof SocketTimeoutException) {
          view.onFailed("Network Error!");
        } else {
          view.onFailed("Something went wrong!\n\n" + t.toString());
        }
      }
    });
  }

  /**
   * Shows progress and asks the images endpoint whether images may be shown; on a 200 reply the
   * boolean goes to onGetImages, which chains the details request.
   */
  public void getImages() {
    view.showProgress();
    Settings.getImagesRetrofit().create(IRetrofitImages.class).getImages().enqueue(new Callback<ImagesResult>() {
      @Override
      public void onResponse(final Call<ImagesResult> call, final Response<ImagesResult> response) {
        if (response.isSuccessful()) {
          if (response.code() == 200) {
            view.onGetImages(response.body().isShowImages());
          } else {
            view.onFailed("Something went wrong!");
          }
        } else {
          view.onFailed("Something went wrong!");
        }
      }

      @Override
      public void onFailure(final Call<ImagesResult> call, final Throwable t) {
        view.hideProgress();
        if (t instanceof ConnectException || t instanceof UnknownHostException || t instanceof TimeoutException || t instanceof SocketTimeoutException) {
          view.onFailed("Network Error!");
        } else {
          view.onFailed("Something went wrong!\n\n" + t.toString());
        }
      }
    });
  }

}
