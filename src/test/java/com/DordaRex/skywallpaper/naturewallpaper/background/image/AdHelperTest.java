/*
 * Drives AdHelper through full app launches. Each test edits the config from adsConfig, publishes
 * it with launchWith, and checks the outcome in three places: the "shown: " log lines counted by
 * shows, AdHelper's daily counters, and the "tracker" setting. The tests cover the pre-ad screen's
 * result path, the frequency rule's threshold and cycle, the daily show and click caps, and both
 * slots of the networks named by the "heroin" and "shubha" settings. The last test checks how
 * dispute splits an offer text.
 */
package com.DordaRex.skywallpaper.naturewallpaper.background.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class AdHelperTest extends AppTestBase {
    @Test
    public void aDelayedOfferShowsThePreAdScreenAndItsAdOnlyWhenTheScreenRanOut() {
        splendid config = adsConfig();
        // A 1500 ms delay makes the first slot start avon for a result instead of showing the ad
        // at once. The daily show count is already 1 when the screen starts, before anything is
        // shown.
        config.vaidyanaath21 = offer("converse", "open", 1500);
        WallpaperActivity gallery = launchWith(config).get();
        Intent preAd = shadowOf(gallery).getNextStartedActivityForResult().intent;
        assertEquals(avon.class.getName(), preAd.getComponent().getClassName());
        assertEquals(pref("snatch"), pref("tracker"));
        assertEquals(1, AdHelper.getDailyShowCount(gallery, pref("patio")));

        // Back is pressed before the delay runs out. onDestroy then removes the pending runnable,
        // so idling 2000 ms, past the 1500, still leaves RESULT_CANCELED.
        ActivityController<avon> left = Robolectric.buildActivity(avon.class, preAd).setup();
        left.get().onBackPressed();
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(left.get()).getResultCode());
        // The gallery is handed the cancelled result, and no show of "open" may follow.
        shadowOf(gallery).receiveResult(preAd, shadowOf(left.get()).getResultCode(), null);
        assertEquals(0, shows("open"));

        // A second screen is built from the same intent. After 1000 ms it is still waiting; by
        // 1500 ms in total its runnable has set RESULT_OK and finished it.
        avon waited = Robolectric.buildActivity(avon.class, preAd).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(waited.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(waited.isFinishing());
        // Only the RESULT_OK result leads to one show of "open", and "tracker" moves from the
        // "snatch" value to the "bureau" one.
        shadowOf(gallery).receiveResult(preAd, shadowOf(waited).getResultCode(), null);
        assertEquals(1, shows("open"));
        assertEquals(pref("bureau"), pref("tracker"));
    }

    @Test
    public void theFrequencyRulePassesFromTheThresholdOnEveryCycleWithinTheLimit() {
        WallpaperActivity gallery = launch().get();
        String placement = pref("aquatic");
        StringBuilder answers = new StringBuilder();
        // The arguments are threshold 2, cycle 3 and a limit of timor()+1. Six calls give
        // n,n,y,n,n,y, so the third and sixth calls pass.
        for (int i = 0; i < 6; i++) answers.append(AdHelper.shouldShowAd(gallery, placement, 2L, 3L, timor() + 1) ? 'y' : 'n');
        assertEquals("nnynny", answers.toString());
        // Threshold 0 and cycle 1 pass on every ask in offer(), yet with a limit of 1 the rule
        // refuses.
        assertFalse(AdHelper.shouldShowAd(gallery, placement, 0L, 1L, 1L));
    }

    @Test
    public void theDailyShowAndClickCapsStopAnOffer() {
        splendid config = adsConfig();
        // The show limit is 1 and the frequency rule passes on each ask. The second launch below
        // must not raise the count of "open" past 1.
        config.vaidyanaath21 = pref("converse") + ",open,1,5,0,1,101,0";
        launchWith(config);
        launch();
        assertEquals(1, shows("open"));

        // Here the click limit is 1. The click count already reads 1 after this launch, so the
        // next launch adds no show of "play".
        config.vaidyanaath21 = pref("shubha") + ",7#play,5,1,0,1,101,0";
        WallpaperActivity gallery = launchWith(config).get();
        assertEquals(1, AdHelper.getDailyClickCount(gallery, pref("patio")));
        launch();
        assertEquals(1, shows("play"));
    }

    @Test
    public void facebookAndUnityServeBothSlots() {
        splendid config = adsConfig();
        for (String network : new String[]{"heroin", "shubha"}) {
            // Each network gets a first unit, shown on launch, and a waiting unit. isAdReady
            // reports the waiting unit loaded, and showInterstitial then shows it.
            config.vaidyanaath21 = offer(network, "7#" + network + "-first", 0);
            config.vaidyanaath22 = offer(network, "7#" + network + "-waiting", 0);
            WallpaperActivity gallery = launchWith(config).get();
            assertEquals(1, shows(network + "-first"));
            assertTrue(AdHelper.isAdReady(gallery));
            AdHelper.showInterstitial(gallery, 0, pref("temptation"));
            assertEquals(1, shows(network + "-waiting"));
        }
    }

    @Test
    public void anOfferTextIsReadInItsOrderAndAShortOneAsksForNothing() {
        // Eight parts fill the fields in the order of the text.
        dispute full = new dispute("network,unit,1,2,3,4,5,6");
        assertEquals("network", full.network);
        assertEquals("unit", full.adUnitId);
        assertEquals(1, full.dailyShowLimit);
        assertEquals(2, full.dailyClickLimit);
        assertEquals(3, full.thresholdCount);
        assertEquals(4, full.showCycle);
        assertEquals(5, full.drawLimit);
        assertEquals(6, full.delayMillis);

        // An empty text splits into one part, which is fewer than eight, so the constructor
        // returns at once and every field keeps its default.
        dispute empty = new dispute("");
        assertEquals("", empty.network);
        assertEquals("", empty.adUnitId);
        assertEquals(0, empty.dailyShowLimit + empty.dailyClickLimit + empty.thresholdCount + empty.showCycle + empty.drawLimit + empty.delayMillis);
    }
}
