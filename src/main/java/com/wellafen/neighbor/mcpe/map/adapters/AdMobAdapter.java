/*
 * AdMob implementation of the adapter. The banner view is configured but not loaded here, so the
 * caller must request an ad on it. The interstitial is created, loaded, then shown from its own
 * load callback. Both failure paths forward to the shared listener.
 */
package com.wellafen.neighbor.mcpe.map.adapters;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdController;

@SuppressWarnings("unused")
public class AdMobAdapter extends AdAdapter {
    /**
     * Only the most recent interstitial is kept, so each loadInterstitial call replaces the
     * previous one.
     */
    private AdController interstitial;

    @Override
    public View createBannerView(final Activity activity, final String unit) {
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.g);
        adView.setAdUnitId(unit);
        // Failures go straight to listener with no null check, so a failure before listener is set
        // throws.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                listener.onBannerFailed();
            }
        });
        return adView;
    }

    @Override
    public void loadInterstitial(Activity activity, final String unit) {
        interstitial = new AdController(activity);
        interstitial.setAdUnitId(unit);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
        // The listener is attached after loadAd, so it only sees load events that are delivered
        // after this call returns.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Shows the ad as soon as it loads, with no separate show step for the caller.
                interstitial.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                listener.onInterstitialFailed();
            }
        });
    }
}
