package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK (not to be had here); see README. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
