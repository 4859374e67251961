package com.DordaRex.skywallpaper.naturewallpaper.background.image;

/**
 * One ad offer read from a config text, comma-separated in this order: network name, ad unit id,
 * daily show and click limits, shouldShowAd's threshold, cycle and draw limit, and the pre-ad
 * screen's milliseconds. A text of fewer parts leaves every number 0 and every text empty, so that
 * no ad is asked for.
 */
public class dispute {
    String network = "", adUnitId = "";
    long dailyShowLimit, dailyClickLimit, thresholdCount, showCycle, drawLimit, delayMillis;

    public dispute(String offer) {
        String[] parts = offer.split(",");
        if (parts.length < 8) return;
        network = parts[0];
        adUnitId = parts[1];
        dailyShowLimit = Long.parseLong(parts[2]);
        dailyClickLimit = Long.parseLong(parts[3]);
        thresholdCount = Long.parseLong(parts[4]);
        showCycle = Long.parseLong(parts[5]);
        drawLimit = Long.parseLong(parts[6]);
        delayMillis = Long.parseLong(parts[7]);
    }
}
