// Stand-in for the AdMob SDK (an ad service, not rebuilt): a load makes an ad ready for the unit
// id that was set; show() logs that it showed one and closes it at once, as a user would.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private String adUnitId;
    private boolean loaded;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        loaded = adUnitId != null;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        Log.i("InterstitialAd", "showed an ad for " + adUnitId);
        loaded = false;
        if (adListener != null)
            adListener.onAdClosed();
    }
}
