/*
 * Replaces STAds' native callbacks under Robolectric through @Config(shadows = ShadowSTAds.class)
 * in the test, so no native library is loaded. Each callback appends its name, with any error code
 * in parentheses, to the static list, which every instance shares across tests until setUp clears
 * it.
 */
package com.common.android.jni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the game's native library under Robolectric: records each native callback.
 */
@Implements(STAds.class)
public class ShadowSTAds {

    static final List<String> calls = new ArrayList<>();

    @Implementation
    protected void nativeAdLoadSuccessfully() {
        calls.add("nativeAdLoadSuccessfully");
    }

    @Implementation
    protected void nativeAdLoadFailed(int errorCode) {
        calls.add("nativeAdLoadFailed(" + errorCode + ")");
    }

    @Implementation
    protected void nativeInterstitialAdLoaded() {
        calls.add("nativeInterstitialAdLoaded");
    }

    @Implementation
    protected void nativeInterstitialAdShown() {
        calls.add("nativeInterstitialAdShown");
    }

    @Implementation
    protected void nativeInterstitialAdDismissed() {
        calls.add("nativeInterstitialAdDismissed");
    }

    @Implementation
    protected void nativeInterstitialAdFailed(int errorCode) {
        calls.add("nativeInterstitialAdFailed(" + errorCode + ")");
    }
}
