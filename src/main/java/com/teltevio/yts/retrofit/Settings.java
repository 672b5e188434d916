package com.teltevio.yts.retrofit;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit clients of the two servers the app talks to. Their base URLs are settings:
 * the system properties yts.api.url and yts.images.url, read on every call.
 */
public class Settings {

  /**
   * The movie-list API: list_movies.json, movie_details.json.
   */
  public static Retrofit getYTSRetrofit() {
    return build(System.getProperty("yts.api.url", "https://yts.mx/api/v2/"));
  }

  /**
   * The images-flag server: images.php. Its public address is not known here, so by default it
   * is looked for on this machine (the stand-in of stubs/api).
   */
  public static Retrofit getImagesRetrofit() {
    return build(System.getProperty("yts.images.url", "http://localhost:8080/"));
  }

  /**
   * Callbacks are posted to the main thread, where the presenters touch their views.
   */
  private static Retrofit build(String baseUrl) {
    Handler mainThread = new Handler(Looper.getMainLooper());
    return new Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .callbackExecutor(mainThread::post)
            .build();
  }
}
