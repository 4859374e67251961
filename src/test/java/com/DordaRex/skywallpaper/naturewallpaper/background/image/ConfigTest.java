/*
 * Checks which config a launch applies by comparing the local config under "hymn", with its
 * version under "coded", against the remote minerals record. A local config whose gained is the
 * "dioxide" value turns on diagnostics mode, so the "italy" flag shows whether the local or the
 * remote config won. The last two tests check that a draw above sebastian asks for no ad. They
 * also check that in that mode ads are skipped and an unknown second network toasts on resume.
 */
package com.DordaRex.skywallpaper.naturewallpaper.background.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class ConfigTest extends AppTestBase {
    /** A local config in diagnostics mode: "italy" after a launch shows that it was applied. */
    private String diagnosticLocalConfig(long coded) {
        splendid local = bundled();
        local.gained = pref("dioxide");
        String json = new Gson().toJson(local);
        // commit writes synchronously, so the next launch reads this config and its version at
        // once.
        prefs().edit().putString("hymn", json).putLong("coded", coded).commit();
        return json;
    }

    @Test
    public void aFirstOnlineLaunchWritesTheBundledRecordUnderTheDatabasePath() {
        playServices();
        launch();
        minerals record = stored();
        // A first online launch publishes the bundled config under version timor.
        assertEquals(timor(), record.leap);
        assertEquals(pref("hymn"), new Gson().toJson(record.shortlist));
    }

    @Test
    public void theRemoteVersionDecidesWhichConfigIsApplied() {
        launch();
        playServices();
        String local = diagnosticLocalConfig(timor());
        splendid other = bundled();
        other.gained = pref("executing");
        other.sebastian = 0;

        // A remote record at the same version as the local one does not replace it.
        remote(other, timor());
        launch();
        assertTrue(flag("italy"));
        assertEquals(local, pref("hymn"));

        // A remote record at version 999 also leaves the local config and italy in place.
        remote(other, 999);
        launch();
        assertTrue(flag("italy"));
        assertEquals(local, pref("hymn"));

        // Only a higher version is applied. The remote config is stored and coded becomes
        // timor()+1. other has no mode value and sebastian 0, so neither italy nor overall is set.
        remote(other, timor() + 1);
        launch();
        assertFalse(flag("italy"));
        assertFalse(flag("overall"));
        assertEquals(new Gson().toJson(other), pref("hymn"));
        assertEquals(timor() + 1, prefs().getLong("coded", 0));
    }

    @Test
    public void offlineOrWithoutPlayServicesOnlyACurrentLocalConfigIsApplied() {
        launch();
        diagnosticLocalConfig(timor());
        launch();
        assertTrue(flag("italy"));

        playServices();
        // With no active network the launch must still apply the current local config, and it
        // writes no record.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        launch();
        assertTrue(flag("italy"));
        assertNull(stored());

        // A local config one version below timor is not applied, so italy stays false.
        diagnosticLocalConfig(timor() - 1);
        launch();
        assertFalse(flag("italy"));
    }

    @Test
    public void theMainScreenShowsItsFirstOfferAtOnceAndLoadsTheSecondToWait() {
        splendid config = adsConfig();
        config.vaidyanaath21 = offer("converse", "open", 0);
        config.vaidyanaath22 = offer("converse", "browse", 0);
        WallpaperActivity gallery = launchWith(config).get();

        assertEquals(1, shows("open"));
        assertEquals(1, AdHelper.getDailyShowCount(gallery, pref("patio")));
        assertEquals(1, AdHelper.getDailyShowCount(gallery, pref("fairly")));
        assertEquals(pref("bureau"), pref("tracker"));
        assertTrue(AdHelper.isAdReady(gallery));
        assertEquals(0, shows("browse"));
    }

    @Test
    public void aLaunchDrawnAboveSebastianOrInDiagnosticsModeAsksForNoAd() {
        splendid config = adsConfig();
        config.vaidyanaath21 = offer("converse", "open", 0);
        // The second slot names a network that matches none of the app's settings.
        config.vaidyanaath22 = "none-of-the-networks,unit,5,5,0,1,101,0";
        // With sebastian 0 the launch sets no overall flag and shows nothing.
        config.sebastian = 0;
        launchWith(config);
        assertFalse(flag("overall"));
        assertEquals(0, shows("open"));

        // With the mode on, overall and italy are set but "open" is still not shown. Resuming then
        // toasts the "subrata" text.
        config.sebastian = timor();
        config.gained = pref("dioxide");
        ActivityController<WallpaperActivity> gallery = launchWith(config);
        assertTrue(flag("overall"));
        assertTrue(flag("italy"));
        assertEquals(0, shows("open"));
        gallery.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(pref("subrata"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void inDiagnosticsModeADoneScreenWithAnUnknownSecondNetworkToastsAgainWhenResumed() {
        splendid config = adsConfig();
        config.gained = pref("dioxide");
        config.vaidyanaath32 = "none-of-the-networks,unit,5,5,0,1,101,0";
        ActivityController<welch> done = done(launchWith(config).get());
        // Toasts from earlier screens are dropped, so the check sees only the toast made on
        // resume.
        ShadowToast.reset();
        done.pause().resume();
        ShadowLooper.idleMainLooper();
        assertFalse(done.get().isFinishing());
        assertEquals(pref("subrata"), ShadowToast.getTextOfLatestToast());
    }
}
