/*
 * Holds fixed integer resource identifiers for banner ad sizes in the nested BannerIds class. The
 * seven values run consecutively, one apart.
 */
package com.google.android.gms.ads.resources;

public final class AdResources {

    public static final class BannerIds {
        public static final int adSizeId1 = 2131361834;
        public static final int adSizeId2 = 2131361835;
        public static final int adSizeId3 = 2131361836;
        public static final int adSizeId4 = 2131361837;
        public static final int adSizeId5 = 2131361838;
        public static final int adSizeId6 = 2131361839;
        public static final int adSizeId7 = 2131361840;
    }
}
