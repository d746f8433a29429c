// Stand-in for the Google Mobile Ads SDK, which no reachable registry serves: the members
// STAdmobAds calls, with no ad service behind them.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize();
    public static final AdSize LEADERBOARD = new AdSize();

    private AdSize() {
    }
}
