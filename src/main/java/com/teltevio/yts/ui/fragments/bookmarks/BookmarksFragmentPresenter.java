/*
 * Fetches the show-images setting with an asynchronous Retrofit call and reports the outcome to an
 * IBookmarksFragmentView. getImages shows progress before enqueuing the call. Each callback hides
 * progress first and then calls exactly one of onGetImages or onFailed.
 */
package com.teltevio.yts.ui.fragments.bookmarks;

import com.teltevio.yts.results.ImagesResult;
import com.teltevio.yts.retrofit.IRetrofitImages;
import com.teltevio.yts.retrofit.Settings;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BookmarksFragmentPresenter {

    private IBookmarksFragmentView view;

    public BookmarksFragmentPresenter(IBookmarksFragmentView view){
        this.view = view;
    }

    public void getImages() {
        view.showProgress();

        Settings.getImagesRetrofit().create(IRetrofitImages.class).getImages().enqueue(new Callback<ImagesResult>() {
            @Override
            public void onResponse(Call<ImagesResult> call, Response<ImagesResult> response) {
                view.hideProgress();
                if(response.isSuccessful()){
                    // isSuccessful accepts any 2xx code, so this check sends other 2xx codes, such
                    // as 204, to the generic failure message.
                    if(response.code() == 200){
                        view.onGetImages(response.body().isShowImages());
                    } else {
                        view.onFailed("Something went wrong!");
                    }
                } else {
                    view.onFailed("Something went wrong!");
                }
            }

            @Override
            public void onFailure(Call<ImagesResult> call, Throwable throwable) {
                view.hideProgress();
                // Connection, unknown-host and timeout errors become a short network message; any
                // other throwable has its text shown after the generic message.
                if (throwable instanceof ConnectException
                        || throwable instanceof UnknownHostException
                        || throwable instanceof TimeoutException
                        || throwable instanceof SocketTimeoutException){
                    view.onFailed("Network Error!");
                } else {
                    view.onFailed("Something went wrong!\n\n" + throwable.toString());
                }
            }
        });
    }
}
