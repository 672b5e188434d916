/*
 * Lists the torrents of a Movie taken from the fragment arguments under the "movie" key.
 * onCreateView inflates the layout, sets the RecyclerView up as a vertical list and hands the
 * whole Movie, not a list, to a TorrentAdapter.
 */
package com.teltevio.yts.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltevio.yts.R;
import com.teltevio.yts.models.Movie;
import com.teltevio.yts.ui.adapters.TorrentAdapter;

/*
* MovieTorrentsFragment class shows the torrents of the Movie object in a recyclerView list.
* A single TorrentAdapter built from the Movie holds the torrent data for the list.
* */

public class MovieTorrentsFragment extends Fragment {

    private RecyclerView recyclerView;
    private TorrentAdapter adapter;

    private Movie movie;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fragment_movie_torrents, container, false);

        recyclerView = view.findViewById(R.id.movieTorrentsFragment_RecyclerView);
        // Tells the RecyclerView that its own size does not change with the adapter's content, so
        // it can skip relayout when items change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        movie = (Movie) getArguments().getSerializable("movie");
        // The adapter is set every time here, with no check on the movie's torrent data.
        adapter = new TorrentAdapter(movie, getContext());
        recyclerView.setAdapter(adapter);

        return view;
    }

}
