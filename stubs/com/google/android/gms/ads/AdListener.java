// Stand-in for the AdMob SDK (an ad service, not rebuilt): the callback InterstitialAd calls.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClosed() {
    }
}
