// Stand-in for the ads SDK (not served, and ads are not rebuilt here): it never gets an ad, so
// every load fails at once with "no fill" and the caller goes on.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public static final int ERROR_CODE_NO_FILL = 3;
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The failure callback runs synchronously inside this call, whereas the SDK reports load
     * results later and asynchronously.
     */
    public void loadAd(AdRequest request) {
        if (adListener != null) {
            adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
        }
    }

    public void show() {
        throw new IllegalStateException("No ad loaded for " + adUnitId);
    }
}
