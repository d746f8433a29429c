/*
 * Sets up the shared plumbing for ad networks. The constructor records whether the screen is
 * tablet-sized and its pixel density, then adds an empty full-screen FrameLayout over the
 * Activity's content for ad views. Subclasses implement the abstract request, remove and
 * visibility methods and report results back through the native callbacks. The cast in the
 * constructor means ctx must be an Activity, or construction throws ClassCastException.
 */
package com.common.android.jni;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Base of the ad classes: keeps the Activity, lays a container for ad views over its content and
 * reports ad events to the game's native code.
 */
public abstract class STAds {

    protected Context stContext;
    protected boolean debug;
    protected boolean isTablet;
    protected float densityScale;

    protected FrameLayout adViewContainer;
    /**
     * Not assigned in this class, so it stays null until a subclass sets it.
     */
    protected FrameLayout.LayoutParams bannerAdViewLayoutParams;

    protected boolean isInterstitialAdShowing = false;

    protected STAds(Context ctx, boolean DEBUG) {
        stContext = ctx;
        debug = DEBUG;

        // Only the size bits of screenLayout are kept, so both LARGE and XLARGE screens count as
        // tablets; a device with the "large" qualifier gives true.
        int screenSize = ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        isTablet = screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        // Pixels per dp, for example 2.0 at xhdpi, so a 50 dp strip is 100 px there.
        densityScale = ctx.getResources().getDisplayMetrics().density;

        // MATCH_PARENT on both axes and addContentView place the container over the existing
        // content, so anything put in it draws above the game.
        adViewContainer = new FrameLayout(ctx);
        ((Activity) ctx).addContentView(adViewContainer,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The application's meta-data value for key, or null where there is none.
     */
    protected String getMetaData(String key) {
        try {
            ApplicationInfo info = stContext.getPackageManager()
                    .getApplicationInfo(stContext.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none; Bundle.getString also gives null
            // for a missing key or a non-string value, so callers see null in every failing case.
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            // Only reachable if the package manager cannot find this app's own package; it is
            // treated the same as a missing key.
            return null;
        }
    }

    protected abstract void disposal();

    public abstract void requestAds();

    public abstract void requestAds(String phoneBannerId, String tabletBannerId);

    public abstract void requestRectAds();

    public abstract void requestRectAds(String phoneRectId, String tabletRectId);

    public abstract void requestInterstitialAds();

    public abstract void requestInterstitialAds(int type);

    public abstract void requestInterstitialAds(String phoneId, String tabletId);

    public abstract void removeAds();

    public abstract void removeRectAds();

    public abstract void setAdsVisibility(boolean isVisibility);

    public abstract void setRectAdsVisibility(boolean isVisibility);

    public abstract void setInterstitialAdsVisibility(boolean isVisibility);

    // Implemented by the game's native library.
    protected native void nativeAdLoadSuccessfully();

    /**
     * The code is passed through from the ad SDK's listener, for example 1 for an invalid request.
     */
    protected native void nativeAdLoadFailed(int errorCode);

    protected native void nativeInterstitialAdLoaded();

    protected native void nativeInterstitialAdShown();

    protected native void nativeInterstitialAdDismissed();

    protected native void nativeInterstitialAdFailed(int errorCode);
}
