/*
 * Checks that MainActivity opens on the Movies tab, and that selecting Search and then Bookmarks
 * in the bottom navigation changes the action bar title to match.
 */
package com.teltevio.yts;

import static org.junit.Assert.assertEquals;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.teltevio.yts.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends StandInApi {
    @Test
    public void bottomNavigationSwitchesScreens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView nav = activity.findViewById(R.id.nav_view);
        assertEquals(R.id.navigation_movies, nav.getSelectedItemId());
        assertEquals("Movies", activity.getSupportActionBar().getTitle().toString());
        nav.setSelectedItemId(R.id.navigation_search);
        // The title changes only after the main looper runs the work that selecting the item
        // queued, so each check follows idleMainLooper.
        ShadowLooper.idleMainLooper();
        assertEquals("Search", activity.getSupportActionBar().getTitle().toString());
        nav.setSelectedItemId(R.id.navigation_bookmarks);
        ShadowLooper.idleMainLooper();
        assertEquals("Bookmarks", activity.getSupportActionBar().getTitle().toString());
    }
}
