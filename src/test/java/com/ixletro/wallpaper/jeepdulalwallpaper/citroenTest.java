/*
 * Drives citroen under Robolectric through the "pastoral" preferences. Each test stores settings,
 * opens the screen and clicks its buttons, then checks the intents started, whether the screen
 * finishes, and the keys it writes back, such as "kind", "upon" and "trousers", the marker the
 * resume check reads. Ads are observed through the lines the ad classes log under their network
 * tag. doctorateTest reuses prefs, unfinished and open.
 */
package com.ixletro.wallpaper.jeepdulalwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class citroenTest {

    /**
     * The tests only see what citroen and doctorate do if both use this same private file, and
     * Robolectric gives each test an empty one.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("pastoral", Context.MODE_PRIVATE);
    }

    /**
     * Arguments are pasted into the JSON unescaped, so they must hold no quote or backslash. An
     * empty combine splits into one field, fewer than the eight sumedh needs, so every cap stays 0
     * and that placement shows no ad.
     */
    static void unfinished(String combine31, String combine32, String school) {
        // commit writes synchronously, so the value is stored before the next open reads it.
        prefs().edit().putString("unfinished", "{\"combine31\":\"" + combine31 + "\",\"combine32\":\"" + combine32
                + "\",\"shiny\":\"calm\",\"school\":\"" + school + "\",\"gordon\":3}").commit();
    }

    /**
     * setup runs create, start and resume, so whatever citroen does on opening, such as counting
     * "upon" or starting the pre-ad screen, is done when this returns.
     */
    static ActivityController<citroen> open() {
        return Robolectric.buildActivity(citroen.class).setup();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * With nothing stored, "kind" reads 0 and the rating prompt shows. Once "kind" is 1, as a
     * successful store open sets it, the thank-you text shows and charuvindha is hidden.
     */
    @Test
    public void opensWithShippedTextsAndRatingPromptOrPlainText() throws Exception {
        Activity fresh = Start.launch();
        assertEquals("Rate us", text(fresh, R.id.windshield));
        assertEquals("Exit", text(fresh, R.id.twentieth));
        assertEquals("Do you want to leave?", text(fresh, R.id.latex));
        assertEquals("New wallpapers come every week.", text(fresh, R.id.snehanshn));
        assertEquals("Enjoying the wallpapers? Please rate them.", text(fresh, R.id.cumfiesta));
        assertEquals(View.VISIBLE, fresh.findViewById(R.id.charuvindha).getVisibility());

        prefs().edit().putLong("kind", 1).commit();
        citroen rated = open().get();
        assertEquals("Thank you for using the wallpapers.", text(rated, R.id.cumfiesta));
        assertEquals(View.GONE, rated.findViewById(R.id.charuvindha).getVisibility());
    }

    @Test
    public void oneButtonLayoutCentresRateButtonUntilShownFiveTimes() {
        // With these stored values the screen opens with one button: exit is gone, rate is
        // centred, and "upon" rises from 0 to 1.
        unfinished("", "", "jeep");
        prefs().edit().putLong("repetitive", 16).putLong("vocal", 2).commit();
        citroen single = open().get();
        assertEquals(View.GONE, single.findViewById(R.id.twentieth).getVisibility());
        // getRules holds one entry per verb; RelativeLayout.TRUE marks a rule set without an
        // anchor, and 0 marks an unset one.
        int[] rules = ((RelativeLayout.LayoutParams) single.findViewById(R.id.windshield).getLayoutParams()).getRules();
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_IN_PARENT]);
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertEquals(1, prefs().getLong("upon", 0));

        // At 5 both buttons show, and opening leaves "upon" at 5.
        prefs().edit().putLong("upon", 5).commit();
        citroen both = open().get();
        assertEquals(View.VISIBLE, both.findViewById(R.id.twentieth).getVisibility());
        assertEquals(5, prefs().getLong("upon", 0));
    }

    /**
     * When the market details intent resolves, a rate click opens it aimed at the store package
     * and sets "kind" to 1. With "moroccan" naming another package, the click opens the web
     * details link instead and still sets "kind". When that link cannot start, the screen finishes
     * and "kind" stays 0.
     */
    @Test
    public void rateOpensStoreAppOrWebLinkAndCountsOnlyASuccess() {
        unfinished("", "", "jeep");
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "StoreActivity";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = "com.android.vending";
        store.activityInfo.packageName = "com.android.vending";
        Intent details = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(details, store);

        citroen inStore = open().get();
        inStore.findViewById(R.id.windshield).performClick();
        Intent opened = shadowOf(inStore).getNextStartedActivity();
        assertEquals("market://details?id=" + pkg, opened.getDataString());
        assertEquals("com.android.vending", opened.getComponent().getPackageName());
        assertEquals(1, prefs().getLong("kind", 0));

        prefs().edit().putLong("kind", 0).putString("moroccan", "org.other.store").commit();
        citroen onWeb = open().get();
        onWeb.findViewById(R.id.windshield).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=" + pkg, shadowOf(onWeb).getNextStartedActivity().getDataString());
        assertEquals(1, prefs().getLong("kind", 0));

        prefs().edit().putLong("kind", 0).commit();
        // checkActivities(true) makes startActivity throw ActivityNotFoundException for any intent
        // that nothing resolves, as with the web link here.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        citroen nowhere = open().get();
        nowhere.findViewById(R.id.windshield).performClick();
        assertTrue(nowhere.isFinishing());
        assertEquals(0, prefs().getLong("kind", 0));
    }

    /**
     * School "Wallpaper" with "kind" at 1 picks the baha link, which writes "away" to "trousers",
     * the marker that makes the resume check end the screen.
     */
    @Test
    public void bahaLinkOpensWithFlagsAfterMarkingTrousers() {
        unfinished("", "", "Wallpaper");
        prefs().edit().putLong("kind", 1).commit();
        citroen activity = open().get();
        activity.findViewById(R.id.windshield).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://play.google.com/store/search?q=jeep+wallpaper", opened.getDataString());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertEquals("away", prefs().getString("trousers", ""));
    }

    @Test
    public void rateButtonOpensFestOtherwise() {
        prefs().edit().putLong("kind", 1).commit();
        citroen activity = open().get();
        activity.findViewById(R.id.windshield).performClick();
        assertEquals(fest.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backClosesTheScreen() {
        citroen activity = open().get();
        activity.findViewById(R.id.panty).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitShowsThePreloadedAdOrCloses() {
        // The exit combine reads as admob, unit exit-unit, no pre-ad time, show cap 5 and click
        // cap 2. Clicking exit shows the preloaded ad and keeps the screen open, counting one show
        // for exit and one for the total.
        unfinished("", "admob;exit-unit;0;5;2;0;1;5", "jeep");
        citroen activity = open().get();
        activity.findViewById(R.id.twentieth).performClick();
        assertFalse(activity.isFinishing());
        assertEquals("show exit-unit", ShadowLog.getLogsForTag("AdMob").get(0).msg);
        assertEquals(1, doctorate.showsToday(activity, "exit"));
        assertEquals(1, doctorate.showsToday(activity, "total"));
        assertEquals("shown", prefs().getString("trousers", ""));

        // An empty unit id makes the load fail, so the exit click just finishes the screen.
        unfinished("", "admob;;0;5;2;0;1;5", "jeep");
        citroen notReady = open().get();
        notReady.findViewById(R.id.twentieth).performClick();
        assertTrue(notReady.isFinishing());
    }

    @Test
    public void adOnOpenGoesThroughThePreAdScreen() {
        // A pre-ad time of 3000 ms routes the ad on open through terrorist, started for a result.
        // The show is counted at once, and "trousers" reads "loaded" meanwhile.
        unfinished("admob;open-unit;3000;3;2;0;1;5", "", "jeep");
        citroen activity = open().get();
        Intent preAd = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(terrorist.class.getName(), preAd.getComponent().getClassName());
        assertEquals(1, doctorate.showsToday(activity, "open"));
        assertEquals("loaded", prefs().getString("trousers", ""));

        terrorist screen = Robolectric.buildActivity(terrorist.class, preAd).setup().get();
        TextView notice = (TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Loading ad…", notice.getText().toString());
        // At 2000 of the 3000 ms the screen is still up; the next 1000 ms reach the posted finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        ShadowActivity shadowScreen = shadowOf(screen);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowScreen.getResultCode());

        shadowOf(activity).receiveResult(preAd, shadowScreen.getResultCode(), shadowScreen.getResultIntent());
        assertEquals("show open-unit", ShadowLog.getLogsForTag("AdMob").get(0).msg);
        assertEquals("shown", prefs().getString("trousers", ""));
    }

    @Test
    public void leavingThePreAdScreenWithBackShowsNoAd() {
        unfinished("admob;open-unit;3000;3;2;0;1;5", "", "jeep");
        citroen activity = open().get();
        Intent preAd = shadowOf(activity).getNextStartedActivityForResult().intent;
        terrorist screen = Robolectric.buildActivity(terrorist.class, preAd).setup().get();
        screen.onBackPressed();
        // Back finishes the screen first, so the posted runnable sees isFinishing and leaves the
        // default RESULT_CANCELED, which shows no ad.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());

        shadowOf(activity).receiveResult(preAd, shadowOf(screen).getResultCode(), null);
        assertTrue(ShadowLog.getLogsForTag("AdMob").isEmpty());
        assertEquals("loaded", prefs().getString("trousers", ""));
    }

    /**
     * Sets "trousers" after opening, as a returning flow would, then pauses and resumes. Each case
     * must reset the marker to "idle", and the answer is whether the screen stays.
     */
    static boolean staysOnReturn(String trousers) {
        unfinished("", "", "jeep");
        ActivityController<citroen> controller = open();
        prefs().edit().putString("trousers", trousers).commit();
        controller.pause().resume();
        assertEquals("idle", prefs().getString("trousers", ""));
        return !controller.get().isFinishing();
    }

    /**
     * "shown" keeps the screen only while doctorate.shownPlacement is "open", so a shown exit ad
     * ends it, as "away" from the baha link does.
     */
    @Test
    public void returnCheckKeepsTheScreenOnlyAfterItsOwnMarkers() {
        assertTrue(staysOnReturn("loaded"));
        assertTrue(staysOnReturn("idle"));
        doctorate.shownPlacement = "open";
        assertTrue(staysOnReturn("shown"));
        doctorate.shownPlacement = "exit";
        assertFalse(staysOnReturn("shown"));
        assertFalse(staysOnReturn("away"));
    }
}
