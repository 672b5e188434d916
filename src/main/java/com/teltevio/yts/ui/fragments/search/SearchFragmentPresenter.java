/*
 * Runs the network requests for the search screen and reports each outcome through the view
 * interface. getImages fetches the show-images flag, and searchMovies sends the term and filters
 * to the movies endpoint. Both show progress first, then either pass data to the view or call
 * onFailed. Network-type exceptions give a fixed network error text, and other failures include
 * the exception's description.
 */
package com.teltevio.yts.ui.fragments.search;

import androidx.annotation.NonNull;

import com.teltevio.yts.results.BaseMoviesListResult;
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

public class SearchFragmentPresenter {

    /**
     * Receives every result and error; set once by the constructor.
     */
    private ISearchFragmentView view;

    public SearchFragmentPresenter(ISearchFragmentView view) {
        this.view = view;
    }

    /**
     * Returns at once and passes the parameters to the request as given, so empty filters and the
     * fragment's rating number reach the service unchanged. The result comes back through
     * onGetMovies or onFailed.
     */
    public void searchMovies(String sortBy, String orderBy, String query, String genre,
                     int rating, String quality, int limit) {
        view.showProgress();
        Settings.getYTSRetrofit().create(IRetrofitMovies.class)
                .getMoviesSearched(sortBy, orderBy, query, genre, rating, quality, limit)
                .enqueue(new Callback<BaseMoviesListResult>() {
                    @Override
                    public void onResponse(@NonNull Call<BaseMoviesListResult> call,
                                           @NonNull Response<BaseMoviesListResult> response) {
                        view.hideProgress();
                        // Any 2xx code passes isSuccessful, but only exactly 200 is accepted. The
                        // body status must then equal "ok", otherwise the body's status message is
                        // shown.
                        if (response.isSuccessful() && response.code() == 200) {
                            if (response.body().getStatus().equals("ok")) {
                                view.onGetMovies(response.body().getMoviesResult());
                            } else {
                                view.onFailed(response.body().getStatusMessage());
                            }
                        } else {
                            view.onFailed("Something went wrong!");
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<BaseMoviesListResult> call, @NonNull Throwable t) {
                        view.hideProgress();
                        // Connection refused, unknown host and both kinds of timeout map to the
                        // network message; anything else shows its own description.
                        if (t instanceof ConnectException || t instanceof UnknownHostException
                                || t instanceof TimeoutException
                                || t instanceof SocketTimeoutException) {
                            view.onFailed("Network Error!");
                        } else {
                            view.onFailed("Something went wrong!\n\n" + t.toString());
                        }
                    }
                });
    }

    /**
     * On success, passes the flag to onGetImages, which in the fragment triggers the actual
     * search.
     */
    public void getImages() {
        view.showProgress();
        Settings.getImagesRetrofit().create(IRetrofitImages.class).getImages()
                .enqueue(new Callback<ImagesResult>() {
                    @Override
                    public void onResponse(Call<ImagesResult> call, Response<ImagesResult> response) {
                        if (response.isSuccessful()) {
                            // Requires exactly 200, not just any 2xx code; no body status is
                            // checked here.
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
                    public void onFailure(@NonNull Call<ImagesResult> call,
                                          @NonNull Throwable t) {
                        view.hideProgress();
                        if (t instanceof ConnectException || t instanceof UnknownHostException
                                || t instanceof TimeoutException
                                || t instanceof SocketTimeoutException) {
                            view.onFailed("Network Error!");
                        } else {
                            view.onFailed("Something went wrong!\n\n" + t.toString());
                        }
                    }
                });
    }

}
