/*
 * Exercises WallpaperActivity's gallery: the settings and config a first launch stores, the
 * preview for the newest selection, and set, save and share of the selected wallpaper. Images are
 * told apart by the top-left pixel that pixel decodes from the raw resource named in the flagstaff
 * array. Save and share need storage access. Without it the activity requests permissions, and
 * onRequestPermissionsResult replays the action only when they are granted. The last test counts
 * thumbnail views to find when browsing shows the waiting offer.
 */
package com.DordaRex.skywallpaper.naturewallpaper.background.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Adapter;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GalleryTest extends AppTestBase {
    /**
     * Granting or denying these two covers both save and share.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Test
    public void startLoadsSettingsSeedsTheConfigOnceAndShowsTheGallery() {
        WallpaperActivity gallery = launch().get();
        String seeded = pref("hymn");
        // The first launch stores coded as timor, unfair from the "emirates" setting, artery 1 and
        // tracker as the "arka" value.
        assertEquals(timor(), prefs().getLong("coded", 0));
        assertEquals(Long.parseLong(pref("emirates")), bundled().unfair);
        assertEquals(1, prefs().getLong("artery", 0));
        assertEquals(pref("arka"), pref("tracker"));
        assertEquals(gallery.getResources().getStringArray(R.array.flagstaff).length,
                ((Gallery) gallery.findViewById(R.id.hess)).getAdapter().getCount());

        // A second launch only raises artery; the seeded config and its version stay as they were.
        launch();
        assertEquals(2, prefs().getLong("artery", 0));
        assertEquals(seeded, pref("hymn"));
        assertEquals(timor(), prefs().getLong("coded", 0));
    }

    @Test
    public void theNewestSelectionReachesThePreviewAndCancelsOlderDecodes() {
        List<Runnable> decodes = new ArrayList<>();
        // Decodes are queued instead of run, so the test can run them out of order.
        ShadowPausedAsyncTask.overrideExecutor(decodes::add);
        WallpaperActivity activity = launch().get();
        Gallery gallery = activity.findViewById(R.id.hess);
        gallery.setSelection(1);
        ShadowLooper.idleMainLooper();
        gallery.setSelection(2);
        ShadowLooper.idleMainLooper();
        // The newest decode runs first and the older ones after it. The preview still shows image
        // 2, so the older decodes were cancelled.
        Collections.reverse(decodes);
        decodes.forEach(Runnable::run);
        ShadowLooper.idleMainLooper();

        Bitmap preview = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.manonith)).getDrawable()).getBitmap();
        assertEquals(pixel(activity.getResources().getStringArray(R.array.flagstaff)[2]), preview.getPixel(0, 0));
    }

    @Test
    public void setMakesTheSelectedWallpaperTheDevicesAndOpensTheDoneScreen() {
        WallpaperActivity activity = launch().get();
        ((Gallery) activity.findViewById(R.id.hess)).setSelection(1);
        // With image 1 selected, set makes it the system wallpaper and starts welch. biopsy then
        // holds the "kuvam" value and issues reads 1.
        click(activity, R.id.attic);

        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(pixel(activity.getResources().getStringArray(R.array.flagstaff)[1]), wallpaper.getPixel(0, 0));
        assertEquals(welch.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(pref("kuvam"), pref("biopsy"));
        assertEquals(1, prefs().getLong("issues", 0));
    }

    @Test
    public void saveCopiesTheWallpaperIntoDownloadsAndRecordsIt() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        WallpaperActivity activity = launch().get();
        ((Gallery) activity.findViewById(R.id.hess)).setSelection(2);
        click(activity, R.id.optimizing);
        click(activity, R.id.optimizing); // a second save replaces the file

        String name = activity.getResources().getStringArray(R.array.flagstaff)[2];
        // The name joins the "prac" and "trim" settings, the image name, and the "detroit" and
        // "promoters" settings. The folder is public Downloads plus the "abbey" setting.
        String fileName = pref("prac") + pref("trim") + name + pref("detroit") + pref("promoters");
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + pref("abbey") + fileName);
        try (InputStream original = app.getResources().openRawResource(app.getResources().getIdentifier(name, pref("coupon"), app.getPackageName()))) {
            // Byte equality shows that the raw resource is copied, not re-encoded.
            assertArrayEquals(original.readAllBytes(), Files.readAllBytes(saved.toPath()));
        }
        ContentValues record = shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals(saved.getAbsolutePath(), record.getAsString(pref("trim") + pref("genbank")));
        assertEquals(pref("dickens") + "/*", record.getAsString(pref("locks")));
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(app.getContentResolver()).getInsertStatements().get(0).getUri());
        assertEquals(welch.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // biopsy holds the "padman" value followed by the file name.
        assertEquals(pref("padman") + fileName, pref("biopsy"));
    }

    @Test
    public void shareOffersTheWallpaperAsPngThroughTheFileProvider() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        WallpaperActivity activity = launch().get();
        // With no selection made, share sends image 0.
        click(activity, R.id.wayne);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(pref("suburb"), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The URI authority is the package name, which is what the FileProvider serves.
        assertEquals(app.getPackageName(), uri.getAuthority());
        assertEquals("image/png", send.getType());
        // The shared file is found in the cache folder's "tapping" subfolder by the URI's last
        // segment.
        File shared = new File(new File(app.getCacheDir(), pref("tapping")), uri.getLastPathSegment());
        byte[] png = Files.readAllBytes(shared.toPath());
        // The shared file is a re-encoded PNG, so only a decoded pixel is compared, not the bytes.
        assertEquals(pixel(activity.getResources().getStringArray(R.array.flagstaff)[0]), BitmapFactory.decodeByteArray(png, 0, png.length).getPixel(0, 0));
    }

    @Test
    public void withoutStorageGrantSaveAndShareAskAndReplayOnlyWhenGranted() {
        WallpaperActivity activity = launch().get();
        int[] denied = {PackageManager.PERMISSION_DENIED};
        int[] granted = {PackageManager.PERMISSION_GRANTED};

        click(activity, R.id.optimizing);
        // Save requests WRITE, READ and then WRITE again, in that order.
        assertArrayEquals(new String[]{STORAGE[0], STORAGE[1], STORAGE[0]}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Draining the started-activity queue first means the null check below sees only what the
        // denied result starts.
        shadowOf(activity).getNextStartedActivity();
        activity.onRequestPermissionsResult(0, STORAGE, denied);
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(app).grantPermissions(STORAGE);
        // Once access is granted, the result replays save, which opens welch.
        activity.onRequestPermissionsResult(0, STORAGE, granted);
        assertEquals(welch.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        shadowOf(app).denyPermissions(STORAGE);
        click(activity, R.id.wayne);
        // Share's request starts with WRITE, and its granted replay opens the chooser.
        assertEquals(STORAGE[0], shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity).getNextStartedActivity();
        activity.onRequestPermissionsResult(0, STORAGE, denied);
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(app).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(0, STORAGE, granted);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void browsingShowsTheWaitingAdAfterUnfairThenEveryDistThumbnails() {
        splendid config = adsConfig();
        config.vaidyanaath22 = offer("converse", "browse", 0);
        config.unfair = 20;
        config.dist = 3;
        ActivityController<WallpaperActivity> controller = launchWith(config);
        WallpaperActivity activity = controller.get();
        Gallery gallery = activity.findViewById(R.id.hess);
        Adapter thumbnails = gallery.getAdapter();
        assertTrue(AdHelper.isAdReady(activity));

        // With unfair 20, the loop makes 25 − viewCount calls and none of them shows the offer.
        // The single call after them shows "browse".
        for (long left = config.unfair + 6 - activity.viewCount; left > 1; left--) thumbnails.getView(0, null, gallery);
        assertEquals(0, shows("browse"));
        thumbnails.getView(0, null, gallery);
        assertEquals(1, shows("browse"));

        // Resuming reloads the waiting offer that was just shown.
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        assertTrue(AdHelper.isAdReady(activity));
        // With dist 3, the loop makes 3 − viewCount calls with no show. The next call shows
        // "browse" a second time.
        for (long left = config.dist + 1 - activity.viewCount; left > 1; left--) thumbnails.getView(0, null, gallery);
        assertEquals(1, shows("browse"));
        thumbnails.getView(0, null, gallery);
        assertEquals(2, shows("browse"));
    }
}
