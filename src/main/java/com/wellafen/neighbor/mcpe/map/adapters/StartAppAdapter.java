/*
 * StartApp implementation of the adapter. Both entry points initialise the SDK, passing the unit
 * string as its id. The banner comes back with a listener that only reports failure. The
 * interstitial is loaded with an event listener that shows it on arrival or reports the failure.
 */
package com.wellafen.neighbor.mcpe.map.adapters;

import android.app.Activity;
import android.view.View;

import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

@SuppressWarnings("unused")
public class StartAppAdapter extends AdAdapter {

    private StartAppAd startAppAd;

    @Override
    public View createBannerView(Activity activity, String unit) {
        // Runs on every banner creation, so repeated calls re-initialise the SDK with whatever
        // unit is passed.
        StartAppSDK.init(activity, unit, true);
        Banner banner = new Banner(activity);
        banner.setBannerListener(new BannerListener() {
            @Override
            public void onReceiveAd(View view) {

            }

            @Override
            public void onFailedToReceiveAd(View view) {
                listener.onBannerFailed();
            }

            @Override
            public void onClick(View view) {

            }
        });
        return banner;
    }

    @Override
    public void loadInterstitial(Activity activity, String unit) {
        StartAppSDK.init(activity, unit, true);
        // Assigned before loadAd so the callback's showAd reaches this instance.
        startAppAd = new StartAppAd(activity);
        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                startAppAd.showAd();
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                // The SDK's error message is printed before the failure is forwarded, so the
                // reason is kept even though the listener call carries no details.
                System.out.println("Startapp" + ad.getErrorMessage());
                listener.onInterstitialFailed();
            }
        });
    }
}
