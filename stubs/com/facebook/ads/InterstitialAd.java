package com.facebook.ads;

import android.content.Context;

import adnetwork.AdNetwork;

/** Stand-in for the Facebook Audience Network SDK (not to be had here whole); see README. */
public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        AdNetwork.load(placementId, () -> adListener.onAdLoaded(this), () -> adListener.onError(this, new AdError()));
    }

    /**
     * Shows nothing, unlike the SDK's full-screen ad.
     */
    public void show() {
        AdNetwork.shown.add(placementId);
    }
}
