/*
 * Forwards every ad call to an AdControllerImpl that is built in the constructor and kept as the
 * only field. The class holds no other state. The only logic of its own is in setAdListener, where
 * a listener that also implements AdClickListener is registered both as the ad listener and as the
 * click listener.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.reward.RewardListener;
import com.google.android.gms.ads.reward.RewardVideoListener;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.ads.AdClickListener;
import com.google.android.gms.internal.ads.AdControllerImpl;

public final class AdController {
    private final AdControllerImpl adLoader;

    public AdController(Context context) {
        this.adLoader = new AdControllerImpl(context);
        Preconditions.checkNotNull(context, "Context cannot be null");
    }

    public final void show() {
        this.adLoader.show();
    }

    public final void setAdListener(AdListener listener) {
        this.adLoader.setAdListener(listener);
        // A non-null listener that is not an AdClickListener leaves any click listener set earlier
        // in place. Only null clears it.
        if (listener != null && (listener instanceof AdClickListener)) {
            this.adLoader.setAdClickListener((AdClickListener) listener);
        } else if (listener == null) {
            this.adLoader.setAdClickListener(null);
        }
    }

    public final void loadAd(AdRequest request) {
        // The request is converted before it is handed over, so a null request throws
        // NullPointerException here.
        this.adLoader.loadAd(request.toInternalRequest());
    }

    public final void setRewardListener(RewardListener rewardListener) {
        this.adLoader.setRewardListener(rewardListener);
    }

    public final void setRewardVideoListener(RewardVideoListener rewardVideoListener) {
        this.adLoader.setRewardVideoListener(rewardVideoListener);
    }

    public final void setAdUnitId(String adUnitId) {
        this.adLoader.setAdUnitId(adUnitId);
    }

    public final void setImmersive(boolean immersive) {
        this.adLoader.setImmersive(immersive);
    }

    public final Bundle getAdMetadata() {
        return this.adLoader.getAdMetadata();
    }

    public final void setMuted(boolean muted) {
        this.adLoader.setMuted(muted);
    }
}
