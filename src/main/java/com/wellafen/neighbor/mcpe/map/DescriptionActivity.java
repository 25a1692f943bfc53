/*
 * Shows a title in a bundled font, a local HTML description and a button leading to
 * DownloadActivity, plus one banner and one interstitial ad. The ad networks and ids come from the
 * static config that CrossActivity fills; if that config is null, no ads load. Each ad kind gets
 * one fallback: when an adapter reports failure through the AdFailureListener callbacks, the
 * second network and id are tried once, guarded by the pending flags. Both ad paths write the same
 * adProvider field, so it holds whichever adapter was created last.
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
import com.wellafen.neighbor.mcpe.map.adapters.StartAppAdapter;
import com.wellafen.neighbor.mcpe.map.adapters.AdFailureListener;
import com.wellafen.neighbor.mcpe.map.adapters.AdAdapter;
import com.wellafen.neighbor.mcpe.map.config.AppConfig;

public class DescriptionActivity extends AppCompatActivity implements AdFailureListener {

    /**
     * Stays true until the first interstitial failure; later failures trigger nothing.
     */
    private boolean pendingInterstitialLoad = true;
    private boolean pendingBannerLoad = true;

    private AdAdapter adProvider;
    private FrameLayout adContainer;
    /**
     * Copied once in onCreate, so later changes to the static field are not seen here.
     */
    private AppConfig crossEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_description);

        TextView tx = (TextView)findViewById(R.id.title);
        Typeface custom_font = Typeface.createFromAsset(getAssets(),  "fonts/Minecrafter.ttf");
        tx.setTypeface(custom_font);

        adContainer = (FrameLayout) findViewById(R.id.frameLayout);

        WebView wbdesc = (WebView) findViewById(R.id.wbdesc);
        wbdesc.loadUrl("file:///android_asset/index2.html");

        Button button = (Button)findViewById(R.id.btnNext);
        button.setTypeface(custom_font);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // This activity is not finished, so Back returns to it.
                Intent intent = new Intent(DescriptionActivity.this, DownloadActivity.class);
                startActivity(intent);
            }
        });

        //Set up cross promotion information
        crossEntity = CrossActivity.crossEntity;

        if (crossEntity!=null) {
            // The banner is set up first, then the interstitial, so adProvider ends up holding the
            // interstitial adapter.
            addAdView(crossEntity.getFirstBannerNetwork(), crossEntity.getFirstBannerId());
            loadAdProvider(crossEntity.getFirstInterstitialNetwork(), crossEntity.getFirstInterstitialId());
        }

    }

    /**
     * Add ad view to current view using appropriate ad banner
     */
    protected void addAdView(String network, String adId) {

        // A null network throws NullPointerException in a string switch. An unknown name matches
        // no case and adds nothing.
        switch (network) {
            case "ADMOB":
                adProvider = new com.wellafen.neighbor.mcpe.map.adapters.AdMobAdapter();
                adProvider.listener = this;
                // Only this branch calls loadAd itself; the other branches add the adapter's view
                // as returned.
                com.google.android.gms.ads.AdView adView = (com.google.android.gms.ads.AdView)adProvider.createBannerView(this, adId);
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                        .build();
                adView.loadAd(adRequest);
                // The container is not cleared, so a fallback banner is added next to the first
                // one.
                adContainer.addView(adView);
                break;

            case "FACEBOOK":
                adProvider = new com.wellafen.neighbor.mcpe.map.adapters.FacebookAdapter();
                adProvider.listener = this;
                AdView adViewFb = (AdView)adProvider.createBannerView(this, adId);
                adContainer.addView(adViewFb);
                break;

            case "STARTAPP":
                adProvider = new StartAppAdapter();
                adProvider.listener = this;
                View v = adProvider.createBannerView(this, adId);
                adContainer.addView(v);
                break;
        }
    }

    /**
     * Load ad interstitial
     */
    protected void loadAdProvider(String network, String adId) {

        switch (network) {
            case "ADMOB":
                adProvider = new com.wellafen.neighbor.mcpe.map.adapters.AdMobAdapter();
                adProvider.listener = this;
                // This only loads the interstitial; nothing in this class shows it.
                adProvider.loadInterstitial(this, adId);
                break;

            case "FACEBOOK":
                adProvider = new com.wellafen.neighbor.mcpe.map.adapters.FacebookAdapter();
                adProvider.listener = this;
                adProvider.loadInterstitial(this, adId);
                break;

            case "STARTAPP":
                adProvider = new com.wellafen.neighbor.mcpe.map.adapters.StartAppAdapter();
                adProvider.listener = this;
                adProvider.loadInterstitial(this, adId);
                break;
        }
    }

    @Override
    public void onBannerFailed() {
        // For example, if the first banner fails, the second network is tried and the flag drops
        // to false. If that one fails too, this call does nothing.
        if (pendingBannerLoad) {
            addAdView(crossEntity.getSecondBannerNetwork(), crossEntity.getSecondBannerId());
        }
        // Cleared whether or not a retry ran, so at most one fallback banner is attempted.
        pendingBannerLoad = false;
    }

    @Override
    public void onInterstitialFailed() {
        if (pendingInterstitialLoad) {
            loadAdProvider(crossEntity.getSecondInterstitialNetwork(), crossEntity.getSecondInterstitialId());
        }
        pendingInterstitialLoad = false;
    }
}
