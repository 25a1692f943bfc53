/*
 * Home screen: it loads the intro page from assets into a WebView, styles the title and Next
 * button with the bundled font, and opens DescriptionActivity from the Next button. Ads follow the
 * same path as the download screen: when the shared config from CrossActivity is present, it shows
 * the first banner, preloads the first interstitial and lets each failure callback switch to the
 * second network once.
 */
package com.wellafen.neighbor.mcpe.map;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.wellafen.neighbor.mcpe.map.adapters.AdAdapter;
import com.wellafen.neighbor.mcpe.map.adapters.AdFailureListener;
import com.wellafen.neighbor.mcpe.map.adapters.AdMobAdapter;
import com.wellafen.neighbor.mcpe.map.adapters.FacebookAdapter;
import com.wellafen.neighbor.mcpe.map.adapters.StartAppAdapter;
import com.wellafen.neighbor.mcpe.map.config.AppConfig;

public class MainActivity extends AppCompatActivity implements AdFailureListener {

    private AdAdapter adBanner;
    private FrameLayout adContainer;
    /**
     * Stays null without CrossActivity.crossEntity. The callbacks below read it without a check
     * because no adapter gets this activity as listener in that case.
     */
    private AppConfig adConfig;
    /**
     * Each flag allows one fallback per slot; it is cleared after the first failure whether or not
     * a second network was tried.
     */
    private boolean bottomAdPending = true;
    private boolean topAdPending = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        TextView title = (TextView) findViewById(R.id.title);
        Typeface myFont = Typeface.createFromAsset(getAssets(), "fonts/Minecrafter.ttf");
        title.setTypeface(myFont);
        adContainer = (FrameLayout)findViewById(R.id.frameLayout);

        WebView web = (WebView) findViewById(R.id.wbdesc);
        web.loadUrl("file:///android_asset/index.html");

        Button next = (Button) findViewById(R.id.btnNext);
        next.setTypeface(myFont);
        next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, DescriptionActivity.class);
                startActivity(intent);
            }
        });

        if (CrossActivity.crossEntity != null) {
            adConfig = CrossActivity.crossEntity;

            showAd(adConfig.getFirstBannerNetwork(), adConfig.getFirstBannerId());
            preloadAd(adConfig.getFirstInterstitialNetwork(), adConfig.getFirstInterstitialId());
        }
    }

    @Override
    protected void onDestroy() {
        // Only defers to the base class; no ad view or adapter is released here.
        super.onDestroy();
    }

    protected void showAd(String type, String id) {
        // A null type throws NullPointerException; an unmatched type shows nothing and sets no
        // listener.
        switch (type) {
            case "ADMOB":
                adBanner = new AdMobAdapter();
                adBanner.listener = this;

                com.google.android.gms.ads.AdView admobView = (com.google.android.gms.ads.AdView) adBanner.createBannerView(this, id);
                AdRequest.Builder addb = new AdRequest.Builder();
                // Marks the device with this ID as a test device for AdMob requests.
                addb.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");

                AdRequest request = addb.build();
                admobView.loadAd(request);

                // Banners are stacked in the same FrameLayout, so a fallback banner joins whatever
                // the first attempt added.
                adContainer.addView(admobView);

                break;
            case "FACEBOOK":
                adBanner = new FacebookAdapter();
                adBanner.listener = this;

                AdView facebookView = (AdView) adBanner.createBannerView(this, id);
                adContainer.addView(facebookView);

                break;
            case "STARTAPP":
                adBanner = new StartAppAdapter();
                adBanner.listener = this;

                adContainer.addView(adBanner.createBannerView(this, id));

                break;
        }
    }

    protected void preloadAd(String type, String id) {
        // Reassigns adBanner, so after onCreate the field refers to the interstitial adapter
        // rather than the banner adapter.
        switch (type) {
            case "ADMOB":
                adBanner = new AdMobAdapter();
                adBanner.listener = this;
                adBanner.loadInterstitial(this, id);

                break;
            case "FACEBOOK":
                adBanner = new FacebookAdapter();
                adBanner.listener = this;
                adBanner.loadInterstitial(this, id);

                break;
            case "STARTAPP":
                adBanner = new StartAppAdapter();
                adBanner.listener = this;
                adBanner.loadInterstitial(this, id);

                break;
        }
    }

    @Override
    public void onBannerFailed() {
        if (topAdPending) {
            // Runs at most once; if the second banner also fails, the callback only clears the
            // flag.
            showAd(adConfig.getSecondBannerNetwork(), adConfig.getSecondBannerId());
        }

        topAdPending = false;
    }

    @Override
    public void onInterstitialFailed() {
        if (bottomAdPending) {
            // Runs at most once; if the second interstitial also fails, the callback only clears
            // the flag.
            preloadAd(adConfig.getSecondInterstitialNetwork(), adConfig.getSecondInterstitialId());
        }

        bottomAdPending = false;
    }
}
