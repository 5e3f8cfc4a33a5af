// Stand-in for the Google Mobile Ads service: local test ads, no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/** A load reports a local test ad loaded; show() logs it as displayed and reports it opened. */
public class InterstitialAd {
    private AdListener adListener = new AdListener() {
    };
    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        adListener.onAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        Log.i("InterstitialAd", "shown " + adUnitId);
        adListener.onAdOpened();
    }
}
