package com.ixletro.wallpaper.jeepdulalwallpaper;

/**
 * One ad combine: eight fields separated by ';', in this order:
 * network;unitId;preAdMillis;showCap;clickCap;start;each;toExceed
 * that is the network name, the ad unit id (for Unity "gameId#placementId"), the pre-ad time in
 * ms (0 shows the ad at once), the daily show cap, the daily click cap, and isTurn's start, each
 * and toExceed. A combine with fewer fields, such as "", leaves every cap at 0, so no ad runs.
 */
public class sumedh {
    String network = "";
    String unitId = "";
    long preAdMillis, showCap, clickCap, start, each, toExceed;

    sumedh(String combine) {
        String[] fields = combine.split(";");
        if (fields.length < 8) return;

        network = fields[0];
        unitId = fields[1];
        preAdMillis = Long.parseLong(fields[2]);
        showCap = Long.parseLong(fields[3]);
        clickCap = Long.parseLong(fields[4]);
        start = Long.parseLong(fields[5]);
        each = Long.parseLong(fields[6]);
        toExceed = Long.parseLong(fields[7]);
    }
}
