package com.DordaRex.skywallpaper.naturewallpaper.background.image;

/**
 * The config: stored by Gson as "hymn" and in the database as a record's shortlist.
 */
public class splendid {
    public long sebastian, rajit, unfair, dist, mckinney;
    public String protectors, recess, thursdays, gained;
    public String vaidyanaath11, vaidyanaath12, vaidyanaath21, vaidyanaath22, vaidyanaath31, vaidyanaath32, vaidyanaath41, vaidyanaath42;
}
