/*
 * Shows a screen with three buttons whose texts and behaviour come from the "pastoral" shared
 * preferences and from a potter object stored as JSON under "unfinished". onCreate reads those
 * values, decides whether to show a rating prompt and whether to load and show an interstitial at
 * once, and preloads a second interstitial for the exit button. From the second onResume on, the
 * "trousers" marker written before leaving decides whether to preload again or finish. The three
 * click listeners share the activity's fields and prefs: bnRate opens a store link, another view
 * or fest; bnExit shows the preloaded ad or closes; and bnBack closes.
 */
package com.ixletro.wallpaper.jeepdulalwallpaper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.List;

public class citroen extends Activity {

    /**
     * Reassigned to the same "pastoral" file after some writes; the listeners read it through the
     * enclosing instance.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    potter helper;
    Button bnRate, bnExit;
    /**
     * Counters loaded from long prefs in onCreate; clickCount holds the stored "kind" value.
     * resumeCount counts onResume calls on this instance only.
     */
    long newcomersCount, kindCount, repetitiveCount, elevatedCount, uponCount, clickCount, interpretCount, resumeCount, vocalCount;
    String favouritesValue, hyperValue, targetPackage, tuckValue, thrillerValue, networkedValue, caldwellValue, centreUrl, doesValue, formulatedValue, superpagesValue, mistyValue, cartValue, rebuiltValue, wardsValue, fusionValue, hogan, victimPref, yorkValue, classesValue, attractValue, jagadUrl, bahaUrl, convexValue;
    /**
     * Parsed from the "bridge" string and added as flags to the intent that opens bahaUrl.
     */
    int intentFlags;

    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills "pastoral" from R.xml.pastoral only when defaults were never set (readAgain
        // false), so the reads below find configured values.
        PreferenceManager.setDefaultValues(this, "pastoral", Context.MODE_PRIVATE, R.xml.pastoral, false);

        // Starting at zero means the first onResume after creation fails the resumeCount > 1 check
        // and does nothing.
        resumeCount = 0;
        helper = new potter();
        prefs=getSharedPreferences("pastoral", Context.MODE_PRIVATE);

        mistyValue = prefs.getString("misty", "");
        classesValue = prefs.getString("classes", "");
        formulatedValue = prefs.getString("formulate", "");
        networkedValue = prefs.getString("networked", "");
        tuckValue = prefs.getString("tuck", "");
        fusionValue = prefs.getString("fusion", "");
        thrillerValue = prefs.getString("thriller", "");
        favouritesValue = prefs.getString("favourites", "");
        hyperValue = prefs.getString("hyper", "");
        targetPackage =  prefs.getString("moroccan", "");
        hogan = "";
        cartValue = prefs.getString("cart", "");
        superpagesValue = prefs.getString("superpages", "");
        yorkValue = prefs.getString("york", "");
        caldwellValue = prefs.getString("caldwell", "");
        rebuiltValue = prefs.getString("rebuilt", "");
        wardsValue = prefs.getString("wards", "");
        victimPref = prefs.getString("victim", "");
        centreUrl = prefs.getString("centre", "");
        jagadUrl = prefs.getString("jagad", "");
        bahaUrl = prefs.getString("baha", "");
        convexValue = prefs.getString("convex", "");
        doesValue = prefs.getString("does", "");
        attractValue = prefs.getString("attract", "");
        // Falls back to the "does" string when "bridge" is absent; Integer.parseInt throws
        // NumberFormatException if the chosen string is not an integer.
        intentFlags = Integer.parseInt(prefs.getString("bridge", doesValue));

        // Sets the marker to mistyValue, which onResume's third branch accepts, so a plain return
        // keeps the activity open.
        getSharedPreferences("pastoral", Context.MODE_PRIVATE).edit().putString("trousers", mistyValue).apply();

        final Gson gson = new Gson();
        // The parsed potter supplies combine31 for the open ad; combine32, gordon, shiny and
        // school are read from fresh or listener-held copies further down.
        final potter inbound = gson.fromJson(prefs.getString("unfinished", ""), potter.class);

        vocalCount = prefs.getLong("vocal", 0);
        interpretCount = prefs.getLong("interpret", 0);
        repetitiveCount = prefs.getLong("repetitive", 0);
        newcomersCount = prefs.getLong("newcomers", 0);
        elevatedCount = prefs.getLong("elevated", 0);
        clickCount = prefs.getLong("kind", 0);
        uponCount = prefs.getLong("upon", 0);

        setContentView(R.layout.resumes);
        bnRate = findViewById(R.id.windshield);
        bnRate.setText(prefs.getString("greens", ""));

        bnExit = findViewById(R.id.twentieth);
        bnExit.setText(prefs.getString("adipex", ""));

        bnRate.setOnClickListener(new effort(this));
        bnExit.setOnClickListener(new cruz(this));

        Button bnBack = findViewById(R.id.panty);
        RatingBar rtRating = findViewById(R.id.charuvindha);

        rtRating.setVisibility(View.GONE);

        bnBack.setOnClickListener(new fatigue(this));

        // A null combine31 becomes "" so sumedh always gets a string.
        if (inbound.combine31 == null) {
            inbound.combine31 = "";
        }

        doctorate.init(this);
        sumedh openCombine = new sumedh(inbound.combine31);

        boolean adOnOpen = false;

        // The ad runs only when both doctorate counters are under the sumedh limits, the rate link
        // was never clicked ("kind" < 1), "melbourne" is set and isTurn agrees.
        if( doctorate.showsToday(this, classesValue) < openCombine.showCap && doctorate.clicksToday(this, classesValue) < openCombine.clickCap && prefs.getLong("kind", 0) < 1 && prefs.getBoolean("melbourne", false) && doctorate.isTurn(this, classesValue,  openCombine.start, openCombine.each, openCombine.toExceed)) {
            adOnOpen = true;
        }

        // The prompt needs no shows today for thrillerValue, no open ad due, no recorded store
        // click and fewer than five prior prompts. Example: uponCount 4 allows it, the increment
        // below makes it 5, and the next launch shows the "steam" text instead.
        if(doctorate.showsToday(this, thrillerValue) == 0 && adOnOpen == false && clickCount < 1 && uponCount < 5) {

            TextView txtMessage = findViewById(R.id.cumfiesta);
            txtMessage.setText(prefs.getString("slac", ""));
            rtRating.setVisibility(View.VISIBLE);

            Gson gson1 = new Gson();
            final potter inbound1 = gson1.fromJson(prefs.getString("unfinished", ""), potter.class);

            if (inbound1.combine32 == null) {
                inbound1.combine32 = "";
            }

            sumedh s2 = new sumedh(inbound1.combine32);

            // && binds tighter than ||, so this is (first three tests) || (last two). Example:
            // repetitive + newcomers = 16 and vocal + interpret = 2 hides bnExit whatever
            // melbourne, gordon or shiny hold.
            if( (!prefs.getBoolean("melbourne", false) || doctorate.showsToday(this, thrillerValue) == 0) && (vocalCount + interpretCount) > inbound1.gordon && inbound1.shiny.equals(attractValue) || ((repetitiveCount + newcomersCount) > 15 && (vocalCount + interpretCount) > 1)) {
                bnExit.setVisibility(View.GONE);

                // Only one button remains, so center it
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)bnRate.getLayoutParams();

                // A value of 0 removes the right-alignment rule so the center rule can take
                // effect.
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                bnRate.setLayoutParams(layoutParams);

                editor = prefs.edit();
                // The persistent "upon" count caps the prompt at five launches across sessions;
                // uponCount is also bumped so this instance agrees.
                editor.putLong("upon", prefs.getLong("upon", 0) + 1);
                editor.apply();

                prefs=getSharedPreferences("pastoral", Context.MODE_PRIVATE);
                uponCount = uponCount + 1;
            }
        } else {
            TextView txtMessage = findViewById(R.id.cumfiesta);
            txtMessage.setText(prefs.getString("steam", ""));
        }

        TextView txtFreshStart = findViewById(R.id.latex);
        txtFreshStart.setText(prefs.getString("ulagan", ""));

        TextView txtAlready = findViewById(R.id.snehanshn);
        txtAlready.setText(prefs.getString("unveiled", ""));

        // The open ad uses combine31's network and unit, and waits preAdMillis before showing
        // under classesValue.
        if(adOnOpen == true) {
            doctorate.setNetwork(openCombine.network);

            doctorate.loadAndShow(openCombine.unitId, this, openCombine.preAdMillis, classesValue);

        }

        Gson gson3 = new Gson();
        // Parses "unfinished" again so the exit settings come from combine32.
        final potter inbound2 = gson3.fromJson(prefs.getString("unfinished", ""), potter.class);

        if (inbound2.combine32 == null) {
            inbound2.combine32 = "";
        }

        sumedh exitCombine = new sumedh(inbound2.combine32);

        // This runs independently of the adOnOpen flag above, using combine32 and formulatedValue
        // instead.
        if( doctorate.showsToday(this, formulatedValue) < exitCombine.showCap && doctorate.clicksToday(this, formulatedValue) < exitCombine.clickCap && prefs.getLong("kind", 0) < 1 && prefs.getBoolean("melbourne", false)) {
            doctorate.setNetwork(exitCombine.network);

            doctorate.preload(exitCombine.unitId, this, formulatedValue);

        }
    }

    @Override
    protected void onDestroy() {

        // Resets the marker so a later instance starts from the default branch.
        getSharedPreferences("pastoral", Context.MODE_PRIVATE).edit().putString("trousers", mistyValue).apply();

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        resumeCount = resumeCount + 1;

        // On returning to the activity, the saved "trousers" marker decides whether it stays open
        if (resumeCount > 1) {

            boolean proceed = false;
            // Each branch compares the stored marker to a configured value. Example: if the marker
            // equals networkedValue, proceed is true at once; a marker matching none of the three
            // leaves proceed false.
            if (getSharedPreferences("pastoral", Context.MODE_PRIVATE).getString("trousers", "").equals(networkedValue)) {
                proceed = true;
            } else if (getSharedPreferences("pastoral", Context.MODE_PRIVATE).getString("trousers", "").equals(tuckValue)) {
                // Under tuckValue, proceed becomes true only when doctorate.shownPlacement equals
                // classesValue.
                if (doctorate.shownPlacement.equals(classesValue)) proceed = true;
            } else if (getSharedPreferences("pastoral", Context.MODE_PRIVATE).getString("trousers", "").equals(mistyValue)) {
                proceed = true;
            }

            if(proceed == true) {
                final Gson gson3 = new Gson();
                final potter inbound2 = gson3.fromJson(prefs.getString("unfinished", ""), potter.class);

                if (inbound2.combine32 == null) {
                    inbound2.combine32 = "";
                }

                sumedh exitCombine = new sumedh(inbound2.combine32);

                if( doctorate.showsToday(this, formulatedValue) < exitCombine.showCap && doctorate.clicksToday(this, formulatedValue) < exitCombine.clickCap && prefs.getLong("kind", 0) < 1 && prefs.getBoolean("melbourne", false)) {

                    // Preloads when nothing is ready; if an ad is ready for another placement, it
                    // is destroyed and replaced so bnExit shows the formulatedValue placement.
                    if(!doctorate.isPreloadReady(this)) {
                        doctorate.setNetwork(exitCombine.network);

                        doctorate.preload(exitCombine.unitId, this, formulatedValue);
                    } else {
                        if( !doctorate.preloadPlacement.equals( formulatedValue ) ) {
                            doctorate.destroyAds( this );

                            doctorate.setNetwork(exitCombine.network);

                            doctorate.preload(exitCombine.unitId, this, formulatedValue);
                        }
                    }
                }
            }

            // Both branches reset the marker to mistyValue; only an unmatched marker closes the
            // activity.
            if(proceed == false) {
                getSharedPreferences("pastoral", Context.MODE_PRIVATE).edit().putString("trousers", mistyValue).apply();
                finish();
            } else {
                getSharedPreferences("pastoral", Context.MODE_PRIVATE).edit().putString("trousers", mistyValue).apply();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to doctorate.onActivityResult; super is not called.
        doctorate.onActivityResult(requestCode, resultCode, data);
    }

    // Opens centreUrl + paramString in the targetPackage app if it handles it, otherwise opens jagadUrl + paramString
    public void openStoreLink(Context targetContext, String paramString)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(centreUrl + paramString));
        PackageManager manager = targetContext.getPackageManager();
        List<ResolveInfo> infos = manager.queryIntentActivities(intent, 0);
        boolean foundPackage = false;

        // Only the first resolved activity from targetPackage is launched, as an explicit
        // component with the task flags.
        for (ResolveInfo info : infos){
            if (info.activityInfo.applicationInfo.packageName.equals(targetPackage)){
                ActivityInfo activityInfo = info.activityInfo;
                ComponentName comp = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP );
                intent.setComponent(comp);

                targetContext.startActivity(intent);
                foundPackage = true;
                break;
            }
        }

        // The fallback uses jagadUrl and is started without a resolver check, so
        // ActivityNotFoundException reaches the caller; effort catches it.
        if(foundPackage == false) {
            intent  = new Intent(Intent.ACTION_VIEW, Uri.parse(jagadUrl + paramString));
            targetContext.startActivity(intent);
        }
    }

    /**
     * Listener for bnBack; it only closes the activity.
     */
    class fatigue implements View.OnClickListener {

        citroen activity;

        fatigue(citroen screen) {
            activity = screen;
        }

        @Override
        public void onClick(View view) {
            activity.finish();
        }
    }

    /**
     * When the conditions allow it, this shows the ad through doctorate.showPreloaded. Every other path
     * closes the activity.
     */
    class cruz implements View.OnClickListener {

        citroen activity;

        cruz(citroen screen) {
            activity = screen;
        }

        @Override
        public void onClick(View view) {

            Gson gson1 = new Gson();
            final potter inbound1 = gson1.fromJson(prefs.getString("unfinished", ""), potter.class);

            if (inbound1.combine32 == null) {
                inbound1.combine32 = "";
            }

            sumedh exitCombine = new sumedh(inbound1.combine32);

            // Same gate as the exit preload in onCreate and onResume, plus doctorate.isTurn on the
            // exit combine's start, each and toExceed values.
            if( doctorate.showsToday(activity, formulatedValue) < exitCombine.showCap && doctorate.clicksToday(activity, formulatedValue) < exitCombine.clickCap && prefs.getLong("kind", 0) < 1 && prefs.getBoolean("melbourne", false) && doctorate.isTurn(activity, formulatedValue, exitCombine.start, exitCombine.each, exitCombine.toExceed) ) {

                if (doctorate.isPreloadReady(activity)) {
                     doctorate.showPreloaded(activity, exitCombine.preAdMillis, formulatedValue);
                } else {
                    activity.finish();
                }
            } else {
                activity.finish();
            }
        }
    }

    class effort implements View.OnClickListener {

        citroen activity;
        final Gson gson = new Gson();
        /**
         * Runs once when the listener is built in onCreate, so later changes to "unfinished" are
         * not seen by clicks.
         */
        final potter inbound = gson.fromJson(prefs.getString("unfinished", ""), potter.class);

        effort(citroen screen) {
            activity = screen;
        }

        @Override
        public void onClick(View view) {

            // Same gate as the rating prompt, minus the open-ad flag. After a successful click
            // clickCount becomes 1, so later clicks take the branches below.
            if(doctorate.showsToday(activity, thrillerValue) == 0 && activity.clickCount < 1  && activity.uponCount < 5) {

                try {
                    openStoreLink(activity, activity.getPackageName());

                    // Only a successful launch is counted. If openStoreLink throws, the activity
                    // closes without incrementing "kind".
                    activity.editor = prefs.edit();
                    activity.editor.putLong("kind", 1 + prefs.getLong("kind", 0));
                    activity.editor.apply();

                    // activity.clickCount is updated as well because the gate reads the field, not
                    // prefs.
                    prefs=getSharedPreferences("pastoral", Context.MODE_PRIVATE);
                    activity.clickCount = activity.clickCount + 1;
                } catch (ActivityNotFoundException anfe) {
                    activity.finish();
                }
            } else if( (((activity.vocalCount + activity.interpretCount) % 2  == 0 && inbound.school.toLowerCase().equals(favouritesValue) ) || inbound.school.toLowerCase().equals( hyperValue) ) ) {
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bahaUrl + activity.prefs.getString("christie", "")));
                intent.addFlags(intentFlags);

                // The marker becomes fusionValue before launch; unless fusionValue equals
                // networkedValue, tuckValue or mistyValue, the next onResume finishes the
                // activity.
                try { getSharedPreferences("pastoral", Context.MODE_PRIVATE).edit().putString("trousers", fusionValue).apply();
                activity.startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    activity.finish();
                }
            } else {
                // When neither the store link nor bahaUrl applies, fest is opened instead.
                activity.startActivity(new Intent(activity, fest.class));
            }



        }
    }
}
