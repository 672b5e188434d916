/*
 * Gson model of the images endpoint reply: one boolean showImages flag.
 */
package com.teltevio.yts.results;

import com.google.gson.annotations.SerializedName;

public class ImagesResult {
  @SerializedName("showImages")
  private boolean showImages;

  public boolean isShowImages() {
    return showImages;
  }

}
