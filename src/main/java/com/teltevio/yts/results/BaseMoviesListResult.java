/*
 * Response envelope whose "data" object holds the movie list, beside the inherited status fields.
 */
package com.teltevio.yts.results;

import com.google.gson.annotations.SerializedName;

public class BaseMoviesListResult extends BaseResult {
  @SerializedName("data")
  private MoviesListResult moviesResult;

  public MoviesListResult getMoviesResult() {
    return moviesResult;
  }
}
