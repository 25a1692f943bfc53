package com.facebook.ads;

/** Stand-in for the Facebook Audience Network SDK (not to be had here whole); see README. */
public class AdError {
}
