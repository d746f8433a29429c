// Stand-in for the Google Mobile Ads SDK, which no reachable registry serves: the members
// STAdmobAds calls, with no ad service behind them.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    private String adUnitId;
    private AdListener adListener;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void loadAd(AdRequest adRequest) {
        if (adSize == null) {
            throw new IllegalStateException("AdView has no ad size to load");
        }
        // Without a unit id this stub fails through the listener, where the SDK throws
        // IllegalStateException.
        adRequest.answer(adUnitId, adListener, null);
    }
}
