package com.mivorio.dev623844.app664004;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Ad stand-in: no ad network is built in, so nothing is loaded and every ad container stays
 * empty.
 */
public final class AdHelper {

    private AdHelper() {
    }

    public static void initAds() {
    }

    public static void setupAds(Activity activity, LinearLayout adLayout) {
    }

    public static void loadBanner(Activity activity, LinearLayout adLayout, AdSettings.Placement placement) {
    }

    public static void showContentAd(Activity activity, LinearLayout adLayout) {
    }

    public static void onInterstitialDone() {
    }
}
