/*
 * Opens the screen the launcher would, finding it through the package manager's launch intent
 * instead of by name. It then prints each direct child of that screen's root layout with its
 * class, resource entry name, any text and its visibility. citroenTest reuses launch for its first
 * check.
 */
package com.ixletro.wallpaper.jeepdulalwallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start under Robolectric: opens the activity that the manifest's launcher intent names, with
 * the shipped settings, and prints what its screen shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    static Activity launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when no launcher activity is declared, which
        // fails on the next line.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> start = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(start, launcher).setup().get();
    }

    @Test
    public void show() throws ClassNotFoundException {
        Activity activity = launch();
        ViewGroup screen = (ViewGroup) activity.findViewById(android.R.id.content);
        // Only the first child of the content frame is walked, and only one level deep.
        ViewGroup layout = (ViewGroup) screen.getChildAt(0);
        System.out.println(activity.getLocalClassName() + " shows:");
        for (int i = 0; i < layout.getChildCount(); i++) {
            View view = layout.getChildAt(i);
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            // getResourceEntryName throws for a view with no id, so each printed child needs one.
            System.out.println("  " + view.getClass().getSimpleName() + " " + activity.getResources().getResourceEntryName(view.getId())
                    + text + (view.getVisibility() == View.VISIBLE ? " visible" : " gone"));
        }
    }
}
