/*
 * Builds an AdMob smart banner and shows it in a caller-supplied layout once an ad has loaded,
 * emptying that layout if loading fails.
 */
package com.teltevio.yts.utils;

import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.teltevio.yts.R;

public class BannerAd {
    private Context context;
    private AdRequest adRequest;
    private AdView avBannerAd;
    private LinearLayout llBannerAd;


    /**
     * Only stores the container and context; no ad is requested until createBannerAd is called.
     */
    public BannerAd(LinearLayout llBannerAd, Context context) {
        this.llBannerAd = llBannerAd;
        this.context = context;
    }


    /** BANNER AD METHODS **/

    /**
     * Creates the banner ad
     */
    public void createBannerAd() {
        adRequest = new AdRequest.Builder().build();

        avBannerAd = new AdView(context);

        avBannerAd.setAdSize(AdSize.SMART_BANNER);
        avBannerAd.setAdUnitId(context.getString(R.string.banner_ad_id));

        avBannerAd.loadAd(adRequest);
        avBannerAd.setAdListener(new AdListener(){
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Emptying the container on failure leaves no blank or earlier banner behind.
                llBannerAd.removeAllViews();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // If onAdLoaded fires again, clearing first avoids adding the same AdView twice,
                // which Android rejects for a view that already has a parent.
                llBannerAd.removeAllViews();
                llBannerAd.addView(avBannerAd);
            }
        });
    }
}
