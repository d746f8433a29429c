// Stand-in for the Google Mobile Ads SDK, which no reachable registry serves: the members
// STAdmobAds calls, with no ad service behind them.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
