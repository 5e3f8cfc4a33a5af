// Stand-in for the Google Mobile Ads service: local test ads, no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.util.Collections;

/** Loads serve one local test content ad: texts, one image and no logo. */
public class AdLoader {
    private final NativeContentAd.OnContentAdLoadedListener contentAdListener;

    private AdLoader(Builder builder) {
        contentAdListener = builder.contentAdListener;
    }

    /**
     * Unlike the real AdLoader, which fetches ads over the network asynchronously, this ignores
     * the request and calls the content listener at once with the same fixed ad.
     */
    public void loadAd(AdRequest request) {
        NativeAd.Image image = new NativeAd.Image() {
            @Override
            public Drawable getDrawable() {
                return new ColorDrawable(Color.LTGRAY);
            }
        };
        contentAdListener.onContentAdLoaded(new NativeContentAd("Test ad", "A local test ad.", "Open",
                "Advertiser", Collections.singletonList(image), null));
    }

    public static class Builder {
        private NativeContentAd.OnContentAdLoadedListener contentAdListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            contentAdListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
