/*
 * Keeps the ad unit id and listener for AdNetwork.load, so both setters must run before loadAd;
 * show only adds the unit id to AdNetwork.shown.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.reward.RewardListener;
import com.google.android.gms.ads.reward.RewardVideoListener;

import adnetwork.AdNetwork;

/** Stand-in for the Google Mobile Ads SDK (not to be had here); see README. */
public final class AdControllerImpl {
    private String adUnitId;
    private AdListener adListener;

    public AdControllerImpl(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setAdClickListener(AdClickListener adClickListener) {
    }

    public void setRewardListener(RewardListener rewardListener) {
    }

    public void setRewardVideoListener(RewardVideoListener rewardVideoListener) {
    }

    public void setImmersive(boolean immersive) {
    }

    public void setMuted(boolean muted) {
    }

    /** The stand-in's network sends no metadata with its ads. */
    public Bundle getAdMetadata() {
        return new Bundle();
    }

    public void loadAd(AdRequest request) {
        AdNetwork.load(adUnitId, () -> adListener.onAdLoaded(), () -> adListener.onAdFailedToLoad(3));
    }

    public void show() {
        AdNetwork.shown.add(adUnitId);
    }
}
