package com.facebook.ads;

import android.content.Context;
import android.view.View;

import adnetwork.AdNetwork;

/** Stand-in for the Facebook Audience Network SDK (not to be had here whole); see README. */
public class AdView extends View implements Ad {
    private final String placementId;
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        // adSize is ignored, unlike in the SDK.
        this.placementId = placementId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        AdNetwork.load(placementId, () -> adListener.onAdLoaded(this), () -> adListener.onError(this, new AdError()));
    }
}
