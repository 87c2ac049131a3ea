package com.ixletro.wallpaper.jeepdulalwallpaper;

/**
 * The ad settings that Gson reads from the "unfinished" JSON object. combine31 is the combine of
 * the ad on open, combine32 that of the exit ad and the preload; sumedh reads each of them.
 */
public class potter {
    String combine31;
    String combine32;
    String shiny;
    String school;
    long gordon;
}
