/*
 * Checks banner and interstitial loading on the three content screens. Each screen reads its
 * network and unit choices from CrossActivity.crossEntity, requests a banner and an interstitial
 * from the first networks, and falls back to a kind's second network when its first load fails.
 * AdNetwork's static fill flag decides every answer, and its requested and shown lists record what
 * the screen did, so both lists are cleared before each screen opens.
 */
package com.wellafen.neighbor.mcpe.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdController;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.gson.Gson;
import com.startapp.android.publish.ads.banner.Banner;
import com.wellafen.neighbor.mcpe.map.config.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import adnetwork.AdNetwork;

/**
 * Banners and interstitials on the three screens, through the adapters and the ad SDK stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private static final Class<?>[] SCREENS = {MainActivity.class, DescriptionActivity.class, DownloadActivity.class};

    @Before
    public void reset() {
        // These fields are static and outlive a test, so each test starts with no fill, empty
        // records and no config.
        AdNetwork.fill = false;
        AdNetwork.requested.clear();
        AdNetwork.shown.clear();
        CrossActivity.crossEntity = null;
    }

    /**
     * Opens the screen with the config and answers every ad load.
     */
    private static ViewGroup open(Class<?> screen, String config) {
        CrossActivity.crossEntity = new Gson().fromJson(config, AppConfig.class);
        // Cleared again for each screen, because one test opens all three in a row.
        AdNetwork.requested.clear();
        AdNetwork.shown.clear();
        Activity activity = Robolectric.setupActivity(screen.asSubclass(Activity.class));
        // Answers the loads posted so far; the assertions expect the fallback loads that these
        // answers start to be answered within the same call.
        shadowOf(Looper.getMainLooper()).idle();
        return (ViewGroup) activity.findViewById(R.id.frameLayout);
    }

    @Test
    public void withNoFillEachKindTriesItsSecondNetworkOnce() {
        for (Class<?> screen : SCREENS) {
            ViewGroup banners = open(screen, "{firstBannerNetwork: ADMOB, firstBannerId: b1, secondBannerNetwork: FACEBOOK, secondBannerId: b2,"
                    + " firstInterstitialNetwork: FACEBOOK, firstInterstitialId: i1, secondInterstitialNetwork: STARTAPP, secondInterstitialId: i2}");

            // Both first loads go out while the screen opens, before any answer; each failure then
            // requests its kind's second unit once, and the second failures request nothing more.
            assertEquals(screen.getName(), Arrays.asList("b1", "i1", "b2", "i2"), AdNetwork.requested);
            assertTrue(banners.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
            // The failed first banner view stays in the frame, and the fallback view is added
            // after it.
            assertTrue(banners.getChildAt(1) instanceof com.facebook.ads.AdView);
            assertEquals(Collections.emptyList(), AdNetwork.shown);
        }
    }

    @Test
    public void withFillTheFirstInterstitialIsShownAndNothingFallsBack() {
        AdNetwork.fill = true;
        for (Class<?> screen : SCREENS) {
            ViewGroup banners = open(screen, "{firstBannerNetwork: STARTAPP, firstBannerId: b1, secondBannerNetwork: ADMOB, secondBannerId: b2,"
                    + " firstInterstitialNetwork: ADMOB, firstInterstitialId: i1, secondInterstitialNetwork: FACEBOOK, secondInterstitialId: i2}");

            assertEquals(screen.getName(), Arrays.asList("b1", "i1"), AdNetwork.requested);
            // With fill, the first banner loads and no second view is added, and the loaded
            // interstitial is shown.
            assertEquals(1, banners.getChildCount());
            assertTrue(banners.getChildAt(0) instanceof Banner);
            assertEquals(Collections.singletonList("i1"), AdNetwork.shown);
        }
    }

    @Test
    public void aScreenWithoutConfigRequestsNoAd() {
        for (Class<?> screen : SCREENS) {
            // reset left the config null, so no screen requests an ad.
            Robolectric.setupActivity(screen.asSubclass(Activity.class));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.emptyList(), AdNetwork.requested);
    }

    @Test
    public void adControllerLoadsAndShowsItsUnit() {
        AdNetwork.fill = true;
        final AdController interstitial = new AdController(RuntimeEnvironment.getApplication());
        interstitial.setAdUnitId("unit");
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Shows from onAdLoaded, so the unit is shown only after its load has been
                // answered.
                interstitial.show();
            }
        });
        interstitial.loadAd(new AdRequest.Builder().build());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singletonList("unit"), AdNetwork.requested);
        assertEquals(Collections.singletonList("unit"), AdNetwork.shown);
    }
}
