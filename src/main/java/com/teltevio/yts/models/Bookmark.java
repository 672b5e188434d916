/*
 * Extends Movie with a saved date and holds the table and column names that DatabaseHelper uses
 * both to create the bookmark table and to map rows to and from Movie fields. Only the fields that
 * Movie's setters cover are stored: id, title, year, rating, medium cover and genres.
 */
package com.teltevio.yts.models;

public class Bookmark extends Movie {
    // bookmark table name
    public static final String TABLE_NAME = "tbl_bookmark";
    // bookmark table columns names
    public static final String COLUMN_BOOKMARK_SAVED_DATE = "bookmark_saved_date";
    public static final String COLUMN_MOVIE_ID = "bookmark_movie_id";
    public static final String COLUMN_MOVIE_IMAGE = "bookmark_movie_image";
    public static final String COLUMN_MOVIE_RATING = "bookmark_movie_rating";
    public static final String COLUMN_MOVIE_TITLE = "bookmark_movie_title";
    public static final String COLUMN_MOVIE_YEAR = "bookmark_movie_year";
    public static final String COLUMN_MOVIE_GENRES = "bookmark_movie_genres";


    /**
     * Set only from the saved-date column, so it holds the text that SQLite's CURRENT_TIMESTAMP
     * wrote.
     */
    private String savedDate;

    public String getSavedDate() {
        return savedDate;
    }

    public void setSavedDate(String savedDate) {
        this.savedDate = savedDate;
    }

    // BOOKMARK TABLE - create statement
    public static final String createBookmarkTable() {
        // Declares no primary key or uniqueness on the movie id, and the saved date defaults to
        // the insert time, so an insert need not supply it.
        return "CREATE TABLE "+ TABLE_NAME + " ("
                + COLUMN_MOVIE_ID + " INTEGER,"
                + COLUMN_BOOKMARK_SAVED_DATE + " DATETIME DEFAULT CURRENT_TIMESTAMP,"
                + COLUMN_MOVIE_GENRES + " TEXT,"
                + COLUMN_MOVIE_IMAGE + " TEXT,"
                + COLUMN_MOVIE_RATING + " REAL,"
                + COLUMN_MOVIE_TITLE + " TEXT,"
                + COLUMN_MOVIE_YEAR + " INTEGER)";
    }
}
