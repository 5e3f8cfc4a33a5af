// Stand-in for the Google Mobile Ads service: local test ads, no network.
package com.google.android.gms.ads.formats;

import java.util.List;

public class NativeContentAd extends NativeAd {
    private final String headline, body, callToAction, advertiser;
    private final List<Image> images;
    private final Image logo;

    /**
     * The constructor only stores the given assets, whereas the library's class is abstract and
     * the SDK supplies its assets.
     */
    public NativeContentAd(String headline, String body, String callToAction, String advertiser,
                           List<Image> images, Image logo) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.advertiser = advertiser;
        this.images = images;
        this.logo = logo;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public List<Image> getImages() {
        return images;
    }

    public Image getLogo() {
        return logo;
    }

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd nativeContentAd);
    }
}
