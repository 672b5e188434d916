/*
 * Manages a SQLite database holding a single bookmark table whose schema comes from
 * Bookmark.createBookmarkTable. SQLiteOpenHelper calls onCreate when the database file is first
 * made and onUpgrade when DB_VERSION rises. Each bookmark method opens its own connection, runs
 * one statement and closes it, so callers never hold a database handle between calls. Rows are
 * written from a Movie and read back as Bookmark objects. Genres are stored as one comma-joined
 * string and split again on read.
 */
package com.teltevio.yts.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.teltevio.yts.models.Bookmark;
import com.teltevio.yts.models.Movie;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/****************************************************************************
 *  Database Helper                                                         *
 ***************************************************************************/
public class DatabaseHelper extends SQLiteOpenHelper {

    // Database Name
    private static final String DB_NAME = "yts_db";
    // Database Version
    private static final int DB_VERSION = 1;

    /**
     * A null cursor factory makes SQLiteOpenHelper use its default cursors, and the database opens
     * lazily on the first get*Database call.
     */
    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(Bookmark.createBookmarkTable());
    }

    /**
     * Dropping and recreating discards every stored bookmark instead of migrating it; because
     * onCreate only runs for a new file, a schema change in Bookmark reaches existing installs
     * only if DB_VERSION is raised.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // on upgrade drop older tables
        db.execSQL("DROP TABLE IF EXISTS " + Bookmark.TABLE_NAME);

        // create new tables
        onCreate(db);
    }


    /* ===========================================================================================
       --- Bookmark Database Methods
       ========================================================================================= */

    // get all bookmarks from the database
    public List<Bookmark> getBookmarks() {
        // to store all bookmarks from the cursor
        List<Bookmark> bookmarkList = new ArrayList<>();

        // SELECT * FROM Bookmark table
        String query = "SELECT * FROM " + Bookmark.TABLE_NAME + " ORDER BY "
                + Bookmark.COLUMN_BOOKMARK_SAVED_DATE + " DESC";
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        // looping through all data and adding to list
        if (cursor.moveToFirst()) {
            // Each row becomes a fresh Bookmark, so the list comes out newest saved date first;
            // the movie id column becomes the bookmark's id.
            do {
                Bookmark bookmark = new Bookmark();
                bookmark.setSavedDate(cursor.getString(cursor.getColumnIndex(Bookmark.COLUMN_BOOKMARK_SAVED_DATE)));
                bookmark.setId(cursor.getInt(cursor.getColumnIndex(Bookmark.COLUMN_MOVIE_ID)));
                bookmark.setMediumCoverImage(cursor.getString(cursor.getColumnIndex(Bookmark.COLUMN_MOVIE_IMAGE)));
                bookmark.setRating(cursor.getDouble(cursor.getColumnIndex(Bookmark.COLUMN_MOVIE_RATING)));
                bookmark.setTitle(cursor.getString(cursor.getColumnIndex(Bookmark.COLUMN_MOVIE_TITLE)));
                bookmark.setYear(cursor.getInt(cursor.getColumnIndex(Bookmark.COLUMN_MOVIE_YEAR)));
                // insertBookmark always stores the non-null result of getGenresStringTop3, so
                // "Action, Crime, Drama" splits on "," alone into "Action", " Crime", " Drama"
                // with leading spaces, and an empty string yields a single empty element.
                String genres = cursor.getString(cursor.getColumnIndex(Bookmark.COLUMN_MOVIE_GENRES));
                bookmark.setGenres(Arrays.asList(genres.split(",")));
                bookmarkList.add(bookmark);
            } while (cursor.moveToNext());
        }

        // close database connection and cursor
        db.close();
        cursor.close();

        // return bookmark list
        return bookmarkList;
    }

    // get a specific bookmark from the database
    public Bookmark getBookmark(int id) {
        // SELECT Selected Bookmark
        String query = "SELECT * FROM " + Bookmark.TABLE_NAME + " WHERE "
                + Bookmark.COLUMN_MOVIE_ID + " = " + id;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        // read the first matching row
        if (cursor != null && cursor.moveToFirst()) {
            Bookmark bookmark = new Bookmark();
            bookmark.setSavedDate(cursor.getString(cursor.getColumnIndex(Bookmark.COLUMN_BOOKMARK_SAVED_DATE)));
            bookmark.setId(cursor.getInt(cursor.getColumnIndex(Bookmark.COLUMN_MOVIE_ID)));
            bookmark.setMediumCoverImage(cursor.getString(cursor.getColumnIndex(Bookmark.COLUMN_MOVIE_IMAGE)));
            bookmark.setRating(cursor.getDouble(cursor.getColumnIndex(Bookmark.COLUMN_MOVIE_RATING)));
            bookmark.setTitle(cursor.getString(cursor.getColumnIndex(Bookmark.COLUMN_MOVIE_TITLE)));
            bookmark.setYear(cursor.getInt(cursor.getColumnIndex(Bookmark.COLUMN_MOVIE_YEAR)));
            String genres = cursor.getString(cursor.getColumnIndex(Bookmark.COLUMN_MOVIE_GENRES));
            bookmark.setGenres(Arrays.asList(genres.split(",")));

            // close database connection and cursor
            db.close();
            cursor.close();

            // return bookmark
            return bookmark;
        }

        // close database connection and cursor
        db.close();
        // A null result means the movie is not bookmarked, so callers must check it before use.
        cursor.close();

        // return null, if nothing was found
        return null;
    }

    // insert into database as a new bookmark
    public boolean insertBookmark(Movie movie) {
        // The saved date is not put into the values, so the column's DEFAULT CURRENT_TIMESTAMP
        // fills it at insert time; getBookmarks sorts on that value.
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Bookmark.COLUMN_MOVIE_ID, movie.getId());
        values.put(Bookmark.COLUMN_MOVIE_GENRES, movie.getGenresStringTop3());
        values.put(Bookmark.COLUMN_MOVIE_IMAGE, movie.getMediumCoverImage());
        values.put(Bookmark.COLUMN_MOVIE_RATING, movie.getRating());
        values.put(Bookmark.COLUMN_MOVIE_TITLE, movie.getTitle());
        values.put(Bookmark.COLUMN_MOVIE_YEAR, movie.getYear());

        // insert row
        try {
            // True is returned whenever insert returns without throwing; the row id that insert
            // returns is not used.
            db.insert(Bookmark.TABLE_NAME, null ,values);
            db.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            db.close();
            return false;
        }
    }

    // delete from database
    public boolean deleteBookmark(int id) {
        SQLiteDatabase db = getWritableDatabase();

        // deleting row
        try {
            // The id is bound through the "?" placeholder, and every row with that movie id is
            // removed; the result is true even when no row matched.
            db.delete(Bookmark.TABLE_NAME, Bookmark.COLUMN_MOVIE_ID + " = ?",
                    new String[]{String.valueOf(id)});
            db.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
