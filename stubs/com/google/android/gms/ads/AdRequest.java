// Stand-in for the Google Mobile Ads SDK, which no reachable registry serves: the members
// STAdmobAds calls, with no ad service behind them.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {

    public static final String DEVICE_ID_EMULATOR = "EMULATOR";

    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    /**
     * Answers a load later on the main looper: refused as an invalid request without an ad unit
     * id, else loaded, after onLoaded (where given) has run.
     */
    void answer(final String adUnitId, final AdListener listener, final Runnable onLoaded) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId == null || adUnitId.isEmpty()) {
                    listener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
                    return;
                }
                if (onLoaded != null) {
                    onLoaded.run();
                }
                listener.onAdLoaded();
            }
        });
    }

    public static class Builder {

        /**
         * The device id is ignored in this stub, unlike the SDK, which marks that device to get
         * test ads.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
