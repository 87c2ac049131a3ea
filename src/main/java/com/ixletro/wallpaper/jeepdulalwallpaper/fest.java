package com.ixletro.wallpaper.jeepdulalwallpaper;

import android.app.Activity;

/**
 * The screen that citroen's rate button opens when neither the rate nor the baha link applies.
 */
public class fest extends Activity {
}
