package com.startapp.android.publish.ads.banner;

import android.app.Activity;
import android.view.View;

import com.startapp.android.publish.adsCommon.StartAppSDK;

import adnetwork.AdNetwork;

/** Stand-in for the StartApp SDK (not to be had here); see README. */
public class Banner extends View {
    private BannerListener bannerListener;

    /** The banner loads as soon as it is made; its listener is set afterwards. */
    public Banner(Activity activity) {
        super(activity);
        AdNetwork.load(StartAppSDK.appId, () -> bannerListener.onReceiveAd(this), () -> bannerListener.onFailedToReceiveAd(this));
    }

    public void setBannerListener(BannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }
}
