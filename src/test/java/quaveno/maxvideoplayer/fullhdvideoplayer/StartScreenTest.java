/*
 * Robolectric tests of the launch path and the start screen. Each test begins after a launched
 * SplashScreen_Activity, so adConfigs holds one entry of the app's string ids, and after a saved
 * install flag. AdLoader.nextAd decides which native ad the next load returns; it is reset after
 * each test, so a headline set in one test never reaches the next. Tests that need another
 * configuration change adConfigs before startScreen builds the activity.
 */
package quaveno.maxvideoplayer.fullhdvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.mxplayer.maxvideoplayer.fullhdvideoplayer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import quaveno.maxvideoplayer.fullhdvideoplayer.activity.VideoFolders;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void launch() {
        // As after a counted first start, so that no install post of these tests reaches InstallCountTest's counter.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("install_maxvideoplayer", true).apply();
        // Launches through the package's launcher intent, as the home screen would.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(SplashScreen_Activity.class, launcher).setup();
    }

    @After
    public void clearAds() {
        AdLoader.nextAd = new UnifiedNativeAd(null, null, null);
    }

    private MaxplayerStart_Activity startScreen() {
        // setup drives the activity through create, start and resume before returning it.
        return Robolectric.buildActivity(MaxplayerStart_Activity.class).setup().get();
    }

    @Test
    public void launcherFillsAdConfigThenOpensStartScreen() {
        // Exactly one entry, because the splash clears the list before adding.
        assertEquals(1, SplashScreen_Activity.adConfigs.size());
        assertEquals(app.getString(R.string.ad_interstitial_id), SplashScreen_Activity.adConfigs.get(0).interstitialAdUnitId);
        // getNextStartedActivity reads the intent the splash started without running it.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MaxplayerStart_Activity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void startShowsInterstitialThenOpensFoldersAndRequestsAnother() {
        MaxplayerStart_Activity start = startScreen();
        InterstitialAd interstitial = ReflectionHelpers.getField(start, "interstitialAd");
        // The interstitial is already loaded at start, before any click.
        assertTrue(interstitial.isLoaded());
        // Drops the intents started so far, so the next read is the click's.
        shadowOf(app).clearNextStartedActivities();

        start.findViewById(R.id.btn_start).performClick();

        assertEquals(VideoFolders.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Still loaded after the click: showing the ad is followed by a new request rather than an
        // empty slot.
        assertTrue(interstitial.isLoaded());
    }

    @Test
    public void startWithoutAdConfigOpensFolders() {
        // With no configuration at all, the button must still lead on to the folders.
        SplashScreen_Activity.adConfigs.clear();
        MaxplayerStart_Activity start = startScreen();
        shadowOf(app).clearNextStartedActivities();

        start.findViewById(R.id.btn_start).performClick();

        assertEquals(VideoFolders.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nativeAdFillsPlaceholderAndHidesWhatIsAbsent() {
        // Headline and body are set, and the call to action is null.
        AdLoader.nextAd = new UnifiedNativeAd("Headline", "Body", null);
        FrameLayout placeholder = startScreen().findViewById(R.id.fl_adplaceholder);

        // The inflated ad view is the placeholder's only child.
        assertEquals(1, placeholder.getChildCount());
        assertEquals("Headline", ((TextView) placeholder.findViewById(R.id.ad_headline)).getText().toString());
        TextView body = placeholder.findViewById(R.id.ad_body);
        assertEquals(View.VISIBLE, body.getVisibility());
        assertEquals("Body", body.getText().toString());
        Button callToAction = placeholder.findViewById(R.id.ad_call_to_action);
        // INVISIBLE, not GONE, so the absent button keeps its space in the layout.
        assertEquals(View.INVISIBLE, callToAction.getVisibility());
    }

    @Test
    public void failedNativeLoadShowsItsCode() {
        AdConfig config = SplashScreen_Activity.adConfigs.get(0);
        // An empty native unit id makes the load fail; the rest of entry 0 is kept.
        SplashScreen_Activity.adConfigs.set(0, new AdConfig(config.appId, config.bannerAdUnitId, config.interstitialAdUnitId, ""));
        FrameLayout placeholder = startScreen().findViewById(R.id.fl_adplaceholder);

        // The toast carries the failure code the loader reported, and the placeholder stays empty.
        assertEquals("native ad: 1", ShadowToast.getTextOfLatestToast());
        assertEquals(0, placeholder.getChildCount());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MaxplayerStart_Activity start = startScreen();

        start.onBackPressed();
        // The first press only warns.
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(start.isFinishing());
        // 2001 ms is past the two-second window, so the next press counts as a first press again
        // and shows a second toast.
        Device.idleFor(2001);
        start.onBackPressed();
        assertFalse(start.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());

        // A press right after the previous one, well within two seconds, finishes the activity.
        start.onBackPressed();
        assertTrue(start.isFinishing());
    }
}
