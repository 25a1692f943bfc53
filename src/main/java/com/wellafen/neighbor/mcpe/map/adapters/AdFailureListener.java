/*
 * Callbacks that adapters fire when a banner or interstitial fails.
 */
package com.wellafen.neighbor.mcpe.map.adapters;

@SuppressWarnings("UnusedParameters")
public interface AdFailureListener {
    void onInterstitialFailed();

    void onBannerFailed();
}
