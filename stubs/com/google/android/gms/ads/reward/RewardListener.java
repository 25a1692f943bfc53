package com.google.android.gms.ads.reward;

/** Stand-in for the Google Mobile Ads SDK (not to be had here); see README. */
public interface RewardListener {
}
