/*
 * Checks doctorate's static ad helpers by way of citroen: tests store combines, open the screen,
 * and read each ad class's log lines, the toasts and the per-day counters. Listeners that
 * doctorate installs are reached by reflection and called to play a click or an ad's end. Its
 * static fields are read and set directly and keep their values between calls.
 */
package com.ixletro.wallpaper.jeepdulalwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class doctorateTest {

    final SharedPreferences prefs = citroenTest.prefs();

    /** Reads a private field, as a person who clicks an ad reaches the listener that doctorate set. */
    static Object field(Object owner, String name) throws Exception {
        // A Class owner reads a static field, so get receives null. getDeclaredField finds only
        // fields declared on that exact class, not inherited ones.
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner instanceof Class ? null : owner);
    }

    static String today() {
        // Dropping the dashes from java.sql.Date's year-month-day text gives the eight-digit day
        // used in the counter keys.
        return new java.sql.Date(System.currentTimeMillis()).toString().replace("-", "");
    }

    /**
     * Both combines have no pre-ad time, so the ad on open shows at once. The Unity unit carries
     * the game id and the placement around '#', and only the placement is logged.
     */
    @Test
    public void facebookAndUnityAdsOnOpenShowWhenLoaded() {
        citroenTest.unfinished("facebook;fb-open;0;3;2;0;1;5", "", "jeep");
        citroenTest.open();
        assertEquals("show fb-open", ShadowLog.getLogsForTag("Facebook").get(0).msg);

        citroenTest.unfinished("unity;game#unity-open;0;3;2;0;1;5", "", "jeep");
        citroenTest.open();
        assertEquals("show unity-open", ShadowLog.getLogsForTag("UnityAds").get(0).msg);
    }

    /**
     * With no stored settings, the preload is ready on citroen without being shown, and is not
     * ready on another screen. A resume keeps the same AdMob object until preloadPlacement
     * differs, then loads a new one that idling makes ready.
     */
    @Test
    public void preloadIsReadyOnItsOwnScreenAndReloadedForAnotherPlacement() {
        ActivityController<citroen> controller = citroenTest.open();
        citroen activity = controller.get();
        assertTrue(doctorate.isPreloadReady(activity));
        assertTrue(ShadowLog.getLogsForTag("AdMob").isEmpty());
        assertFalse(doctorate.isPreloadReady(Robolectric.buildActivity(fest.class).setup().get()));

        InterstitialAd preloaded = doctorate.preloadedAdmobAd;
        controller.pause().resume();
        assertSame(preloaded, doctorate.preloadedAdmobAd);

        doctorate.preloadPlacement = "other";
        controller.pause().resume();
        assertNotSame(preloaded, doctorate.preloadedAdmobAd);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(doctorate.isPreloadReady(activity));
    }

    @Test
    public void adClicksCountForThePlacementAndThriller() throws Exception {
        // The Facebook click counts for open, and the preloaded AdMob ad's leave-application
        // callback counts for exit; both also count toward total.
        citroenTest.unfinished("facebook;fb-click;0;3;2;0;1;5", "admob;admob-click;0;5;2;0;1;5", "jeep");
        citroen activity = citroenTest.open().get();
        ((InterstitialAdListener) field(field(doctorate.class, "facebookAd"), "adListener")).onAdClicked(null);
        ((AdListener) field(doctorate.preloadedAdmobAd, "adListener")).onAdLeftApplication();
        assertEquals(1, doctorate.clicksToday(activity, "open"));
        assertEquals(1, doctorate.clicksToday(activity, "exit"));
        assertEquals(2, doctorate.clicksToday(activity, "total"));

        citroenTest.unfinished("unity;game#unity-click;0;3;2;0;1;5", "", "jeep");
        citroenTest.open();
        // Opening with the Unity combine already brings open to 2. A SKIPPED finish adds nothing
        // and an ERROR finish adds one, giving open 3 and total 4.
        assertEquals(2, doctorate.clicksToday(activity, "open"));
        IUnityAdsListener unity = (IUnityAdsListener) field(UnityAds.class, "listener");
        unity.onUnityAdsFinish("unity-click", UnityAds.FinishState.SKIPPED);
        assertEquals(2, doctorate.clicksToday(activity, "open"));
        unity.onUnityAdsFinish("unity-click", UnityAds.FinishState.ERROR);
        assertEquals(3, doctorate.clicksToday(activity, "open"));
        assertEquals(4, doctorate.clicksToday(activity, "total"));
    }

    @Test
    public void errorsArePrintedAndToastedWhenBehaveIsOn() {
        // With "behave" on, errors are toasted: the AdMob one shows error code 1 followed by its
        // message, and the unknown network is named. A pause and resume adds two more toasts, for
        // four in all. The Facebook error keeps its own message.
        prefs.edit().putBoolean("behave", true).commit();
        citroenTest.unfinished("admob;;0;3;2;0;1;5", "mopub;unit;0;5;2;0;1;5", "jeep");
        ActivityController<citroen> controller = citroenTest.open();
        citroen activity = controller.get();
        assertTrue(ShadowToast.showedToast("1: the ad failed to load"));
        assertTrue(ShadowToast.showedToast("Unknown ad network"));
        controller.pause().resume();
        assertEquals(4, ShadowToast.shownToastCount());

        citroenTest.unfinished("facebook;;0;3;2;0;1;5", "admob;;0;5;2;0;1;5", "jeep");
        citroenTest.open();
        assertTrue(ShadowToast.showedToast("Invalid placement id"));
        assertEquals("1: the ad failed to load", ShadowLog.getLogsForTag("gangs").get(0).msg);

        // Showing the preload from a screen it was not loaded on only shows a toast.
        doctorate.showPreloaded(Robolectric.buildActivity(fest.class).setup().get(), 0, "exit");
        assertTrue(ShadowToast.showedToast("The ad was loaded on another screen"));

        int shown = ShadowToast.shownToastCount();
        doctorate.setNetwork("unity");
        // A null first argument ends in exactly one toast.
        doctorate.loadAndShow(null, activity, 0L, "open");
        assertEquals(shown + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void isTurnOnEveryNthCallWhilePeersAreUnderTheirCap() {
        citroen activity = citroenTest.open().get();
        StringBuilder answers = new StringBuilder();
        // Worked trace: the six calls answer false, false, true, false, false, true, a turn on
        // every third call, and "mailp" counts all six.
        for (int call = 1; call <= 6; call++) {
            answers.append(doctorate.isTurn(activity, "p", 2L, 3L, 1L) ? 'Y' : 'n');
        }
        assertEquals("nnYnnY", answers.toString());
        assertEquals(6, prefs.getLong("mailp", 0));

        // Once "peersp" is 1, the ninth call, which would be a turn by that pattern, answers
        // false.
        prefs.edit().putLong("peersp", 1).commit();
        doctorate.isTurn(activity, "p", 2L, 3L, 1L);
        doctorate.isTurn(activity, "p", 2L, 3L, 1L);
        assertFalse(doctorate.isTurn(activity, "p", 2L, 3L, 1L));
    }

    @Test
    public void dailyCountsAreReadUnderTodaysKeyOnly() {
        citroen activity = citroenTest.open().get();
        // Shows are stored under "supporters" and clicks under "overstock", each followed by the
        // day and the placement. The counts stored for q under a past day read as 0.
        prefs.edit().putLong("supporters" + today() + "p", 2).putLong("overstock" + today() + "p", 3)
                .putLong("supporters20000101q", 5).putLong("overstock20000101q", 5).commit();
        assertEquals(2, doctorate.showsToday(activity, "p"));
        assertEquals(3, doctorate.clicksToday(activity, "p"));
        assertEquals(0, doctorate.showsToday(activity, "q"));
        assertEquals(0, doctorate.clicksToday(activity, "q"));
    }

    @Test
    public void showAndClickCapsOrAnEmptyCombineStopTheAdOnOpen() {
        // Show cap 1 with one show today, click cap 1 with one click today, and an empty combine
        // each stop the ad on open. Only after the counts return to 0 does the first AdMob line
        // appear.
        citroenTest.unfinished("admob;capped;0;1;1;0;1;5", "", "jeep");
        prefs.edit().putLong("supporters" + today() + "open", 1).commit();
        citroenTest.open();
        prefs.edit().putLong("supporters" + today() + "open", 0).putLong("overstock" + today() + "open", 1).commit();
        citroenTest.open();
        citroenTest.unfinished("", "", "jeep");
        citroenTest.open();
        assertTrue(ShadowLog.getLogsForTag("AdMob").isEmpty());

        prefs.edit().putLong("overstock" + today() + "open", 0).commit();
        citroenTest.unfinished("admob;capped;0;1;1;0;1;5", "", "jeep");
        citroenTest.open();
        assertEquals("show capped", ShadowLog.getLogsForTag("AdMob").get(0).msg);
    }
}
