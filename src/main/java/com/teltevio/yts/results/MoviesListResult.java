package com.teltevio.yts.results;

import com.google.gson.annotations.SerializedName;
import com.teltevio.yts.models.Movie;

import java.util.List;

/**
 * Contents of the "data" object of a list_movies response.
 */
public class MoviesListResult {
  @SerializedName("movies")
  private List<Movie> movies;

  /**
   * Null if the page carried no "movies" list.
   */
  public List<Movie> getMovies() {
    return movies;
  }
}
