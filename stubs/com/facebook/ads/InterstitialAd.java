// Stand-in for the Facebook Audience Network ad service: local test ads, no network.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

/**
 * A load reports a local test ad loaded; show() logs it as displayed and reports it so; destroy()
 * drops the listener.
 */
public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        loaded = true;
        adListener.onAdLoaded(this);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        Log.i("FbInterstitialAd", "shown " + placementId);
        adListener.onInterstitialDisplayed(this);
    }

    public void destroy() {
        adListener = null;
        loaded = false;
    }
}
