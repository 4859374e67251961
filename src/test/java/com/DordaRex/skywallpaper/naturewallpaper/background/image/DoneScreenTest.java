/*
 * Drives welch, the screen that the gallery's set button opens through done. The tests cover its
 * texts, how many set actions keep its second button, its rating link, its two offers, and what a
 * return to it does. Expected texts and links are read from stored settings with pref. The "acer"
 * and "banking" counters are checked after the buttons are reduced and after a rating request.
 */
package com.DordaRex.skywallpaper.naturewallpaper.background.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

public class DoneScreenTest extends AppTestBase {
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theDoneScreenShowsItsTextsAndTheRatingOfferToANewUser() {
        welch done = done(launch().get()).get();
        assertEquals(pref("detention"), text(done, R.id.terrorist));
        assertEquals(pref("overnight"), text(done, R.id.compares));
        assertEquals(pref("alert"), text(done, R.id.breakfasts));
        assertEquals(pref("spouse"), text(done, R.id.correctly));
        assertEquals(pref("kuvam"), text(done, R.id.acapulco));
        // bucks is visible here because no ad has been shown; after an ad it is gone.
        assertEquals(View.VISIBLE, done.findViewById(R.id.bucks).getVisibility());
    }

    @Test
    public void pastMckinneyActionsTheSecondButtonIsHiddenAndTheFirstCentred() {
        WallpaperActivity gallery = launch().get();
        // Each of the first mckinney set actions keeps the second button; the next one hides it.
        // If mckinney were 0, the loop would open no screen.
        for (long action = 1; action <= bundled().mckinney; action++)
            assertEquals(View.VISIBLE, done(gallery).get().findViewById(R.id.compares).getVisibility());
        welch done = done(gallery).get();
        assertEquals(View.GONE, done.findViewById(R.id.compares).getVisibility());
        RelativeLayout.LayoutParams first = (RelativeLayout.LayoutParams) done.findViewById(R.id.terrorist).getLayoutParams();
        // getRule returns 0 for an unset rule, so the first button has lost ALIGN_PARENT_RIGHT and
        // is centred instead.
        assertEquals(0, first.getRule(RelativeLayout.ALIGN_PARENT_RIGHT));
        assertEquals(RelativeLayout.TRUE, first.getRule(RelativeLayout.CENTER_IN_PARENT));
        // acer reads 1 after this one reduced screen.
        assertEquals(1, prefs().getLong("acer", 0));
    }

    @Test
    public void theDoneScreenShowsItsFirstOfferAndItsSecondButtonTheWaitingOne() {
        splendid config = adsConfig();
        config.vaidyanaath31 = offer("converse", "done-first", 0);
        config.vaidyanaath32 = offer("converse", "done-waiting", 0);
        welch done = done(launchWith(config).get()).get();
        assertEquals(1, shows("done-first"));
        assertEquals(0, shows("done-waiting"));

        // The first press shows the waiting offer and keeps the screen open; the second press,
        // with no offer waiting, closes it.
        click(done, R.id.compares);
        assertEquals(1, shows("done-waiting"));
        assertFalse(done.isFinishing());
        click(done, R.id.compares);
        assertTrue(done.isFinishing());
    }

    @Test
    public void theFirstButtonAsksANewUserForARatingInTheStoreAppElseOnTheWeb() {
        WallpaperActivity gallery = launch().get();
        welch done = done(gallery).get();
        // With no store app resolving, the button opens the "grills" address plus the package
        // name, and banking counts one request.
        click(done, R.id.terrorist);
        assertEquals(Uri.parse(pref("grills") + app.getPackageName()), shadowOf(done).getNextStartedActivity().getData());
        assertEquals(1, prefs().getLong("banking", 0));

        // banking is removed so the second request is made as by a new user.
        prefs().edit().remove("banking").commit();
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = store.activityInfo.packageName = pref("dandapaani");
        store.activityInfo.name = "Store";
        // Once an activity resolves the "thoughtful" address, the intent targets that package
        // directly.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(pref("thoughtful") + app.getPackageName())), store);
        done = done(gallery).get();
        click(done, R.id.terrorist);
        Intent rate = shadowOf(done).getNextStartedActivity();
        assertEquals(pref("dandapaani"), rate.getComponent().getPackageName());
        assertEquals(Uri.parse(pref("thoughtful") + app.getPackageName()), rate.getData());
    }

    @Test
    public void afterAnAdTheFirstButtonOpensTheLinkOrTheGalleryAndTheThirdCloses() {
        splendid config = adsConfig();
        config.vaidyanaath21 = offer("converse", "open", 0);
        // The upper-cased "namely" value still selects the link branch after an ad, so the
        // comparison ignores case.
        config.recess = pref("namely").toUpperCase();
        welch done = done(launchWith(config).get()).get();
        assertEquals(pref("mill"), text(done, R.id.correctly));
        assertEquals(View.GONE, done.findViewById(R.id.bucks).getVisibility());
        click(done, R.id.terrorist);
        Intent link = shadowOf(done).getNextStartedActivity();
        assertEquals(Uri.parse(pref("power") + pref("releasing")), link.getData());
        // Masking with the "stony" value checks that all of its bits are set, whatever other flags
        // the intent carries.
        assertEquals(Integer.parseInt(pref("stony")), link.getFlags() & Integer.parseInt(pref("stony")));
        assertEquals(pref("bounds"), pref("tracker"));

        // With the "cessation" value, the first button reopens WallpaperActivity and leaves the
        // screen open; scratch then closes it.
        config.recess = pref("cessation");
        done = done(launchWith(config).get()).get();
        click(done, R.id.terrorist);
        assertEquals(WallpaperActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
        assertFalse(done.isFinishing());
        click(done, R.id.scratch);
        assertTrue(done.isFinishing());
    }

    @Test
    public void aCountedReturnReloadsTheSecondOfferAndAnyOtherClosesTheScreen() {
        splendid config = adsConfig();
        // A 1000 ms first offer makes the done screen wait on avon, which is why tracker holds the
        // "snatch" value.
        config.vaidyanaath31 = offer("converse", "done-first", 1000);
        config.vaidyanaath32 = offer("converse", "done-waiting", 0);
        ActivityController<WallpaperActivity> gallery = launchWith(config);
        ActivityController<welch> done = done(gallery.get());
        assertEquals(pref("snatch"), pref("tracker"));
        // Once the gallery is destroyed, no waiting offer is loaded.
        gallery.pause().stop().destroy();
        assertFalse(AdHelper.isAdReady(done.get()));

        // The first return reloads the second offer and keeps the screen.
        done.pause().resume();
        ShadowLooper.idleMainLooper();
        assertTrue(AdHelper.isAdReady(done.get()));
        assertFalse(done.get().isFinishing());

        // After the first button starts the gallery, the next return closes the screen.
        click(done.get(), R.id.terrorist);
        Robolectric.buildActivity(WallpaperActivity.class, shadowOf(done.get()).getNextStartedActivity()).setup();
        done.pause().resume();
        assertTrue(done.get().isFinishing());
    }
}
