/*
 * Holds one downloadable release of a movie as Gson fills it from JSON, with getters only. Size
 * comes both as display text and as an exact byte count. The one derived value is the upload date
 * reformatted for display.
 */
package com.teltevio.yts.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigInteger;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/****************************************************************************
 *  Torrent Model                                                           *
 ***************************************************************************/
public class Torrent implements Serializable {
    @SerializedName("date_uploaded")
    private String dateUploaded;
    @SerializedName("hash")
    private String hash;
    @SerializedName("peers")
    private int peers;
    @SerializedName("quality")
    private String quality;
    @SerializedName("seeds")
    private int seeds;
    @SerializedName("size")
    private String size;
    /**
     * BigInteger keeps the exact byte count without a fixed numeric range.
     */
    @SerializedName("size_bytes")
    private BigInteger sizeBytes;
    @SerializedName("type")
    private String type;
    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }

    public String getHash() {
        return hash;
    }

    public String getQuality() {
        return quality;
    }

    public String getType() {
        return type;
    }

    public int getSeeds() {
        return seeds;
    }

    public int getPeers() {
        return peers;
    }

    public String getSize() {
        return size;
    }

    public BigInteger getSizeBytes() {
        return sizeBytes;
    }

    public String getDateUploaded() {
        return dateUploaded;
    }

    public String getDateUploadedFormatted() {
        // Parses the stored text in the default time zone and prints the day without a leading
        // zero, the month abbreviated in the default locale, and a four-digit year.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        DateFormat outputFormat = new SimpleDateFormat("d MMM yyyy");
        String outputString = "N/A";
        // Only ParseException is caught, so unparsable text leaves the "N/A" default, while a null
        // dateUploaded still throws.
        try {
            Date date = inputFormat.parse(dateUploaded);
            outputString = outputFormat.format(date);
        } catch (ParseException ignored) { }
        return outputString;
    }
}
