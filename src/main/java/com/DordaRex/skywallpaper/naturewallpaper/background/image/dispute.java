package com.DordaRex.skywallpaper.naturewallpaper.background.image;

/**
 * One ad offer read from a config text "grip,rizvan,sakai,filter,paper,library,yadaspati,pachaimani":
 * network name, ad unit id, daily show and click limits, shouldShowAd's threshold, cycle and limit,
 * and the pre-ad screen's milliseconds. A text of fewer parts leaves every number 0 and every text
 * empty, so that no ad is asked for.
 */
public class dispute {
    String grip = "", rizvan = "";
    long sakai, filter, paper, library, yadaspati, pachaimani;

    public dispute(String offer) {
        String[] parts = offer.split(",");
        if (parts.length < 8) return;
        grip = parts[0];
        rizvan = parts[1];
        sakai = Long.parseLong(parts[2]);
        filter = Long.parseLong(parts[3]);
        paper = Long.parseLong(parts[4]);
        library = Long.parseLong(parts[5]);
        yadaspati = Long.parseLong(parts[6]);
        pachaimani = Long.parseLong(parts[7]);
    }
}
