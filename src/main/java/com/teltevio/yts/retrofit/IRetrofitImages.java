/*
 * Retrofit endpoint reading images.php into the showImages flag.
 */
package com.teltevio.yts.retrofit;

import com.teltevio.yts.results.ImagesResult;

import retrofit2.Call;
import retrofit2.http.GET;

public interface IRetrofitImages {
  @GET("images.php")
  Call<ImagesResult> getImages();
}
