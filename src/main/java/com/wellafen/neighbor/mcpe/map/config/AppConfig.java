/*
 * Read-only holder for app metadata and ad settings. Each ad slot pairs a network name with a unit
 * id, once as first and once as second, for both banners and interstitials. There are no setters
 * or constructor, so every field stays null unless something fills it directly.
 */
package com.wellafen.neighbor.mcpe.map.config;

@SuppressWarnings("unused")
public class AppConfig {
    private String appDescription;
    private String appTitle;
    private String appPackage;
    private String appLogoUrl;
    /**
     * The network and id strings are separate fields, so each id only makes sense together with
     * the network named next to it.
     */
    private String firstInterstitialNetwork, firstInterstitialId, secondInterstitialNetwork, secondInterstitialId;
    /**
     * The banner fields have the same first and second network-id layout as the interstitial
     * fields above.
     */
    private String firstBannerNetwork, firstBannerId, secondBannerNetwork, secondBannerId;

    public String getAppDescription() {
        return appDescription;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getAppLogoUrl() {
        return appLogoUrl;
    }

    public String getFirstInterstitialNetwork() {
        return firstInterstitialNetwork;
    }

    public String getFirstInterstitialId() {
        return firstInterstitialId;
    }

    public String getSecondInterstitialNetwork() {
        return secondInterstitialNetwork;
    }

    public String getSecondInterstitialId() {
        return secondInterstitialId;
    }

    public String getFirstBannerNetwork() {
        return firstBannerNetwork;
    }

    public String getFirstBannerId() {
        return firstBannerId;
    }

    public String getSecondBannerNetwork() {
        return secondBannerNetwork;
    }

    public String getSecondBannerId() {
        return secondBannerId;
    }
}
