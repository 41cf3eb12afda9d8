/*
 * Two static helpers build Google Mobile Ads views from unit ids kept in string resources. One
 * inserts a banner into a given layout and requests an ad for it; the other loads a full-screen
 * interstitial and displays it as soon as it has loaded.
 */
package com.lanlenor.shabdavaibhav.Utils;

import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.lanlenor.shabdavaibhav.R;

/**
 * Banner and interstitial ads, with unit ids from the string resources.
 */
public class LoadAds {

    public static void loadAdmob(Context context, LinearLayout adLayout) {
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(context.getString(R.string.banner_ad_unit_id));
        // The view is attached to the layout before the ad request is made.
        adLayout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Loads an interstitial and shows it once it has loaded.
     */
    public static void loadInterstitialAds(Context context) {
        final InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.interstitial_ad_unit_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Only onAdLoaded is overridden, so nothing is shown if loading fails.
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
