/*
 * Runs one AdMob banner and one AdMob interstitial for the host activity as a singleton: setup
 * creates it and getInstance returns it. Public calls post their view work to the UI thread, where
 * AdViews and InterstitialAds are built, given listeners and loaded. The listeners then add the
 * banner to adViewContainer or show the interstitial, and they report each outcome through the
 * native* methods inherited from STAds. The flags isBannerAdRemoved, isInterstitialAdVisible and
 * the inherited isInterstitialAdShowing decide what happens when a load finishes. The rectangle-ad
 * methods accept their calls and do nothing.
 */
package com.common.android.jni;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Map;

public class STAdmobAds extends STAds {

    private static final String TAG = "STAdmobAds";

    /**
     * Keys passed to getMetaData to get the default full-screen and banner ad unit ids.
     */
    protected final static String ADMOB_FULL_SCREEN_KEY = "Admob_fullscreen";
    protected final static String ADMOB_BANNER_KEY = "Admob_banner";

    /**
     * Set once by setup, so getInstance returns null until setup has run.
     */
    private static STAdmobAds mInstance;

    /**
     * Replaced with a new AdView on each requestAds(phoneBannerId, tabletBannerId) call, and the
     * listeners read this field rather than keeping their own reference.
     */
    private AdView stBannerView;
    /**
     * Replaced with a fresh InterstitialAd and listener on every loadInterstitialAds call that has
     * a non-null id.
     */
    private InterstitialAd stInterstitialView;

    /**
     * Set by removeAds and cleared by requestAds; while it is true, a banner that finishes loading
     * is neither added nor reported.
     */
    private boolean isBannerAdRemoved = false;

    /**
     * Last value given to setInterstitialAdsVisibility; a loaded interstitial shows itself only
     * while this is true, and since it starts true, each interstitial is shown as soon as it loads
     * by default.
     */
    private boolean isInterstitialAdVisible = true;

    boolean isRectVisable = false;

    private Map<String, Object> localExtras = null;

    /**
     * ctx must be an Activity, since it is cast to one both here and in every posted runnable.
     */
    private STAdmobAds(Context ctx, boolean DEBUG) {
        super(ctx, DEBUG);

        // Initial banner layout, scaled by densityScale: with a scale of 2.0 it is 600x100 px, and
        // it stays so until setBannerSizeType overwrites the width and height.
        bannerAdViewLayoutParams = new FrameLayout.LayoutParams((int) (300 * densityScale), (int) (50 * densityScale), Gravity.BOTTOM);

        stBannerView = new AdView(stContext);

        if (isTablet) {
            stBannerView.setAdUnitId(getMetaData(ADMOB_BANNER_KEY));
        } else {
            stBannerView.setAdUnitId(getMetaData(ADMOB_BANNER_KEY));
        }
        stBannerView.setAdListener(new AdmobBannerListener());

        if (isTablet) {
            stInterstitialView = new InterstitialAd((Activity) stContext);
            stInterstitialView.setAdUnitId(getMetaData(ADMOB_FULL_SCREEN_KEY));
        } else {
            stInterstitialView = new InterstitialAd((Activity) stContext);
            stInterstitialView.setAdUnitId(getMetaData(ADMOB_FULL_SCREEN_KEY));
        }
        stInterstitialView.setAdListener(new AdmobInterstitialListener());

    }


    public static STAdmobAds getInstance() {
        return mInstance;
    }

    /**
     * Only the first call creates the instance; later calls keep the first context and debug flag.
     */
    public static void setup(Context ctx, boolean DEBUG) {
        if (mInstance == null) {
            mInstance = new STAdmobAds(ctx, DEBUG);
        }
    }

    @Override
    protected void disposal() {
    }

    /**
     * Tablets get LEADERBOARD and phones get BANNER, and the banner's layout takes that size. The
     * AdMob SDK allows the size to be set only once per AdView, before loading.
     */
    public void setBannerSizeType() {
        AdSize size = null;
        if (isTablet) {
            size = AdSize.LEADERBOARD;
        } else {
            size = AdSize.BANNER;
        }
        stBannerView.setAdSize(size);
        // The layout params are changed in place, so the next addView in onAdLoaded uses the ad's
        // pixel size instead of the constructor's scaled 300x50.
        bannerAdViewLayoutParams.width = size.getWidthInPixels(stContext);
        bannerAdViewLayoutParams.height = size.getHeightInPixels(stContext);
    }

    @Override
    public void requestAds() {

        // Cleared before the load is posted, so onAdLoaded will add the banner again after an
        // earlier removeAds.
        isBannerAdRemoved = false;

        ((Activity) stContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The emulator and one listed device are marked as test devices, so requests from
                // them get test ads.
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                        .addTestDevice("5D7523EF597AE6FBB48EF6A709C0B48E")
                        .build();
                stBannerView.loadAd(adRequest);
            }
        });
    }

    @Override
    public void requestAds(final String phoneBannerId, final String tabletBannerId) {

        Log.e(TAG, "requestAds" + "phoneBannerId =" + phoneBannerId + " tabletBannerId = " + tabletBannerId);
        ((Activity) stContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each call takes the banner out of the container and replaces it with a new AdView
                // that has no parent, so onAdLoaded adds it to the container.
                adViewContainer.removeView(stBannerView);
                stBannerView = new AdView(stContext);
                if (isTablet) {
                    stBannerView.setAdUnitId(tabletBannerId);
                } else {
                    stBannerView.setAdUnitId(phoneBannerId);
                }
                stBannerView.setAdListener(new AdmobBannerListener());
                // The size is set on the new view here, before requestAds loads it.
                setBannerSizeType();
                // This runs on the UI thread already, so the runOnUiThread inside requestAds runs
                // the load at once.
                requestAds();
            }
        });
    }

    @Override
    public void requestRectAds() {
        //Not Sopported
    }

    @Override
    public void requestRectAds(String phoneRectId, String tabletRectId) {
        //Not sopported
    }

    @Override
    public void requestInterstitialAds() {
        Log.e(TAG, "requestInterstitialAds" + "1isInterstitialAdShowing = " + isInterstitialAdShowing);
        // Skipped while an interstitial is open, so a showing ad is not replaced; type 0 picks the
        // default id.
        if (!isInterstitialAdShowing) {
            ((Activity) stContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadInterstitialAds(getInterstitialAdsId(0));
                }
            });
        }
    }

    @Override
    public void requestInterstitialAds(final String phoneId, final String tabletId) {
        Log.e(TAG, "requestInterstitialAds" + "2isInterstitialAdShowing = " + isInterstitialAdShowing);
        if (!isInterstitialAdShowing) {
            ((Activity) stContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only one of the two ids is used, chosen by isTablet.
                    if (isTablet) {
                        loadInterstitialAds(tabletId);
                    } else {
                        loadInterstitialAds(phoneId);
                    }
                }
            });
        }
    }

    @Override
    public void removeAds() {

        // Set before the removal is posted, so a banner load that finishes after this call is not
        // added or reported.
        isBannerAdRemoved = true;
        ((Activity) stContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adViewContainer.removeView(stBannerView);
            }
        });
    }

    @Override
    public void removeRectAds() {
        //Not Sopported
    }

    @Override
    public void setAdsVisibility(boolean isVisibility) {
        // A hidden banner gets INVISIBLE rather than GONE, so it keeps its space in the layout.
        final int visi = isVisibility ? View.VISIBLE : View.INVISIBLE;
        ((Activity) stContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (stBannerView != null) {
                    stBannerView.setVisibility(visi);
                }
            }
        });
    }

    @Override
    public void setRectAdsVisibility(boolean isVisibility) {
        //Not sopported
    }

    @Override
    public void setInterstitialAdsVisibility(boolean isVisibility) {
        // Stored first so that later onAdLoaded calls follow it; turning it on also shows an
        // interstitial that has already loaded.
        isInterstitialAdVisible = isVisibility;
        if (isInterstitialAdVisible && stInterstitialView != null) {
            // isLoaded is checked on the calling thread, while show is posted to the UI thread.
            if (stInterstitialView.isLoaded()) {
                ((Activity) stContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stInterstitialView.show();
                    }
                });
            }
        }
    }

    @Override
    public void requestInterstitialAds(final int type) {
        // getInterstitialAdsId maps type to an ad unit id; any type other than 0 or 1 gives null,
        // which loadInterstitialAds logs and ignores.
        if (!isInterstitialAdShowing) {
            ((Activity) stContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadInterstitialAds(getInterstitialAdsId(type));
                }
            });
        }
    }

    private void loadInterstitialAds(String AdsId) {
        Log.e(TAG, "loadInterstitialAds =>>> " + AdsId + ";isInterstitialAdShowing = " + isInterstitialAdShowing);

        // The flag is checked again here because it can change between posting the runnable and
        // running it.
        if (!isInterstitialAdShowing) {
            if (AdsId != null) {
                if (isTablet) {
                    stInterstitialView = new InterstitialAd((Activity) stContext);
                    stInterstitialView.setAdUnitId(AdsId);
                    Log.e(TAG, "setAdUnitId:" + AdsId);
                } else {
                    stInterstitialView = new InterstitialAd((Activity) stContext);
                    stInterstitialView.setAdUnitId(AdsId);
                    Log.e(TAG, "setAdUnitId:" + AdsId);
                }

                // Each new InterstitialAd gets its own listener, since the previous object and its
                // listener are dropped.
                stInterstitialView.setAdListener(new AdmobInterstitialListener());

                // Uses the same test-device list as the banner request.
                AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                        .addTestDevice("5D7523EF597AE6FBB48EF6A709C0B48E")
                        .build();

                stInterstitialView.loadAd(adRequest);
                Log.e(TAG, "stInterstitialView.loadAd(adRequest);");

            } else {
                Log.e("", "loadInterstitialAds() error,AdsId is null!");
            }
        }
    }


    /**
     * Types 0 and 1 both read ADMOB_FULL_SCREEN_KEY; any other type logs and returns null.
     */
    private String getInterstitialAdsId(int type) {
        String adsId = null;
        if (type == 0) {
            if (isTablet) {
                adsId = getMetaData(ADMOB_FULL_SCREEN_KEY);
            } else {
                adsId = getMetaData(ADMOB_FULL_SCREEN_KEY);
            }
        } else if (type == 1) {
            if (isTablet) {
                adsId = getMetaData(ADMOB_FULL_SCREEN_KEY);
            } else {
                adsId = getMetaData(ADMOB_FULL_SCREEN_KEY);
            }
        } else {
            Log.e("", "getInterstitialAdsId() error,unknow ads type!");
        }
        return adsId;
    }

    private static final String LOG_TAG = "BannerAdListener";

    /**
     * Maps an AdMob error code to a short label for the debug log; any other code gives an empty
     * string.
     */
    private String getErrorReason(int errorCode) {
        String errorReason = "";
        switch (errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                errorReason = "Internal error";
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                errorReason = "Invalid request";
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                errorReason = "Network Error";
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                errorReason = "No fill";
                break;
        }
        return errorReason;
    }


    /**
     * Attached to each banner AdView; it reads the outer stBannerView, which holds the newest
     * view.
     */
    private class AdmobBannerListener extends AdListener {

        @Override
        public void onAdClosed() {
            if (debug)
                Log.e(TAG, "TEST_ADS onBannerAdClosed!");
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            if (debug) {
                Log.d(TAG, "TEST_ADS Banner Ad onBannerFailed!");
            }

            // Failures are reported whether or not debug is on.
            nativeAdLoadFailed(errorCode);
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
            if (debug)
                Log.e(TAG, "TEST_ADS onBannerAdLeftApplication!");
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            // After removeAds, the banner is neither added nor reported.
            if (!isBannerAdRemoved) {
                // A view already in the container, such as a reload of the same AdView, is only
                // reported; a view with no parent is first added on the UI thread, then reported.
                if (stBannerView.getParent() == null) {
                    // Add the AdMob view to the ViewGroup.
                    ((Activity) stContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adViewContainer.addView(stBannerView, bannerAdViewLayoutParams);
                            nativeAdLoadSuccessfully();
                        }
                    });
                } else {
                    nativeAdLoadSuccessfully();
                }
            }
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            if (debug) {
                Log.e(TAG, "TEST_ADS onBannerAdOpened!");
            }
        }
    }

    private class AdmobInterstitialListener extends AdListener {

        @Override
        public void onAdClosed() {
            if (debug)
                Log.e(TAG, "TEST_ADS onInterstitialAdClosed!");

            // isInterstitialAdShowing goes false 300 ms after the close, not at once, so request
            // calls in that window are still ignored; new Handler() posts to the calling thread's
            // Looper.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    Log.e(TAG, "isInterstitialAdShowing =" + isInterstitialAdShowing + " isInterstitialAdShowing = false");
                    isInterstitialAdShowing = false;
                }
            }, 300);


            // The dismissal is reported at once, before the showing flag clears.
            nativeInterstitialAdDismissed();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            nativeInterstitialAdFailed(errorCode);
            if (debug) {
                Log.e(LOG_TAG, String.format("onAdFailedToLoad (%s)", getErrorReason(errorCode)));
                Log.e(TAG, "TEST_ADS onInterstitialAdFailedToLoad!");
            }
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
            if (debug)
                Log.e(TAG, "TEST_ADS onInterstitialAdLeftApplication!");
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();

            if (debug)
                Log.d(TAG, "==onInterstitialLoaded!");

            // Reports the load, then shows the ad straight away only if isInterstitialAdVisible is
            // true; otherwise it waits for setInterstitialAdsVisibility(true).
            nativeInterstitialAdLoaded();
            setInterstitialAdsVisibility(isInterstitialAdVisible);
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            // Set when the ad opens, so from then until shortly after it closes, the request
            // methods do not replace the interstitial.
            isInterstitialAdShowing = true;
            nativeInterstitialAdShown();
            if (debug)
                Log.e(TAG, "TEST_ADS onInterstitialAdOpened!");
        }
    }


    /**
     * Each constant except SIZE_AUTO gives its width and height in its name, in that order.
     */
    public enum STAmazonAdSize {
        SIZE_300x50,
        SIZE_320x50,
        SIZE_300x250,
        SIZE_600x90,
        SIZE_728x90,
        SIZE_1024x50,
        SIZE_AUTO
    }

}
