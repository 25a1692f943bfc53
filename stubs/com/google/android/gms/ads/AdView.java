package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

import adnetwork.AdNetwork;

/** Stand-in for the Google Mobile Ads SDK (not to be had here); see README. */
public final class AdView extends View {
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    /**
     * Size ignored here; the SDK needs one before loadAd.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        AdNetwork.load(adUnitId, () -> adListener.onAdLoaded(), () -> adListener.onAdFailedToLoad(3));
    }
}
