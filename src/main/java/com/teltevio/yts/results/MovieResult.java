/*
 * Gson model of the details "data" object, holding the single movie.
 */
package com.teltevio.yts.results;

import com.google.gson.annotations.SerializedName;
import com.teltevio.yts.models.Movie;

public class MovieResult {
  @SerializedName("movie")
  private Movie movie;

  public Movie getMovie() {
    return movie;
  }
}
