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
import com.teltevio.yts.ui.adapters.CastAdapter;

/*
* MovieCastFragment class shows the cast members of the Movie object in a recyclerView list.
* A single CastAdapter holds the cast data for the list.
* When the movie has no cast, no CastAdapter is set.
* */

public class MovieCastFragment extends Fragment {

    private RecyclerView recyclerView;
    private CastAdapter adapter;

    private Movie movie;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fragment_movie_cast, container, false);

        recyclerView = view.findViewById(R.id.movieCastFragment_RecyclerView);
        // Row count changes never resize the list view itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The fragment must be created with a serializable Movie under the "movie" argument key,
        // or this line throws.
        movie = (Movie) getArguments().getSerializable("movie");
        // A null cast leaves the list with no adapter, so it simply shows nothing.
        if (movie.getCast() != null) {
            adapter = new CastAdapter(movie.getCast(), getContext());
            recyclerView.setAdapter(adapter);
        }

        return view;
    }


}
