/*
 * Facebook Audience Network implementation of the adapter. Banners are loaded immediately and get
 * their own anonymous listener. The adapter itself is the interstitial listener: onError reports
 * the failure and onAdLoaded shows the ad. The banner and interstitial listeners are separate
 * objects, so callbacks from one kind of ad never reach the other's handlers.
 */
package com.wellafen.neighbor.mcpe.map.adapters;

import android.app.Activity;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

@SuppressWarnings("unused")
public class FacebookAdapter extends AdAdapter implements AdListener, InterstitialAdListener {
    private InterstitialAd interstitialAd;

    @Override
    public View createBannerView(Activity activity, String unit) {
        // Unlike the AdMob adapter, the banner comes back already loading, so the caller should
        // not request it again.
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(activity, unit, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        adView.loadAd();
        // This listener is set after loadAd, so it only catches events that are delivered after
        // this call returns.
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                listener.onBannerFailed();
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        return adView;
    }

    @Override
    public void loadInterstitial(Activity activity, String unit) {
        interstitialAd = new InterstitialAd(activity, unit);
        // Registering this adapter routes the interstitial's errors and load events to the
        // class-level onError and onAdLoaded below.
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // The catch keeps an exception thrown by the listener, including a NullPointerException
        // when none was set, out of the SDK callback; the error is only printed.
        try {
            listener.onInterstitialFailed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The null check covers a callback that arrives when no interstitial has been created
        // through loadInterstitial.
        if (interstitialAd != null)
            interstitialAd.show();
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }
}
