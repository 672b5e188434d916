/*
 * Binds movie cards in a RecyclerView from one of two sources, a Movie list or a Bookmark list,
 * picked by which constructor ran. The other list stays null, and both onBindViewHolder and
 * getItemCount branch on whether movies is null. Each card shows the cover, title with year, top
 * genres and rating. It also shows a bookmark icon, whose state is read from the DatabaseHelper at
 * bind time and toggled on tap. Tapping the card opens MovieDetails with the Movie in the intent.
 * In bookmark mode a removal edits the passed-in list and redraws the adapter.
 */
package com.teltevio.yts.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.teltevio.yts.R;
import com.teltevio.yts.database.DatabaseHelper;
import com.teltevio.yts.models.Bookmark;
import com.teltevio.yts.models.Movie;
import com.teltevio.yts.ui.activities.MovieDetails;

import java.util.List;

public class MovieAdapter extends RecyclerView.Adapter<MovieAdapter.ViewHolder> {

    private List<Movie> movies = null;
    private List<Bookmark> bookmarks = null;
    private Context context;
    private boolean isImages;
    /**
     * Anchor view for every Snackbar this adapter shows. It is separate from the card views.
     */
    private View view;
    /**
     * Created per adapter from the given context and queried on every bind and on every bookmark
     * tap.
     */
    private DatabaseHelper db;

    public MovieAdapter(List<Movie> movies, Context context, boolean isImages, View v) {
        this.movies = movies;
        this.context = context;
        this.isImages = isImages;
        this.view = v;
        db = new DatabaseHelper(context);
    }

    /**
     * Bookmark-mode constructor. With the same parameter order as the movie-mode one, both would
     * erase to the same signature and fail to compile.
     */
    public MovieAdapter(Context context, boolean isImages, View v, List<Bookmark> bookmarks) {
        this.bookmarks = bookmarks;
        this.context = context;
        this.isImages = isImages;
        this.view = v;
        db = new DatabaseHelper(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.card_item_movie, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Movie movie;
        boolean isBookmarkList = false;

        if (movies != null) {
            movie = movies.get(position);
            holder.tvBookmarkedDate.setVisibility(View.GONE);
            isBookmarkList = false;
        } else {
            // The Bookmark is copied into a new Movie so the rest of the binding, the toggle and
            // the details screen all work on one type. Only genres, id, cover, rating, title and
            // year carry over.
            Bookmark bookmark = bookmarks.get(position);

            movie = new Movie();
            movie.setGenres(bookmark.getGenres());
            movie.setId(bookmark.getId());
            movie.setMediumCoverImage(bookmark.getMediumCoverImage());
            movie.setRating(bookmark.getRating());
            movie.setTitle(bookmark.getTitle());
            movie.setYear(bookmark.getYear());

            holder.tvBookmarkedDate.setVisibility(View.VISIBLE);
            // Keeps the first ten characters of the saved date, so getSavedDate must return at
            // least ten characters or substring throws.
            holder.tvBookmarkedDate.setText("Bookmarked Date: " + bookmark.getSavedDate().substring(0, 10));
            isBookmarkList = true;
        }

        // When isImages is false, no image request is made and the cover view is left as it is.
        if (isImages) {
            Glide.with(context)
                    .load(movie.getMediumCoverImage())
                    .fitCenter()
                    .placeholder(R.drawable.ic_broken_image)
                    .into(holder.ivCoverImage);
        }

        // Title Up with year 2009 reads Up (2009), and a rating of 7.5 reads 7.5/10 below.
        holder.tvTitle.setText(movie.getTitle() + " (" + movie.getYear() + ")");

        // With no top-three genre string, the genres text is not set at all.
        if (movie.getGenresStringTop3() != null)
            holder.tvGenres.setText(movie.getGenresStringTop3());

        holder.tvRating.setText(movie.getRating() + "/10");

        // The icon follows the database, not the source list, so a movie in the plain list shows
        // as bookmarked when its id is stored.
        if (db.getBookmark(movie.getId()) != null) {
            holder.ivBookmark.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_bookmarked));
        } else {
            holder.ivBookmark.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_bookmark));
        }

        // Lambdas may only capture effectively final locals. isBookmarkList is reassigned above,
        // so both values are copied into names that are never reassigned.
        Movie finalMovie = movie;
        boolean finalIsBookmarkList = isBookmarkList;

        holder.ivBookmark.setOnClickListener(
                v -> {
                    // The database is checked again at tap time instead of trusting the icon.
                    // After a failed delete or insert, the icon is set back to match what is still
                    // stored.
                    if (db.getBookmark(finalMovie.getId()) != null) { // remove bookmark
                        if (db.deleteBookmark(finalMovie.getId())) {
                            holder.ivBookmark.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_bookmark));

                            // Only in bookmark mode does a removal also drop the entry from the
                            // backing list, so the card vanishes on the redraw below.
                            if (finalIsBookmarkList) // refresh list
                                bookmarks.remove(position);

                            Snackbar.make(view, context.getString(R.string.str_bookmark_removed), Snackbar.LENGTH_LONG).show();
                        } else {
                            holder.ivBookmark.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_bookmarked));
                            Snackbar.make(view, context.getString(R.string.str_bookmark_remove_failed), Snackbar.LENGTH_LONG).show();
                        }
                    } else { // add bookmark
                        if (db.insertBookmark(finalMovie)) {
                            holder.ivBookmark.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_bookmarked));
                            Snackbar.make(view, context.getString(R.string.str_bookmarked), Snackbar.LENGTH_LONG).show();
                        } else {
                            holder.ivBookmark.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_bookmark));
                            Snackbar.make(view, context.getString(R.string.str_bookmarked_failed), Snackbar.LENGTH_LONG).show();
                        }
                    }

                    // notifyDataSetChanged rebinds the visible cards, which also sets these
                    // listeners again. An emptied list gets a notice instead of just a blank
                    // screen.
                    if (finalIsBookmarkList) {
                        notifyDataSetChanged(); // refresh the list
                        if (bookmarks.size() == 0)
                            Snackbar.make(view, "You have not bookmarked any movies!", Snackbar.LENGTH_LONG).show();
                    }
                }
        );

        holder.view.setOnClickListener(
                v -> {
                    Intent intent = new Intent(context, MovieDetails.class);
                    Bundle bundle = new Bundle();
                    // The Movie goes into the extras as a Serializable under the key movie.
                    bundle.putSerializable("movie", finalMovie);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
        );
    }

    @Override
    public int getItemCount() {
        // Counts whichever list this adapter was built with.
        if (movies != null)
            return movies.size();
        else
            return bookmarks.size();
    }

    /**
     * Keeps the root view for the card-wide click and looks up the child views once per inflation.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private View view;
        private ImageView ivBookmark;
        private ImageView ivCoverImage;
        private TextView tvTitle;
        private TextView tvGenres;
        private TextView tvRating;
        private TextView tvBookmarkedDate;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.view = itemView;
            ivBookmark = itemView.findViewById(R.id.movieCard_Bookmark);
            ivCoverImage = itemView.findViewById(R.id.movieCard_CoverImage);
            tvTitle = itemView.findViewById(R.id.movieCard_Title);
            tvGenres = itemView.findViewById(R.id.movieCard_Genres);
            tvRating = itemView.findViewById(R.id.movieCard_Rating);
            tvBookmarkedDate = itemView.findViewById(R.id.movieCard_BookmarkSavedDate);
        }
    }
}
