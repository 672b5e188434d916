/*
 * Plain JUnit checks, with no Robolectric, of the formatting getters of Movie and Torrent, each
 * fed through Gson from a small JSON snippet.
 */
package com.teltevio.yts;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.teltevio.yts.models.Movie;
import com.teltevio.yts.models.Torrent;

import org.junit.Test;

import java.util.Locale;

public class ModelsTest {
    private final Gson gson = new Gson();

    @Test
    public void movieFormatsRuntimeMpaRatingAndDownloads() {
        // Fixes the default locale to US so that grouping uses commas and month names are English;
        // 135 minutes reads as 2 hours and 15 minutes, and an empty mpa_rating reads N/A.
        Locale.setDefault(Locale.US);
        Movie movie = gson.fromJson("{\"runtime\":135,\"mpa_rating\":\"\",\"download_count\":1234567}", Movie.class);
        assertEquals("2 Hours 15 Minutes", movie.getRuntimeString());
        assertEquals("N/A", movie.getMpaRating());
        assertEquals("1,234,567", movie.getDownloadCountString());
        assertEquals("R", gson.fromJson("{\"mpa_rating\":\"R\"}", Movie.class).getMpaRating());
    }

    @Test
    public void torrentDateIsFormattedOrNA() {
        Locale.setDefault(Locale.US);
        assertEquals("5 Mar 2026", gson.fromJson("{\"date_uploaded\":\"2026-03-05 23:59:59\"}", Torrent.class).getDateUploadedFormatted());
        assertEquals("N/A", gson.fromJson("{\"date_uploaded\":\"March 5th\"}", Torrent.class).getDateUploadedFormatted());
    }
}
