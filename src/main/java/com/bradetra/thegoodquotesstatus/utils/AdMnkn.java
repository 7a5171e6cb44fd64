/*
 * Loads Google Mobile Ads banners and interstitials. Both interstitial entry points go through
 * loadInterstitial, which builds a fresh InterstitialAd for the given unit and shows it as soon as
 * it has loaded. When the ad is closed or fails to load, the given next intent is started; the R0
 * variant passes no intent, so nothing follows its ad.
 */
package com.bradetra.thegoodquotesstatus.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Banners and interstitials. An interstitial that is closed, or that gets no ad, goes on to the
 * next screen.
 */
public class AdMnkn {

    public static void loadBanner(Activity activity, AdView adView) {
        // Starts loading with a default request; the AdView displays the ad when it arrives.
        adView.loadAd(new AdRequest.Builder().build());
    }

    public static void displayInterstitialR2(Context context, Intent intent, String adUnitId) {
        loadInterstitial(context, intent, adUnitId);
    }

    public static void displayInterstitialR0(Activity activity, String adUnitId) {
        loadInterstitial(activity, null, adUnitId);
    }

    // Shows the ad once it is loaded; then, or when no ad comes, opens next (if any).
    private static void loadInterstitial(final Context context, final Intent next, String adUnitId) {
        final InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adUnitId);
        // Closing and failing both go through goOn, so the next screen opens whether or not an ad
        // was ever shown.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }

            @Override
            public void onAdClosed() {
                goOn();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                goOn();
            }

            private void goOn() {
                if (next != null) {
                    context.startActivity(next);
                }
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
