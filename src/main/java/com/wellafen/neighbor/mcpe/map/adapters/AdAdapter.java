/*
 * Abstract base for ad networks; subclasses build banner views, load interstitials and report
 * failures through the listener field.
 */
package com.wellafen.neighbor.mcpe.map.adapters;

import android.app.Activity;
import android.view.View;

public abstract class AdAdapter {
    /**
     * Starts null, and the subclasses dereference it in their failure callbacks, so assign it
     * before any load.
     */
    public AdFailureListener listener = null;

    public abstract View createBannerView(Activity activity, String unit);

    public abstract void loadInterstitial(Activity activity, String unit);
}
