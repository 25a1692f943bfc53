package com.startapp.android.publish.adsCommon;

import android.content.Context;

/** Stand-in for the StartApp SDK (not to be had here); see README. */
public final class StartAppSDK {
    /** The app id of the last init, which the banner and the interstitial load with. */
    public static String appId;

    public static void init(Context context, String appId, boolean returnAds) {
        StartAppSDK.appId = appId;
    }
}
