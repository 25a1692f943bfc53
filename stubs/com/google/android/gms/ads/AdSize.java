package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK (not to be had here); see README. */
public final class AdSize {
    public static final AdSize g = new AdSize();
}
