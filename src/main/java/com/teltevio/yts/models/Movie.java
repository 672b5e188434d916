/*
 * Holds one movie as Gson fills it from JSON and adds formatted views for display. These are a
 * grouped download count, runtime split into hours and minutes, genres joined into text, and an
 * MPA rating with a fallback. The setters let DatabaseHelper rebuild a movie from stored bookmark
 * rows, which set only id, title, year, rating, medium cover and genres, so the other getters
 * return null or zero for such objects.
 */
package com.teltevio.yts.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

/****************************************************************************
 *  Movie Model                                                             *
 ***************************************************************************/
public class Movie implements Serializable {
    @SerializedName("background_image")
    private String backgroundImage;
    @SerializedName("cast")
    private List<Cast> cast;
    @SerializedName("date_uploaded")
    private String dateUploaded;
    @SerializedName("download_count")
    private int downloadCount;
    @SerializedName("description_full")
    private String fullDescription;
    @SerializedName("genres")
    private List<String> genres;
    @SerializedName("id")
    private int id;
    @SerializedName("imdb_code")
    private String imdbCode;
    @SerializedName("language")
    private String language;
    @SerializedName("large_cover_image")
    private String largeCoverImage;
    @SerializedName("medium_cover_image")
    private String mediumCoverImage;
    @SerializedName("mpa_rating")
    private String mpaRating;
    @SerializedName("rating")
    private double rating;
    @SerializedName("runtime")
    private int runtime;
    @SerializedName("small_cover_image")
    private String smallCoverImage;
    @SerializedName("summary")
    private String summary;
    @SerializedName("synopsis")
    private String synopsis;
    @SerializedName("title")
    private String title;
    @SerializedName("torrents")
    private List<Torrent> torrents;
    @SerializedName("url")
    private String url;
    @SerializedName("year")
    private int year;
    @SerializedName("yt_trailer_code")
    private String youtubeTrailerCode;

    // get download count
    public int getDownloadCount() {
        return downloadCount;
    }

    // get download count formatted as String
    public String getDownloadCountString() {
        // Groups digits in threes using the default locale's separator, for example 1234567
        // becomes "1,234,567" in an English locale.
        DecimalFormat formatter = new DecimalFormat("###,###,###,###");
        return formatter.format(downloadCount);
    }


    // get cast
    public List<Cast> getCast() {
        return cast;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getImdbCode() {
        return imdbCode;
    }

    public String getTitle() {
        return title;
    }

    public int getYear() {
        return year;
    }

    public double getRating() {
        return rating;
    }

    // get runtime in minutes
    public int getRuntime() {
        return runtime;
    }

    // get runtime as "<hours> Hours <minutes> Minutes"
    public String getRuntimeString() {
        // Integer division splits the minutes, so 135 gives "2 Hours 15 Minutes" and 45 gives "0
        // Hours 45 Minutes"; no singular forms are produced.
        int hours = runtime / 60;
        int minutes = runtime - (hours * 60);
        return hours + " Hours " + minutes +" Minutes";
    }

    // get genres as List
    public List<String> getGenres() {
        return genres;
    }

    // get genres as String
    public String getGenresStringFull() {
        // Puts ", " between items but not after the last one, so ["Action","Drama"] gives "Action,
        // Drama" and an empty list gives ""; genres must be non-null here.
        String genreString = "";
        for (int i=0; i<genres.size(); i++) {
            if (i+1 == genres.size()) genreString = genreString + genres.get(i);
            else genreString = genreString + genres.get(i) + ", ";
        }
        return genreString;
    }
    /**
     * Joins at most the first three genres and returns "" for a null or empty list; DatabaseHelper
     * stores this string in the bookmark genres column.
     */
    public String getGenresStringTop3() {
        String genreString = "";
        if (genres != null) {
            for (int i=0; i<genres.size(); i++) {
                if (i < 3) {
                    // The separator is left off after the last item or the third one, so
                    // ["Action","Crime","Drama","Thriller"] gives "Action, Crime, Drama" and
                    // ["Action"] gives "Action".
                    if (i+1 == genres.size() || i+1 == 3)
                        genreString = genreString + genres.get(i);
                    else
                        genreString = genreString + genres.get(i) + ", ";
                }
            }
        }
        return genreString;
    }

    public String getSummary() {
        return summary;
    }

    public String getFullDescription() {
        return fullDescription;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public String getYoutubeTrailerCode() {
        return youtubeTrailerCode;
    }

    public String getLanguage() {
        return language;
    }

    public String getMpaRating() {
        // Only an empty string maps to "N/A"; mpaRating must be non-null, and Bookmark objects
        // built from the database never set it.
        if (mpaRating.isEmpty()) {
            return "N/A";
        } else {
            return mpaRating;
        }
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public String getSmallCoverImage() {
        return smallCoverImage;
    }

    public String getMediumCoverImage() {
        return mediumCoverImage;
    }

    public String getLargeCoverImage() {
        return largeCoverImage;
    }

    public List<Torrent> getTorrents() {
        return torrents;
    }

    public String getDateUploaded() {
        return dateUploaded;
    }


    /* ===========================================================================================
       --- Setters
       ========================================================================================= */

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public void setMediumCoverImage(String mediumCoverImage) {
        this.mediumCoverImage = mediumCoverImage;
    }

    /**
     * Stores the list as given; DatabaseHelper passes an Arrays.asList view, which is fixed-size,
     * so add or remove on it throws.
     */
    public void setGenres(List<String> genres) {
        this.genres = genres;
    }
}
