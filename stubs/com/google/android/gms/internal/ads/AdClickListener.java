package com.google.android.gms.internal.ads;

/** Stand-in for the Google Mobile Ads SDK (not to be had here); see README. */
public interface AdClickListener {
}
