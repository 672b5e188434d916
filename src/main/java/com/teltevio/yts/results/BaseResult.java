package com.teltevio.yts.results;

import com.google.gson.annotations.SerializedName;

/**
 * The JSON envelope every movie API response shares: "status" is "ok" on success, and
 * "status_message" tells why when it is not.
 */
public class BaseResult {
  @SerializedName("status")
  private String status;
  @SerializedName("status_message")
  private String statusMessage;

  public String getStatus() {
    return status;
  }

  public String getStatusMessage() {
    return statusMessage;
  }
}
