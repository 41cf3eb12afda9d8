/*
 * Stand-in for Google Mobile Ads (see AdView): an interstitial that "loads" at once and, shown,
 * says in a toast that it stands in for an ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener listener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(listener::onAdLoaded);
        }
    }

    public void show() {
        Toast.makeText(context, "Interstitial ad stand-in " + adUnitId, Toast.LENGTH_SHORT).show();
    }
}
