/*
 * Base of the app's Robolectric tests. Tests start WallpaperActivity with launch, read the app's
 * settings from the "rosie" preferences with pref, and shape the remote config by writing a
 * minerals record to the database path those settings name. newProcess runs before each test and
 * resets the static state of AdHelper, FirebaseDatabase, UnityAds and FileProvider, so that
 * nothing carries over into the next test. adsConfig, launchWith and remote read settings such as
 * "timor", so a test calls them after a first launch.
 */
package com.DordaRex.skywallpaper.naturewallpaper.background.image;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.unity3d.ads.UnityAds;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;

/** Starts the app as a user does; the process-wide state of one test is cleared before the next. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
    Application app;
    /**
     * Counts the configs published in this test; launchWith adds it to timor so that each record
     * has a higher version than the last.
     */
    long version;

    @Before
    public void newProcess() throws Exception {
        app = RuntimeEnvironment.getApplication();
        for (Class<?> type : new Class<?>[]{AdHelper.class, FirebaseDatabase.class, UnityAds.class, FileProvider.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) continue;
                field.setAccessible(true);
                Object value = field.get(null);
                // Maps and collections are emptied in place, which also covers final fields. Other
                // non-final statics go back to 0, false or null by type, and a final field holding
                // neither is left as it is.
                if (value instanceof Map) ((Map<?, ?>) value).clear();
                else if (value instanceof Collection) ((Collection<?>) value).clear();
                else if (!Modifier.isFinal(field.getModifiers()))
                    field.set(null, field.getType() == int.class ? (Object) 0 : field.getType() == boolean.class ? (Object) false : null);
            }
        }
        // AsyncTask work runs at once on the calling thread, so a decode the activity starts ends
        // before the test goes on. GalleryTest replaces this with a queue.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    SharedPreferences prefs() {
        return app.getSharedPreferences("rosie", 0);
    }

    String pref(String key) {
        return prefs().getString(key, "");
    }

    long timor() {
        // Long.parseLong throws if the "timor" setting is missing or empty.
        return Long.parseLong(pref("timor"));
    }

    ActivityController<WallpaperActivity> launch() {
        // setup runs create, start, resume and visible, so the launch's main-thread work is done
        // before the controller returns.
        return Robolectric.buildActivity(WallpaperActivity.class).setup();
    }

    void playServices() {
        // Installing a package under the Play services name is what ConfigTest uses to tell an
        // online launch from one without Play services.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    splendid bundled() {
        // This is the config the last launch stored under "hymn", not the file in the app.
        return new Gson().fromJson(pref("hymn"), splendid.class);
    }

    /** After a first launch, the bundled config with ads allowed on every launch, to edit and pass to launchWith. */
    splendid adsConfig() {
        // The first launch stores the settings and the config that are read next.
        launch();
        playServices();
        splendid config = bundled();
        // Raising sebastian to timor lets ads be drawn on each launch; ConfigTest shows that with
        // sebastian 0 no ad is asked for.
        config.sebastian = timor();
        return config;
    }

    /** The config becomes the remote record under a new version, which the launch then applies. */
    ActivityController<WallpaperActivity> launchWith(splendid config) {
        // The pre-increment keeps each version above timor and above the last one. With version 0,
        // the first call publishes timor()+1 and the second timor()+2.
        remote(config, timor() + ++version);
        return launch();
    }

    void remote(splendid config, long leap) {
        minerals record = new minerals();
        record.leap = leap;
        record.shortlist = config;
        // The path is the "commanders" setting followed directly by the "stays" setting.
        FirebaseDatabase.getInstance().getReference(pref("commanders") + pref("stays")).setValue(record);
    }

    minerals stored() {
        final minerals[] record = new minerals[1];
        FirebaseDatabase.getInstance().getReference(pref("commanders") + pref("stays")).addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) {
                record[0] = snapshot.getValue(minerals.class);
            }

            public void onCancelled(DatabaseError error) {
            }
        });
        // The listener is delivered through the main looper, so idling it is what fills record[0].
        // If nothing was written, the value stays null.
        ShadowLooper.idleMainLooper();
        return record[0];
    }

    /** An offer of the network that the setting names, shown whenever the frequency rule is asked. */
    String offer(String network, String unit, long delayMillis) {
        // The network part is the value of the named setting. Limits 5 and 5, threshold 0, cycle 1
        // and limit 101, in dispute's order, make the frequency rule pass on every ask.
        return pref(network) + "," + unit + ",5,5,0,1,101," + delayMillis;
    }

    long shows(String unit) {
        // Counts log lines from any tag that contain "shown: " and end with the unit name.
        return ShadowLog.getLogs().stream().filter(log -> log.msg.contains("shown: ") && log.msg.endsWith(unit)).count();
    }

    int pixel(String name) {
        // The resource type comes from the "coupon" setting. Tests compare only the top-left pixel
        // of the decoded image.
        return BitmapFactory.decodeResource(app.getResources(), app.getResources().getIdentifier(name, pref("coupon"), app.getPackageName())).getPixel(0, 0);
    }

    /** Set, then the done screen that it opens. */
    ActivityController<welch> done(WallpaperActivity gallery) {
        gallery.findViewById(R.id.attic).performClick();
        // The welch screen is built from the intent the click started, so it receives the extras
        // the app passed.
        return Robolectric.buildActivity(welch.class, shadowOf(gallery).getNextStartedActivity()).setup();
    }

    boolean flag(String key) {
        return prefs().getBoolean(key, false);
    }

    static void click(android.app.Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        // Idling runs the work the click posted to the main thread before the caller asserts.
        ShadowLooper.idleMainLooper();
    }
}
