/*
 * Reads a Movie passed in the fragment arguments under the "movie" key and fills the details
 * layout with its fields. onCreateView binds every view first and then calls displayData, which
 * needs both the bound views and the movie. The IMDb and YouTube buttons are hidden when the
 * movie's code for them is empty. Otherwise their click listeners build a web address from that
 * code and open it with a view intent, which lets the system pick an app that handles the link.
 */
package com.teltevio.yts.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.teltevio.yts.R;
import com.teltevio.yts.models.Movie;

/*
* MovieDetailsFragment class displays the movie's details such as the
* full description, genres, release year, runtime, rating, MPA rating, language, download count,
* IMDb and YouTube links.
* */

public class MovieDetailsFragment extends Fragment {

    private TextView tvDescription, tvGenre, tvRuntime, tvYear, tvRating, tvMpaRating, tvLanguage, tvDownloads;
    private Button btnImdb, btnYoutube;

    /**
     * Set in onCreateView and read again later by the click listeners, so a click uses the movie
     * this view was built from.
     */
    private Movie movie;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fragment_movie_details, container, false);

        tvDescription = view.findViewById(R.id.movieDetailsFragment_FullDescription);
        tvGenre = view.findViewById(R.id.movieDetailsFragment_Genres);
        tvYear= view.findViewById(R.id.movieDetailsFragment_Year);
        tvRuntime= view.findViewById(R.id.movieDetailsFragment_Runtime);
        tvRating = view.findViewById(R.id.movieDetailsFragment_Rating);
        tvMpaRating = view.findViewById(R.id.movieDetailsFragment_MpaRating);
        tvLanguage = view.findViewById(R.id.movieDetailsFragment_Language);
        tvDownloads = view.findViewById(R.id.movieDetailsFragment_Downloads);

        btnImdb = view.findViewById(R.id.movieDetailsFragment_Imdb);
        btnYoutube = view.findViewById(R.id.movieDetailsFragment_Youtube);

        // The caller must put a Serializable Movie under the "movie" key, because the result is
        // cast straight to Movie.
        movie = (Movie) getArguments().getSerializable("movie");
        displayData();

        return view;
    }

    private void displayData(){
        tvDescription.setText(movie.getFullDescription());
        tvGenre.setText(movie.getGenresStringFull());
        // String.valueOf turns the year into text, since TextView also has a setText overload that
        // takes a string resource id.
        tvYear.setText(String.valueOf(movie.getYear()));
        tvRuntime.setText(movie.getRuntimeString());
        // Appends "/10" to the rating's string form, so a rating of 8 shows as 8/10.
        tvRating.setText(movie.getRating() +  "/10");
        tvMpaRating.setText(movie.getMpaRating());
        tvLanguage.setText(movie.getLanguage());
        tvDownloads.setText(movie.getDownloadCountString());

        // An empty code hides the button with GONE, so it takes no layout space either, and no
        // listener is attached in that case.
        if(movie.getYoutubeTrailerCode().isEmpty()) {
            btnYoutube.setVisibility(View.GONE);
        } else {
            btnYoutube.setOnClickListener(btnYoutubeOCL);
        }

        if(movie.getImdbCode().isEmpty()) {
            btnImdb.setVisibility(View.GONE);
        } else {
            btnImdb.setOnClickListener(btnImdbOCL);
        }
    }

    /**
     * Created along with the fragment but reads movie only when clicked, after onCreateView has
     * set it; the IMDb code is appended directly to the title path.
     */
    private View.OnClickListener btnImdbOCL = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String url = "https://www.imdb.com/title/" + movie.getImdbCode();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }
    };

    private View.OnClickListener btnYoutubeOCL = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String url = "https://www.youtube.com/watch?v=" + movie.getYoutubeTrailerCode();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }
    };

}
