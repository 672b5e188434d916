/*
 * Shows one movie's details screen: it takes a Movie from the launching intent, asks the presenter
 * first for a flag saying whether images may be shown, then for the full movie with images and
 * cast, and builds its tabs from that reply. The presenter answers through the view interface, and
 * onGetImages has to come before onGetMovies because tab construction reads the flag it stores. A
 * floating button toggles the movie's bookmark in the local database and keeps its icon matching
 * the stored state.
 */
package com.teltevio.yts.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.teltevio.yts.R;
import com.teltevio.yts.database.DatabaseHelper;
import com.teltevio.yts.models.Movie;
import com.teltevio.yts.results.MovieResult;
import com.teltevio.yts.ui.adapters.TabAdapter;
import com.teltevio.yts.ui.fragments.MovieCastFragment;
import com.teltevio.yts.ui.fragments.MovieDetailsFragment;
import com.teltevio.yts.ui.fragments.MovieTorrentsFragment;
import com.teltevio.yts.utils.BannerAd;

public class MovieDetails extends AppCompatActivity implements IMovieDetailsView {

  private ViewPager2 viewPager;
  private TabAdapter tabAdapter;
  private TabLayout tabLayout;
  private ImageView background;
  private Movie movie;

  private LinearLayout llMessage;
  private ProgressBar progressBar;
  private TextView tvMessage;
  private FloatingActionButton fabBookmark;
  private RelativeLayout rlContent;

  private MovieDetailsPresenter presenter;
  private DatabaseHelper db;

  private LinearLayout llBannerAd;

  /**
   * Stays false until the images reply arrives; while false, the torrents tab and the background
   * image are left out.
   */
  private boolean isImages = false;

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_movie_details);
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    // The launching intent must carry a serializable Movie under the key "movie"; its title is
    // shown at once and its id drives the details request.
    movie = (Movie) getIntent().getExtras().getSerializable("movie");
    setTitle(movie.getTitle());

    db = new DatabaseHelper(this);
    background = findViewById(R.id.movieDetails_Background);
    progressBar = findViewById(R.id.movieDetails_ProgressBar);
    llMessage = findViewById(R.id.movieDetails_MessageLL);
    llBannerAd = findViewById(R.id.movieDetails_BannerAd);
    tvMessage = findViewById(R.id.movieDetails_Message);
    fabBookmark = findViewById(R.id.movieDetails_Bookmark);
    fabBookmark.setOnClickListener(fabBookmarkOCL);

    rlContent = findViewById(R.id.movieDetails_RL);

    presenter = new MovieDetailsPresenter(this);
    // Only the images request starts here; the details request is chained from onGetImages.
    presenter.getImages();

    new BannerAd(llBannerAd, this).createBannerAd();
  }

  @Override
  public void showProgress() {
    progressBar.setVisibility(View.VISIBLE);
    llMessage.setVisibility(View.GONE);
  }

  @Override
  public void hideProgress() {
    progressBar.setVisibility(View.GONE);
    llMessage.setVisibility(View.GONE);
  }

  @Override
  public void onGetMovies(final MovieResult movieResult) {
    // Replaces the intent's movie with the fully loaded one, so the fragments and the bookmark
    // actions below use the fetched data.
    movie = movieResult.getMovie();

    // One bundle serves as the arguments of all three fragments.
    Bundle bundle = new Bundle();
    bundle.putSerializable("movie", movie);

    MovieDetailsFragment movieDetailsFragment = new MovieDetailsFragment();
    movieDetailsFragment.setArguments(bundle);

    MovieTorrentsFragment movieTorrentsFragment = new MovieTorrentsFragment();
    movieTorrentsFragment.setArguments(bundle);

    MovieCastFragment movieCastFragment = new MovieCastFragment();
    movieCastFragment.setArguments(bundle);

    tabAdapter = new TabAdapter(getSupportFragmentManager(), getLifecycle());
    tabAdapter.addFragment(movieDetailsFragment);
    // The torrents page is only added with its tab, so each tab shows its own page.
    if (isImages) {
      tabAdapter.addFragment(movieTorrentsFragment);
    }
    tabAdapter.addFragment(movieCastFragment);

    viewPager = findViewById(R.id.movieDetails_ViewPager);
    // Three offscreen pages per side covers every page this pager can hold, so no page is
    // destroyed while swiping.
    viewPager.setOffscreenPageLimit(3);
    viewPager.setAdapter(tabAdapter);

    // Tabs are added in the same order and under the same flag as the adapter pages, so a tab
    // position equals a page position: with the flag set, 0 is details, 1 torrents and 2 cast;
    // without it, 0 is details and 1 cast.
    tabLayout = findViewById(R.id.movieDetails_TabLayout);
    tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.str_movie_details)));
    if (isImages) {
      tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.str_torrents)));
    }
    tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.str_cast)));

    // The tab listener and the page callback below mirror each other by position, so both a tap
    // and a swipe keep tab and page in step.
    tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(final TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
      }

      @Override
      public void onTabUnselected(final TabLayout.Tab tab) {
      }

      @Override
      public void onTabReselected(final TabLayout.Tab tab) {
      }
    });
    viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
      @Override
      public void onPageSelected(final int position) {
        tabLayout.selectTab(tabLayout.getTabAt(position));
      }
    });

    if (isImages) {
      Glide.with(getApplicationContext()).load(movie.getBackgroundImage()).fitCenter().placeholder(R.drawable.ic_broken_image).into(background);
    }
    // The button is revealed only once full details have loaded, so bookmark actions work on the
    // fetched movie.
    fabBookmark.setVisibility(View.VISIBLE);
    // The icon shows the bookmarked state when the database holds a row for this movie id.
    if (db.getBookmark(movie.getId()) != null) {
      fabBookmark.setImageDrawable(getResources().getDrawable(R.drawable.ic_bookmarked));
    } else {
      fabBookmark.setImageDrawable(getResources().getDrawable(R.drawable.ic_bookmark));
    }
  }

  @Override
  public void onGetImages(final boolean imagesResult) {
    // Stored before the details request is sent, so onGetMovies sees it when building the tabs.
    isImages = imagesResult;
    presenter.getMovie(movie.getId(), true, true);
  }

  @Override
  public void onFailed(final String message) {
    // Hides the spinner and shows the message panel carrying the presenter's text.
    progressBar.setVisibility(View.GONE);
    llMessage.setVisibility(View.VISIBLE);
    tvMessage.setText(message);
  }

  private View.OnClickListener fabBookmarkOCL = (View v) -> bookmark();

  /**
   * Toggles the bookmark according to the current database state; if the delete or insert fails,
   * the icon is set back to the state it had, and a snackbar reports the outcome either way.
   */
  private void bookmark() {
    if (db.getBookmark(movie.getId()) != null) {
      if (db.deleteBookmark(movie.getId())) {
        fabBookmark.setImageDrawable(getResources().getDrawable(R.drawable.ic_bookmark));
        Snackbar.make(rlContent, getString(R.string.str_bookmark_removed), Snackbar.LENGTH_LONG).show();
      } else {
        fabBookmark.setImageDrawable(getResources().getDrawable(R.drawable.ic_bookmarked));
        Snackbar.make(rlContent, getString(R.string.str_bookmark_remove_failed), Snackbar.LENGTH_LONG).show();
      }
    } else {
      if (db.insertBookmark(movie)) {
        fabBookmark.setImageDrawable(getResources().getDrawable(R.drawable.ic_bookmarked));
        Snackbar.make(rlContent, getString(R.string.str_bookmarked), Snackbar.LENGTH_LONG).show();
      } else {
        fabBookmark.setImageDrawable(getResources().getDrawable(R.drawable.ic_bookmark));
        Snackbar.make(rlContent, getString(R.string.str_bookmarked_failed), Snackbar.LENGTH_LONG).show();
      }
    }
  }
}
