/*
 * Response envelope whose "data" object holds one MovieResult, beside the inherited status fields.
 */
package com.teltevio.yts.results;

import com.google.gson.annotations.SerializedName;

public class BaseMovieResult extends BaseResult {
  @SerializedName("data")
  private MovieResult movieResult;

  public MovieResult getMovieResult() {
    return movieResult;
  }
}
