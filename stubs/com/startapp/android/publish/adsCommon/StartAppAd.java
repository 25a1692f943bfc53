/*
 * Loads through AdNetwork with the app id read at construction; showAd only records it, where
 * StartApp's SDK displays an ad.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import adnetwork.AdNetwork;

/** Stand-in for the StartApp SDK (not to be had here); see README. */
public class StartAppAd extends Ad {
    private final String appId = StartAppSDK.appId;

    public StartAppAd(Context context) {
    }

    public void loadAd(final AdEventListener listener) {
        AdNetwork.load(appId, () -> listener.onReceiveAd(this), () -> {
            errorMessage = "no fill";
            listener.onFailedToReceiveAd(this);
        });
    }

    public void showAd() {
        AdNetwork.shown.add(appId);
    }
}
