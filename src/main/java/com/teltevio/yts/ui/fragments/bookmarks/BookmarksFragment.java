/*
 * Shows the bookmarked movies stored in the local database, but only after a remote setting
 * decides whether the rows show images. onCreateView binds the views and asks the presenter for
 * that setting. The presenter calls showProgress, then hideProgress, and then either onGetImages
 * or onFailed. onGetImages reads the bookmarks, builds the MovieAdapter and switches to the
 * message panel when the list is empty. If the setting request fails, the bookmarks are never read
 * and only the error message shows.
 */
package com.teltevio.yts.ui.fragments.bookmarks;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltevio.yts.R;
import com.teltevio.yts.database.DatabaseHelper;
import com.teltevio.yts.models.Bookmark;
import com.teltevio.yts.ui.adapters.MovieAdapter;

import java.util.ArrayList;
import java.util.List;

/*
* BookmarksFragment class displays all the bookmarked items from the database.
* It uses a presenter to fetch the option to display images on the bookmarked items.
* Once it gets the option, a new MovieAdapter is declared and populated with all the bookmarks.
* */

public class BookmarksFragment extends Fragment implements IBookmarksFragmentView{

    private View root;
    private Context context;
    private DatabaseHelper db;
    private BookmarksFragmentPresenter presenter;

    private ProgressBar progressBar;
    private LinearLayout llMessage;
    private TextView tvMessage;
    private RecyclerView rvBookmarks;

    private List<Bookmark> bookmarks;
    private MovieAdapter adapter;

    /**
     * Stays false until the presenter delivers the remote setting.
     */
    private boolean isImages = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_bookmarks, container, false);
        context = root.getContext();
        db = new DatabaseHelper(context);

        presenter = new BookmarksFragmentPresenter(this);
        progressBar = root.findViewById(R.id.bookmarksFragment_ProgressBar);
        llMessage = root.findViewById(R.id.bookmarksFragment_MessageLL);
        tvMessage = root.findViewById(R.id.bookmarksFragment_Message);

        rvBookmarks = root.findViewById(R.id.bookmarksFragment_RecyclerView);
        rvBookmarks.setHasFixedSize(true);
        rvBookmarks.setItemAnimator(new DefaultItemAnimator());
        rvBookmarks.setLayoutManager(new LinearLayoutManager(context));

        // Empty placeholder until onGetImages replaces it with the database result; no adapter is
        // set before then.
        bookmarks = new ArrayList<Bookmark>();

        // Starts the asynchronous request, so onCreateView returns while the progress bar is still
        // showing.
        presenter.getImages();

        return root;
    }

    @Override
    public void showProgress(){
        llMessage.setVisibility(View.GONE);
        rvBookmarks.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress(){
        progressBar.setVisibility(View.GONE);
        llMessage.setVisibility(View.GONE);
        rvBookmarks.setVisibility(View.VISIBLE);
    }

    @Override
    public void onGetImages(boolean isImages) {

        this.isImages = isImages;

        bookmarks = db.getBookmarks();
        adapter = new MovieAdapter(context, this.isImages, root, bookmarks);
        rvBookmarks.setAdapter(adapter);

        // The presenter calls hideProgress just before this, so the list has already been made
        // visible; an empty result then swaps it for the message panel.
        if(bookmarks.size() == 0){
            onFailed("You have not bookmarked any movies!");
        }
    }

    /**
     * Used both for request errors from the presenter and for the empty-bookmarks case, with the
     * message text chosen by the caller.
     */
    @Override
    public void onFailed(String message){
        progressBar.setVisibility(View.GONE);
        rvBookmarks.setVisibility(View.GONE);
        llMessage.setVisibility(View.VISIBLE);
        tvMessage.setText(message);
    }

}
