package com.DordaRex.skywallpaper.naturewallpaper.background.image;

/**
 * The database record: the config's version and the config itself.
 */
public class minerals {
    public long leap;
    public splendid shortlist;
}
