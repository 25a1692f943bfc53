package com.facebook.ads;

/** Stand-in for the Facebook Audience Network SDK (not to be had here whole); see README. */
public final class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
