/*
 * The constructor reads the ad unit id from the pub_interstitial string resource and sets up the
 * ad. Each ad callback reads pubAdListener only when it fires, so a listener set after
 * construction still gets every later event. Call loadPubAd before showPubAds: until the ad
 * reports loaded, showing does nothing.
 */
package creative.tech.traditionalcouplephotosuit.Splash_Exit.pubads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import creative.tech.traditionalcouplephotosuit.R;

/** Wraps one interstitial ad and passes its load, failure and close on to an OnPubAdListener. */
public class PublisherInterstitial {
    private final InterstitialAd interstitialAd;
    /**
     * Starts as the do-nothing base listener, so callbacks that arrive before setPubAdListener is
     * called are dropped.
     */
    private OnPubAdListener pubAdListener = new OnPubAdListener();

    public PublisherInterstitial(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.pub_interstitial));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                pubAdListener.onPubAdLoad();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Folds the numeric code into the message; code 3, for example, gives "Failed to
                // load interstitial: 3".
                pubAdListener.onPubAdFailedToLoad("Failed to load interstitial: " + errorCode);
            }

            @Override
            public void onAdClosed() {
                pubAdListener.onPubAdClosed();
            }
        });
    }

    public void setPubAdListener(OnPubAdListener pubAdListener) {
        this.pubAdListener = pubAdListener;
    }

    public boolean isAdLoaded() {
        return interstitialAd.isLoaded();
    }

    public void loadPubAd() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void showPubAds() {
        // A show request made before the load completes is not queued; it is simply lost.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /** Does nothing by default; callers override what they need. */
    public static class OnPubAdListener {
        public void onPubAdLoad() {
        }

        public void onPubAdFailedToLoad(String message) {
        }

        public void onPubAdClosed() {
        }
    }
}
