/*
 * Hosts the app's main screen: a bottom navigation bar wired to a navigation controller, a banner
 * ad and a rate-the-app prompt.
 */
package com.teltevio.yts.ui;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.teltevio.yts.R;
import com.teltevio.yts.utils.BannerAd;
import com.kobakei.ratethisapp.RateThisApp;

public class MainActivity extends AppCompatActivity {
    private Context context;
    private LinearLayout llBannerAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        BottomNavigationView navView = findViewById(R.id.nav_view);

        // These three destinations count as top level, so the action bar shows no Up arrow on any
        // of them.
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(
                R.id.navigation_movies, R.id.navigation_search, R.id.navigation_bookmarks)
                .build();
        // Needs the layout set above to contain the navigation host; this one controller then
        // drives both the action bar title and the bottom bar selection.
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
        NavigationUI.setupWithNavController(navView, navController);

        // The initialization result is ignored, and the banner below is requested without waiting
        // for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        context = getApplicationContext();

        llBannerAd = findViewById(R.id.mainActivity_BannerAd);
        new BannerAd(llBannerAd, context).createBannerAd();

        // Runs before the dialog check so that this launch is counted when deciding whether to
        // show the prompt.
        RateThisApp.onCreate(this);

        RateThisApp.showRateDialogIfNeeded(this);
    }
}
