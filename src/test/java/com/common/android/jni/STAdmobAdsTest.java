/*
 * Runs Robolectric tests of STAdmobAds with ShadowSTAds standing in for the native library, so
 * each callback shows up as a string in ShadowSTAds.calls. The stubbed SDK answers every load by
 * posting to the main looper, so a test calls idle() before it checks what a request produced.
 * setUp clears the singleton and the record before each test. Banner tests first call
 * setBannerSizeType, because the stub AdView refuses to load without a size.
 */
package com.common.android.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSTAds.class)
public class STAdmobAdsTest {

    /**
     * These match the exact strings ShadowSTAds records for the interstitial callbacks.
     */
    private static final String LOADED = "nativeInterstitialAdLoaded";
    private static final String SHOWN = "nativeInterstitialAdShown";
    private static final String DISMISSED = "nativeInterstitialAdDismissed";

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // The singleton and the record outlive a test method.
        Field instance = STAdmobAds.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        ShadowSTAds.calls.clear();
        // setup() drives the Activity to resumed, so its content view exists for the container
        // that STAds adds.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private STAdmobAds setup() {
        STAdmobAds.setup(activity, false);
        return STAdmobAds.getInstance();
    }

    // The SDK loads a banner only once its size is set.
    private STAdmobAds sizedAds() {
        STAdmobAds ads = setup();
        ads.setBannerSizeType();
        return ads;
    }

    private void removeMetaData(String key) {
        // Edits the meta-data the package manager returns, so a later getMetaData(key) finds
        // nothing.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.remove(key);
    }

    private static void idle() {
        // Runs only the tasks that are due now, such as the stub's load answers; tasks delayed
        // into the future stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AdView bannerIn(STAdmobAds ads) {
        // Fails the test unless the container holds exactly one view.
        assertEquals(1, ads.adViewContainer.getChildCount());
        return (AdView) ads.adViewContainer.getChildAt(0);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void setupMakesOneInstanceWithAContainerOverTheActivity() {
        assertNull(STAdmobAds.getInstance());
        STAdmobAds ads = setup();
        // A second setup with another Activity and debug on must leave the first instance in
        // place.
        STAdmobAds.setup(Robolectric.buildActivity(Activity.class).setup().get(), true);

        assertSame(ads, STAdmobAds.getInstance());
        assertSame(activity.findViewById(android.R.id.content), ads.adViewContainer.getParent());
        // At xhdpi the density is 2, so 600 by 100 px is 300 by 50 dp.
        assertEquals(600, ads.bannerAdViewLayoutParams.width);
        assertEquals(100, ads.bannerAdViewLayoutParams.height);
        assertEquals(Gravity.BOTTOM, ads.bannerAdViewLayoutParams.gravity);
    }

    private AdView sizedBanner() {
        STAdmobAds ads = sizedAds();
        ads.requestAds();
        idle();
        return bannerIn(ads);
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletBannerIsLeaderboardWithRoomForIt() {
        AdView banner = sizedBanner();
        assertSame(AdSize.LEADERBOARD, banner.getAdSize());
        assertEquals(728, banner.getLayoutParams().width);
        assertEquals(90, banner.getLayoutParams().height);
    }

    @Test
    public void phoneBannerIsBannerWithRoomForIt() {
        // With the default qualifiers the device is a phone at density 1, so the banner's pixels
        // equal its dp.
        AdView banner = sizedBanner();
        assertSame(AdSize.BANNER, banner.getAdSize());
        assertEquals(320, banner.getLayoutParams().width);
        assertEquals(50, banner.getLayoutParams().height);
    }

    @Test
    public void requestAdsAddsTheBannerOnceAtTheBottom() {
        STAdmobAds ads = sizedAds();
        ads.requestAds();
        // The stub answers only on the looper, so nothing is added before idle().
        assertEquals(0, ads.adViewContainer.getChildCount());
        idle();
        AdView banner = bannerIn(ads);
        // The banner reuses the shared params object rather than a copy.
        assertSame(ads.bannerAdViewLayoutParams, banner.getLayoutParams());
        assertEquals(Collections.singletonList("nativeAdLoadSuccessfully"), ShadowSTAds.calls);

        // A repeat request with the default ids keeps the same banner and reports nothing more.
        ads.requestAds();
        idle();
        assertSame(banner, bannerIn(ads));
    }

    @Test
    public void bannerWithoutAnAdUnitIdFailsWithTheSdkCode() {
        // With no unit id, the stub answers ERROR_CODE_INVALID_REQUEST, which is 1.
        removeMetaData(STAdmobAds.ADMOB_BANNER_KEY);
        STAdmobAds ads = sizedAds();
        ads.requestAds();
        idle();
        assertEquals(0, ads.adViewContainer.getChildCount());
        assertEquals(Collections.singletonList("nativeAdLoadFailed(1)"), ShadowSTAds.calls);
    }

    @Test
    public void requestAdsWithIdsReplacesTheBanner() {
        STAdmobAds ads = sizedAds();
        ads.requestAds();
        idle();
        AdView first = bannerIn(ads);

        ads.requestAds("phone", "tablet");
        idle();
        assertNotSame(first, bannerIn(ads));
        assertEquals(Arrays.asList("nativeAdLoadSuccessfully", "nativeAdLoadSuccessfully"), ShadowSTAds.calls);
    }

    @Test
    public void removeAdsTakesTheBannerOutUntilTheNextRequest() {
        STAdmobAds ads = sizedAds();
        ads.requestAds();
        idle();
        ads.removeAds();
        idle();
        assertEquals(0, ads.adViewContainer.getChildCount());

        ads.requestAds();
        // Removing before the load is answered still keeps the banner out.
        ads.removeAds();
        idle();
        assertEquals(0, ads.adViewContainer.getChildCount());

        ads.requestAds();
        idle();
        assertEquals(1, ads.adViewContainer.getChildCount());
    }

    @Test
    public void setAdsVisibilityHidesAndShowsTheBanner() {
        STAdmobAds ads = sizedAds();
        ads.requestAds();
        idle();
        ads.setAdsVisibility(false);
        assertEquals(View.INVISIBLE, bannerIn(ads).getVisibility());
        ads.setAdsVisibility(true);
        assertEquals(View.VISIBLE, bannerIn(ads).getVisibility());
    }

    @Test
    public void interstitialIsShownAndRequestsWaitUntil300MsAfterClose() {
        STAdmobAds ads = setup();
        ads.requestInterstitialAds();
        idle();
        // The stub's show() posts the close at once, so a single request and one idle() yield all
        // three callbacks.
        assertEquals(Arrays.asList(LOADED, SHOWN, DISMISSED), ShadowSTAds.calls);

        // Requested less than 300 ms after the close, this is dropped: there is no new callback.
        ads.requestInterstitialAds(1);
        idle();
        assertEquals(3, ShadowSTAds.calls.size());

        // idleFor advances the looper clock, after which each interstitial overload loads and
        // shows again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ads.requestInterstitialAds(1);
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ads.requestInterstitialAds("phone", "tablet");
        idle();
        assertEquals(Arrays.asList(LOADED, SHOWN, DISMISSED, LOADED, SHOWN, DISMISSED, LOADED, SHOWN, DISMISSED),
                ShadowSTAds.calls);
    }

    @Test
    public void interstitialWithoutAnAdUnitIdLoadsNothingOrFails() {
        STAdmobAds ads = setup();
        // Type 2 finds no unit id and loads nothing, with no failure callback.
        ads.requestInterstitialAds(2);
        idle();
        assertEquals(Collections.emptyList(), ShadowSTAds.calls);

        removeMetaData(STAdmobAds.ADMOB_FULL_SCREEN_KEY);
        ads.requestInterstitialAds();
        idle();
        assertEquals(Collections.emptyList(), ShadowSTAds.calls);

        // Empty ids reach the SDK and fail as an invalid request, code 1.
        ads.requestInterstitialAds("", "");
        idle();
        assertEquals(Collections.singletonList("nativeInterstitialAdFailed(1)"), ShadowSTAds.calls);
    }

    @Test
    public void hiddenInterstitialWaitsUntilShown() {
        STAdmobAds ads = setup();
        // While hidden, a loaded interstitial is reported but not shown until visibility returns.
        ads.setInterstitialAdsVisibility(false);
        ads.requestInterstitialAds();
        idle();
        assertEquals(Collections.singletonList(LOADED), ShadowSTAds.calls);

        ads.setInterstitialAdsVisibility(true);
        idle();
        assertEquals(Arrays.asList(LOADED, SHOWN, DISMISSED), ShadowSTAds.calls);
    }
}
