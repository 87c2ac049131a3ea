package com.ixletro.wallpaper.jeepdulalwallpaper;

/**
 * One ad combine: eight fields separated by ';', in this order:
 * augusta;aged;boot;disks;redemption;atlas;emotional;equipment
 * that is the network name, the ad unit id (for Unity "gameId#placementId"), the pre-ad time in
 * ms (0 shows the ad at once), the daily show cap, the daily click cap, and isTurn's start, each
 * and toExceed. A combine with fewer fields, such as "", leaves every cap at 0, so no ad runs.
 */
public class sumedh {
    String augusta = "";
    String aged = "";
    long boot, disks, redemption, atlas, emotional, equipment;

    sumedh(String combine) {
        String[] fields = combine.split(";");
        if (fields.length < 8) return;

        augusta = fields[0];
        aged = fields[1];
        boot = Long.parseLong(fields[2]);
        disks = Long.parseLong(fields[3]);
        redemption = Long.parseLong(fields[4]);
        atlas = Long.parseLong(fields[5]);
        emotional = Long.parseLong(fields[6]);
        equipment = Long.parseLong(fields[7]);
    }
}
