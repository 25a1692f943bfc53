package com.startapp.android.publish.adsCommon;

/** Stand-in for the StartApp SDK (not to be had here); see README. */
public class Ad {
    protected String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }
}
