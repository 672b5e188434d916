/*
 * Declares the movie endpoints as Retrofit calls, where each @Query argument becomes a URL query
 * parameter; for example getMoviesSorted("title", "asc", 2) requests
 * list_movies.json?sort_by=title&order_by=asc&page=2.
 */
package com.teltevio.yts.retrofit;

import com.teltevio.yts.results.BaseMovieResult;
import com.teltevio.yts.results.BaseMoviesListResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface IRetrofitMovies {

  /**
   * Retrofit leaves out any String query parameter whose value is null, while the two int
   * parameters are always sent.
   */
  @GET("list_movies.json")
  Call<BaseMoviesListResult> getMoviesSearched(
          @Query("sort_by") String sort_by,
          @Query("order_by") String order_by,
          @Query("query_term") String query_term,
          @Query("genre") String genre,
          @Query("minimum_rating") int minimum_rating,
          @Query("quality") String quality,
          @Query("limit") int limit
  );

  @GET("list_movies.json")
  Call<BaseMoviesListResult> getMoviesSorted(@Query("sort_by") String sort_by, @Query("order_by") String order_by, @Query("page") int page);

  @GET("movie_details.json")
  Call<BaseMovieResult> getMovie(
          @Query("movie_id") int movie_id,
          @Query("with_images") boolean with_images,
          @Query("with_cast") boolean with_cast
  );
}
