/*
 * Shows a horizontal gallery of bundled wallpaper thumbnails with a large preview, and lets the
 * user set, save to Downloads, or share the selected image. At startup it decodes key/value
 * settings from a raw resource into the "rosie" SharedPreferences. It then reconciles a JSON
 * configuration held locally under "hymn" (versioned by "coded") with a versioned record in
 * Firebase Realtime Database, stores whichever copy is chosen, and hands it to applyConfig. The
 * applied configuration drives AdHelper calls that load and show ads, gated by daily show and
 * click counts and by a random draw made on each launch. Preview bitmaps are decoded off the main
 * thread by an AsyncTask that is cancelled when the selection changes or the activity is
 * destroyed.
 */
package com.DordaRex.skywallpaper.naturewallpaper.background.image;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

public class WallpaperActivity extends Activity implements 	AdapterView.OnItemSelectedListener, View.OnClickListener
{
    /**
     * Full-size preview of the current gallery selection, filled by loadTaskType.onPostExecute.
     */
    private ImageView previewView;
    /**
     * Bitmap currently shown in previewView; it is recycled before a newer one replaces it, so
     * only one full-size preview is held at a time.
     */
    private Bitmap previewBitmap;
    private Gallery gallery;
    /**
     * Decode task for the latest selection; set back to null once its result is shown or the
     * activity is destroyed.
     */
    private loadTaskType loadTask;
    /**
     * Gallery positions come from thumbnailIds and are also used as indices into wallpaperIds and
     * into the flagstaff name array.
     */
    private ArrayList<Integer> thumbnailIds;
    private ArrayList<Integer> wallpaperIds;
    /**
     * viewCount counts adapter getView calls since the last ad trigger and is reset to 0 whenever
     * ImageAdapter calls maybeShowAd.
     */
    int viewCount=0;  boolean fultonFlag = false;
    SharedPreferences                   prefs;
    /**
     * Last configuration parsed from the "hymn" JSON; applyConfig, maybeShowAd and every getView
     * call overwrite it.
     */
    splendid                          currentConfig;
    SharedPreferences.Editor            editor;
    /**
     * When true, a selection change cancels any running decode but starts no new one.
     */
    boolean loadSkipped;
    String configJson;
    /**
     * localVersion is the stored "coded" value, or timorValue once defaults have been saved;
     * serverVersion is the "leap" value read from the database.
     */
    Long localVersion, serverVersion;
    private FirebaseDatabase database;
    splendid localConfig;
    /**
     * Default for every preference read in this class, and the value written into the unused
     * configuration slots.
     */
    String empty;
    DatabaseReference databaseReference;



    @Override
    @SuppressWarnings("deprecation")
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Resetting these makes onResume treat the resume after creation as the first, and makes
        // getView use the unfair threshold for its first ad trigger.
        resumeCount = 0;  adShownCount = 0;
        prefs = getSharedPreferences("rosie", Context.MODE_PRIVATE);
        editor = prefs.edit();
        // Must run before the reads below, because it fills "rosie" with the decoded settings that
        // each following getString returns.
        loadPreferencesFromRaw();
        empty="";
        // Each setting is a string from the decoded raw file; later code uses these as
        // preference-key suffixes, ad placement keys, resource types, column names and path
        // fragments.
        deviationSetting = prefs.getString("deviation",empty);
        umapatiSetting = prefs.getString("umapati",empty);
        foleySetting = prefs.getString("foley",empty);
        aquaticSetting = prefs.getString("aquatic",empty);
        traySetting = prefs.getString("tray",empty);
        arkaSetting = prefs.getString("arka",empty);
        patioSetting = prefs.getString("patio",empty);
        temptationSetting = prefs.getString("temptation",empty);
        barcodeSetting = prefs.getString("barcode",empty);
        kissSetting = prefs.getString("kiss",empty);
        engadgetSetting = prefs.getString("engadget",empty);
        abundanceSetting = prefs.getString("abundance",empty);
        artistsSetting = prefs.getString("artists",empty);
        switchesSetting = prefs.getString("switches",empty);
        commandersSetting = prefs.getString("commanders",empty);
        bureauSetting = prefs.getString("bureau",empty);
        snatchSetting = prefs.getString("snatch",empty);
        dioxideSetting = prefs.getString("dioxide",empty);
        executingSetting = prefs.getString("executing",empty);
        syracuseSetting = prefs.getString("syracuse",empty);
        dickensSetting = prefs.getString("dickens",empty);
        cacheFolder = prefs.getString("tapping",empty);
        detroitSetting = prefs.getString("detroit",empty);
        trimSetting = prefs.getString("trim",empty);
        zenithSetting = prefs.getString("zenith",empty);
        abbeySetting = prefs.getString("abbey",empty);
        mahabahuSetting = prefs.getString("mahabahu",empty);
        promotersSetting = prefs.getString("promoters",empty);
        genbankSetting = prefs.getString("genbank",empty);
        pioneersSetting = prefs.getString("pioneers",empty);
        locksSetting = prefs.getString("locks",empty);
        umapatiSetting = prefs.getString("umapati",empty);
        karanSetting = prefs.getString("karan",empty);
        couponSetting = prefs.getString("coupon",empty);
        suburbSetting = prefs.getString("suburb",empty);
        // When "timor" or "erect" is absent the deviation string is parsed instead. randomBound
        // comes from the same "timor" key, so every draw below lies in 1..timor; with "timor"
        // holding "100", draws fall in 1..100 and defaults are saved as version 100.
        timorValue = Long.parseLong(prefs.getString("timor",deviationSetting));
        erectValue = Long.parseLong(prefs.getString("erect",deviationSetting));
        randomBound = Integer.parseInt(prefs.getString("timor",deviationSetting));
        randomBound = Integer.parseInt(prefs.getString("timor",deviationSetting));
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            int currentVersion = info.versionCode;
        }
        catch (PackageManager.NameNotFoundException exception){exception.printStackTrace(); }
        viewCount=0;
        // AdHelper must be initialised before applyConfig, which can run from this method or from
        // a database callback.
        AdHelper.init(WallpaperActivity.this);
        // One roll per launch, compared in applyConfig against the config's sebastian value; a
        // roll above it clears "overall", which fails the ad gates for the rest of this launch.
        launchDraw = new Random().nextInt(randomBound) + 1;
        editor = prefs.edit();
        // "artery" counts launches, while "issues", "traded" and "acer" restart at zero on every
        // launch.
        editor.putString("tracker", arkaSetting);
        editor.putLong("artery", prefs.getLong("artery", 0)+1);
        editor.putLong("issues", 0); editor.putLong("traded", 0); editor.putLong("acer", 0);
        // Each placement key gets its own independent roll in 1..randomBound, stored under
        // "recognise" followed by that key.
        int draw = new Random().nextInt(randomBound) + 1;
        editor.putLong("recognise"+aquaticSetting,draw);
        draw = new Random().nextInt(randomBound) + 1;
        editor.putLong("recognise"+traySetting,draw);
        draw = new Random().nextInt(randomBound) + 1;
        editor.putLong("recognise"+patioSetting,draw);
        draw = new Random().nextInt(randomBound) + 1;
        editor.putLong("recognise"+temptationSetting,draw);
        draw = new Random().nextInt(randomBound) + 1;
        editor.putLong("recognise"+kissSetting,draw);
        draw = new Random().nextInt(randomBound) + 1;
        editor.putLong("recognise"+engadgetSetting,draw);
        draw = new Random().nextInt(randomBound) + 1;
        editor.putLong("recognise"+artistsSetting,draw);
        draw = new Random().nextInt(randomBound) + 1;
        editor.putLong("recognise"+switchesSetting,draw);
        // "overall" starts true on every launch and only applyConfig clears it; "italy" starts
        // false and, once applyConfig sets it, turns on the error toasts below.
        editor.putBoolean("overall", true);
        editor.putBoolean("italy", false); editor.putString("affected", prefs.getString("randall",empty));
        editor.apply();
        prefs = getSharedPreferences("rosie",Context.MODE_PRIVATE);
        // The gallery is built before any network work, so it appears whatever the configuration
        // outcome.
        setupGallery();
        Gson gson = new Gson();
        // cachedRecord mirrors the stored JSON and its version; when "hymn" is absent localVersion
        // stays 0 and the defaults branch below runs.
        configJson = prefs.getString("hymn",empty);
        cachedRecord = new minerals();
        localVersion = 0L;
        if(!configJson.equals(empty))
        {
            cachedRecord.shortlist = gson.fromJson(configJson, splendid.class);
            localVersion = prefs.getLong("coded",0);
            cachedRecord.leap= localVersion;
        }
        // With no stored record, the bundled defaults are saved with version timorValue, and
        // localVersion is set to match what was stored.
        if(localVersion==0)
        {
            saveLocalConfig();
            localVersion=timorValue;
        }

        // Whether remote or local configuration is used depends on network state, Play services
        // availability and a version comparison.
        if(isNetworkAvailable())
        {
            try {
                boolean googleAPIAvailable=isPlayServicesAvailable(WallpaperActivity.this);
                if(googleAPIAvailable == true) {
                    serverVersion=null;
                    database = FirebaseDatabase.getInstance();
                    // The record lives at commandersSetting plus the "stays" preference; its
                    // "leap" child holds the version number.
                    databaseReference = database.getReference(commandersSetting + prefs.getString("stays",empty)).child("leap");
                    dataFetched = false;
                    // Only the version is read first; the full record is downloaded only when the
                    // versions call for it.
                    database.getReference(commandersSetting + prefs.getString("stays",empty)).child("leap").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        dataFetched = true;
                        serverVersion = dataSnapshot.getValue(Long.class);
                        // A missing version means no remote record exists yet, so the defaults are
                        // written remotely and treated as version timorValue.
                        if(serverVersion==null) { createRemoteConfig(); serverVersion=timorValue; }
                        // Equal versions mean the stored local copy is current, so it is applied
                        // without a download.
                        if (serverVersion.longValue() == localVersion.longValue()) { applyConfig(); return; }
                        // A server version of 999 combined with a local version at or above
                        // timorValue also keeps the local copy.
                        if (serverVersion==999 && localVersion>=timorValue) { applyConfig(); return; }
                        // Any other combination downloads the full record; applyConfig then runs
                        // only after that record is stored.
                        loadRemoteRecord();
                        return;
                    }
                        @Override
                        public void onCancelled(DatabaseError error) {
                            dataFetched=true;
                            if(getSharedPreferences("rosie", Context.MODE_PRIVATE).getBoolean("italy", false)) Toast.makeText(WallpaperActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                            // On a failed read the local record is applied only when its version
                            // is at least timorValue; otherwise no ad setup happens on this
                            // launch.
                            if(localVersion>=timorValue) applyConfig();
                        }
                    });

                    return;
                }
                else {
                    // Without Play services no database call is made and the local fallback rule
                    // applies.
                    if(getSharedPreferences("rosie", Context.MODE_PRIVATE).getBoolean("italy", false)) Toast.makeText(WallpaperActivity.this, "tense", Toast.LENGTH_LONG).show();
                    if(localVersion>=timorValue) applyConfig();
                }
            } catch (Exception exception){
                // Any exception thrown while setting up the database falls back to the same local
                // rule.
                if(getSharedPreferences("rosie", Context.MODE_PRIVATE).getBoolean("italy", false)) Toast.makeText(WallpaperActivity.this, exception.getMessage(), Toast.LENGTH_LONG).show();
                if(localVersion>=timorValue) applyConfig();
            }
        }else
        { if(localVersion>=timorValue) applyConfig(); }
    }

    /**
     * The answer arrives in onRequestPermissionsResult, which ignores the request code and replays
     * pendingAction.
     */
    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
    }

    /**
     * Builds the default configuration from numeric and string preferences and writes it, with
     * version timorValue, over the whole remote record. database must already be assigned, which
     * holds on its only call path inside the version listener. Long.parseLong throws
     * NumberFormatException if any of the numeric keys is missing or not a number.
     */
    private void createRemoteConfig(){
        newConfig = new splendid() ;
        newConfig.sebastian=Long.parseLong(prefs.getString("spectator",empty));
        newConfig.rajit=0;
        newConfig.unfair=Long.parseLong(prefs.getString("emirates",empty));
        newConfig.dist=Long.parseLong(prefs.getString("composite",empty));
        newConfig.mckinney=Long.parseLong(prefs.getString("rotary",empty));
        newConfig.protectors=prefs.getString("mahir",empty);
        newConfig.recess=prefs.getString("cessation",empty);
        newConfig.thursdays=prefs.getString("releasing",empty);
        newConfig.gained=executingSetting;
        newConfig.vaidyanaath11 = empty;  newConfig.vaidyanaath12 = empty;
        newConfig.vaidyanaath21 = empty;  newConfig.vaidyanaath22 = empty;
        newConfig.vaidyanaath31 = empty;  newConfig.vaidyanaath32 = empty;
        newConfig.vaidyanaath41 = empty;  newConfig.vaidyanaath42 = empty;
        minerals record=new minerals();
        record.leap=timorValue;
        record.shortlist=newConfig;
        DatabaseReference databaseReference = database.getReference(commandersSetting + prefs.getString("stays",empty));
        databaseReference.setValue(record);
    }

    /**
     * Builds the same defaults as createRemoteConfig, so a fresh local copy and a freshly created
     * remote copy hold identical values. It stores them as JSON under "hymn" with version
     * timorValue under "coded".
     */
    private void saveLocalConfig(){
        newConfig = new splendid() ;
        newConfig.sebastian=Long.parseLong(prefs.getString("spectator",empty));
        newConfig.rajit=0;
        newConfig.unfair=Long.parseLong(prefs.getString("emirates",empty));
        newConfig.dist=Long.parseLong(prefs.getString("composite",empty));
        newConfig.mckinney=Long.parseLong(prefs.getString("rotary",empty));
        newConfig.protectors=prefs.getString("mahir",empty);
        newConfig.recess=prefs.getString("cessation",empty);
        newConfig.thursdays=prefs.getString("releasing",empty);
        newConfig.gained=executingSetting;
        newConfig.vaidyanaath11 = empty;  newConfig.vaidyanaath12 = empty;
        newConfig.vaidyanaath21 = empty;  newConfig.vaidyanaath22 = empty;
        newConfig.vaidyanaath31 = empty;  newConfig.vaidyanaath32 = empty;
        newConfig.vaidyanaath41 = empty;  newConfig.vaidyanaath42 = empty;
        Gson gson = new Gson();
        String configJson = gson.toJson(newConfig);
        editor.putLong("coded",timorValue);
        editor.putString("hymn",configJson);
        editor.apply();
        prefs = getSharedPreferences("rosie",Context.MODE_PRIVATE);
    }
    /**
     * Downloads the full record, replaces the local JSON and version with it, then applies it. A
     * null snapshot leaves the stored copy untouched and applies nothing.
     */
    private void loadRemoteRecord(){
        database.getReference(commandersSetting+prefs.getString("stays",empty)).addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                remoteRecord=null;
                remoteRecord = dataSnapshot.getValue(minerals.class);
                if(remoteRecord!=null)
                {
                    editor = prefs.edit();
                    Gson gson = new Gson();
                    String configJson = gson.toJson(remoteRecord.shortlist);
                    editor.putString("hymn",configJson);
                    editor.putLong("coded",remoteRecord.leap);
                    editor.apply();
                    prefs = getSharedPreferences("rosie",Context.MODE_PRIVATE);
                    applyConfig();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // This failure toast is shown whatever the "italy" flag says.
                Toast.makeText(WallpaperActivity.this, "tumor", Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Reads the configuration back from preferences rather than from a record object, so the same
     * path works for local, default and downloaded copies.
     */
    private void applyConfig(){
        configJson = prefs.getString("hymn",empty);
        Gson gson = new Gson();
        currentConfig = gson.fromJson(configJson, splendid.class);
        // Example: with sebastian 30 and a launchDraw of 45, "overall" becomes false and every
        // later ad gate in this launch fails.
        if( launchDraw > currentConfig.sebastian) {
            editor.putBoolean("overall", false); editor.apply();
            prefs = getSharedPreferences("rosie",Context.MODE_PRIVATE);
        }
        // When gained matches the dioxide setting, error toasts are enabled and both ad placements
        // are skipped.
        if(currentConfig.gained.equals(dioxideSetting))
        {
            editor.putBoolean("italy", true);  editor.apply();
            prefs = getSharedPreferences("rosie", Context.MODE_PRIVATE);
        }
        else {
            // A null slot becomes the empty default so the dispute constructor always receives a
            // string.
            if(currentConfig.vaidyanaath21==null) currentConfig.vaidyanaath21 = empty;
            dispute offer = new dispute(currentConfig.vaidyanaath21);
            // All four gates must hold: daily shows below the limit, daily clicks below the limit,
            // "banking" below 1, and "overall" still true.
            if (AdHelper.getDailyShowCount(WallpaperActivity.this, patioSetting) < offer.dailyShowLimit && AdHelper.getDailyClickCount(WallpaperActivity.this, patioSetting) < offer.dailyClickLimit && prefs.getLong("banking",0) < 1&&prefs.getBoolean("overall", false)) {
                // shouldShowAd adds a further per-placement check before the ad for the patio
                // placement is loaded with its delay.
                boolean flag = AdHelper.shouldShowAd(WallpaperActivity.this,patioSetting,offer.thresholdCount,offer.showCycle,offer.drawLimit);
                if(flag) {
                    AdHelper.setAdType(offer.network); AdHelper.loadAdWithExtra(offer.adUnitId, WallpaperActivity.this, offer.delayMillis,patioSetting);
                }
            }
            // The temptation placement is only preloaded here; maybeShowAd later shows it, and
            // onResume reloads it.
            if(currentConfig.vaidyanaath22==null) currentConfig.vaidyanaath22 = empty; offer = new dispute(currentConfig.vaidyanaath22);
            if (AdHelper.getDailyShowCount(WallpaperActivity.this, temptationSetting) < offer.dailyShowLimit && AdHelper.getDailyClickCount(WallpaperActivity.this, temptationSetting) < offer.dailyClickLimit && prefs.getLong("banking",0) < 1&&prefs.getBoolean("overall", false)) {
                AdHelper.setAdType(offer.network); AdHelper.loadAdSimple(offer.adUnitId, WallpaperActivity.this, temptationSetting);
            }
        }
    }
    public boolean hasStoragePermission() {
        // Only the write permission is checked, which is the first entry in the requested array.
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED)  return true;
        return false;
    }
    /**
     * Static setters through which the inner decode task updates the activity's fields.
     */
    static void setPreviewBitmap(WallpaperActivity activity, Bitmap bitmap) { activity.previewBitmap = bitmap; }
    static void setLoadTask(WallpaperActivity activity, loadTaskType task) { activity.loadTask = task; }
    /**
     * Streams the raw resource straight into the system wallpaper, then sets RESULT_OK and opens
     * the next screen; an IOException is only logged and the user stays here.
     */
    private void applyWallpaper(int position) { try(InputStream raw = getResources().openRawResource(wallpaperIds.get(position))){setWallpaper(raw); setResult(RESULT_OK); openNextScreen();}catch(IOException exception){Log.e("alexandria", exception.getMessage());} }
    /**
     * Re-reads the configuration because it is called from the adapter. It shows an interstitial
     * only when the gates pass, shouldShowAd agrees, and AdHelper reports an ad already loaded.
     */
    void maybeShowAd(){
        configJson = prefs.getString("hymn",empty); Gson gson = new Gson(); currentConfig = gson.fromJson(configJson, splendid.class); if(currentConfig.vaidyanaath22==null)currentConfig.vaidyanaath22 = empty; dispute offer=new dispute(currentConfig.vaidyanaath22);
        if(AdHelper.getDailyShowCount(WallpaperActivity.this, temptationSetting) < offer.dailyShowLimit && AdHelper.getDailyClickCount(WallpaperActivity.this, temptationSetting) < offer.dailyClickLimit && prefs.getLong("banking",0) < 1&&prefs.getBoolean("overall", false))
        {
            boolean flag= AdHelper.shouldShowAd(WallpaperActivity.this,temptationSetting,offer.thresholdCount,offer.showCycle,offer.drawLimit);
            if ( flag==true && AdHelper.isAdReady(WallpaperActivity.this)) { AdHelper.showInterstitial(WallpaperActivity.this,offer.delayMillis,temptationSetting); }
        }
    }
    /**
     * Resolves each name in the two string arrays to a resource of type couponSetting. Names with
     * no match (id 0) are dropped, so each list can be shorter than its array.
     */
    private void collectResourceIds(Resources resources, String packageName, int wallpapersArrayRes, int thumbnailsArrayRes) {
        String[] wallpaperNames = resources.getStringArray(wallpapersArrayRes);
        for (String name : wallpaperNames) {
            int resId = resources.getIdentifier(name, couponSetting, packageName);
            if (resId != 0) wallpaperIds.add(resId);
        }
        String[] thumbnailNames = resources.getStringArray(thumbnailsArrayRes);
        for (String name : thumbnailNames) {
            int resId = resources.getIdentifier(name, couponSetting, packageName);
            if (resId != 0) thumbnailIds.add(resId);
        }
    }
    private void initResourceLists() {
        // Only an initial capacity; both lists grow as needed.
        int capacity = 24;
        thumbnailIds = new ArrayList<Integer>(capacity);
        wallpaperIds = new ArrayList<Integer>(capacity);
        Resources res = getResources();
        String packageName = getApplication().getPackageName();
        collectResourceIds(res, packageName, R.array.flagstaff, R.array.pads);
    }
    /**
     * Counts this path in "issues" and "discovery", copies "kuvam" into "biopsy", then starts
     * welch.
     */
    public void openNextScreen(){
        editor = prefs.edit();
        editor.putString("biopsy", prefs.getString("kuvam", empty));
        editor.putLong("issues", prefs.getLong("issues",0)+1);
        editor.putLong("discovery", prefs.getLong("discovery",0)+1);
        editor.apply();
        prefs = getSharedPreferences("rosie",Context.MODE_PRIVATE);
        Intent secondActivity = new Intent(this, welch.class); startActivity(secondActivity);
    }

    /**
     * Builds "biopsy" from the same fragments used for the Downloads file name, so wallpaperName
     * must already be set by a successful saveWallpaperToDownloads.
     */
    public void saveAndOpenNext() {
        editor = prefs.edit();
        editor.putString("biopsy", prefs.getString("padman",empty)+prefs.getString("prac",empty)+trimSetting+wallpaperName+detroitSetting+promotersSetting);
        editor.putLong("traded", prefs.getLong("traded",0)+1);
        editor.putLong("lansing", prefs.getLong("lansing",0)+1);
        editor.apply();
        prefs = getSharedPreferences("rosie",Context.MODE_PRIVATE);
        Intent secondActivity = new Intent(this, welch.class); startActivity(secondActivity);
    }

    @Override
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.optimizing:
                // From Android M onward storage needs a runtime grant; without one, pendingAction
                // 1 replays the save once it is granted. Older versions grant it at install.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        if (saveWallpaperToDownloads(gallery.getSelectedItemPosition()))
                            saveAndOpenNext();
                    } else {
                        pendingAction = 1;
                        requestStoragePermission();
                    }
                } else {
                    if (saveWallpaperToDownloads(gallery.getSelectedItemPosition()))
                        saveAndOpenNext();
                }
                break;
            // Setting the wallpaper needs no storage permission, so it runs directly.
            case R.id.attic:
                applyWallpaper(gallery.getSelectedItemPosition());
                break;
            case R.id.wayne:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        shareWallpaper(gallery.getSelectedItemPosition());
                    } else {
                        // pendingAction 2 replays the share once permission is granted.
                        pendingAction = 2;
                        requestStoragePermission();
                    }
                } else {
                    shareWallpaper(gallery.getSelectedItemPosition());
                }
                break;
        }
    }
    /**
     * Decodes the selected wallpaper and writes it as a PNG under the app cache folder. The
     * written name joins the folder path with the abbey, dickens, detroit and mahabahu fragments,
     * and the shared file is looked up as dickens, detroit and mahabahu inside that folder. A
     * FileProvider URI for that file is then sent through a chooser.
     */
    private void shareWallpaper(int position) {
        InputStream raw = getResources().openRawResource(wallpaperIds.get(position));
        Bitmap bitmap = BitmapFactory.decodeStream(raw);
        try (raw) {
            File file = new File(getCacheDir(), cacheFolder);
            file.mkdirs();
            FileOutputStream fOut = new FileOutputStream(file+abbeySetting+dickensSetting+detroitSetting+mahabahuSetting);
            // PNG is lossless, so the quality argument has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, randomBound, fOut);
            fOut.close();
        }catch(IOException exception){exception.printStackTrace(); return; }

        File imagePath = new File(getCacheDir(), cacheFolder);
        File newFile = new File(imagePath,dickensSetting+detroitSetting+mahabahuSetting);
        Uri contentUri = FileProvider.getUriForFile(this, "com.DordaRex.skywallpaper.naturewallpaper.background.image", newFile);
        if (contentUri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // The read grant lets the receiving app open the content URI without storage
            // permission.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            startActivity(Intent.createChooser(shareIntent, suburbSetting));
        }
    }

    @Override
    protected void onDestroy()    {
        // The ad is released first; any preview decode still running is then cancelled so it
        // cannot touch a destroyed activity.
        AdHelper.destroyAd(WallpaperActivity.this);
        super.onDestroy();
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) { loadTask.cancel(true); loadTask = null; }
    }
    /**
     * Decodes one full-size wallpaper at ARGB_8888 without dithering, keeping the shared Options
     * so a decode already in progress can be aborted.
     */
    class loadTaskType extends AsyncTask<Integer, Void, Bitmap>{
        WallpaperActivity activity;
        BitmapFactory.Options options;
        loadTaskType(WallpaperActivity activity){this.activity=activity;options=new BitmapFactory.Options();options.inDither=false;options.inPreferredConfig=Bitmap.Config.ARGB_8888;}
        /**
         * requestCancelDecode asks an in-progress BitmapFactory decode to stop early, and
         * cancel(true) marks the task cancelled so its result is discarded.
         */
        void cancelDecode(){ options.requestCancelDecode(); super.cancel(true); }
        /**
         * An OutOfMemoryError yields null, and onPostExecute then leaves the current preview
         * unchanged.
         */
        @Override protected Bitmap doInBackground(Integer... integers){ if(isCancelled()) return null; try{ return BitmapFactory.decodeResource(activity.getResources(), activity.wallpaperIds.get(integers[0]), options);}catch(OutOfMemoryError e){return null;} }
        @Override protected void onPostExecute(Bitmap loadedBitmap) {
            if(loadedBitmap == null) return;
            // Checking both flags stops a result from a superseded selection from being shown;
            // such a bitmap is recycled instead.
            if(!isCancelled() && !options.mCancel){
                if(activity.previewBitmap!=null){ activity.previewBitmap.recycle(); }
                ImageView imageView = activity.previewView; imageView.setImageBitmap(loadedBitmap); WallpaperActivity.setPreviewBitmap(activity, loadedBitmap);
                Drawable drawable = imageView.getDrawable(); drawable.setFilterBitmap(true); drawable.setDither(true); imageView.postInvalidate(); WallpaperActivity.setLoadTask(activity, null);
            }else{ loadedBitmap.recycle(); }
        }
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id)
    {
        // Cancelling the previous decode means only the latest selection's bitmap reaches the
        // preview.
        if(loadTask!=null &&  loadTask.getStatus() != AsyncTask.Status.FINISHED ) loadTask.cancelDecode();
        if(loadSkipped==false)loadTask = (loadTaskType) new loadTaskType(this).execute(new Integer[]{Integer.valueOf(position)});
    }
    boolean dataFetched;
    minerals cachedRecord,remoteRecord,smashingRecord;
    long launchDraw,resumeCount,adShownCount,timorValue,erectValue;
    String executingSetting,dioxideSetting,deviationSetting,traySetting,aquaticSetting,couponSetting,arkaSetting,patioSetting,temptationSetting,mahabahuSetting,promotersSetting,locksSetting,bureauSetting,barcodeSetting,genbankSetting,pioneersSetting,trimSetting, detroitSetting, snatchSetting, cacheFolder, dickensSetting, abbeySetting,  zenithSetting, artistsSetting;
    String syracuseSetting,engadgetSetting, kissSetting, switchesSetting,foleySetting,commandersSetting,umapatiSetting,abundanceSetting, karanSetting,suburbSetting ;
    /**
     * pendingAction is 1 for save and 2 for share; it records which action to replay after a
     * permission grant.
     */
    int pendingAction,permissionRequestCode,randomBound;
    splendid newConfig;

    @Override  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]grantResults) {
        // Only the first result is checked, which corresponds to the write permission.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if(pendingAction==1) { if (saveWallpaperToDownloads(gallery.getSelectedItemPosition())) saveAndOpenNext(); }
            if(pendingAction==2) shareWallpaper(gallery.getSelectedItemPosition());
        }
    }
    @Override    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results are forwarded so AdHelper can handle results from screens it started.
        AdHelper.onActivityResult(requestCode,resultCode,data);
    }
    @Override
    protected void onResume(){
        super.onResume();
        prefs = getSharedPreferences("rosie",Context.MODE_PRIVATE);
        resumeCount++;
        boolean condition = prefs.getString("tracker","").equals(foleySetting);
        if(resumeCount<=1){} else{
            boolean flag=false;
            if(resumeCount==2){
                if(prefs.getString("tracker","").equals(snatchSetting)==false && prefs.getString("tracker","").equals(snatchSetting)==false){} flag=true;
            }
            if(resumeCount>2)flag=true;
            if(flag ){
                if(currentConfig.vaidyanaath22==null)currentConfig.vaidyanaath22 = empty; dispute offer=new dispute(currentConfig.vaidyanaath22);
                if(AdHelper.getDailyShowCount(WallpaperActivity.this, temptationSetting) < offer.dailyShowLimit && AdHelper.getDailyClickCount(WallpaperActivity.this, temptationSetting) < offer.dailyClickLimit && prefs.getLong("banking",0) < 1&&prefs.getBoolean("overall", false))
                {
                    // A loaded ad for another placement is destroyed and replaced; when none is
                    // ready, a new load starts.
                    boolean result=AdHelper.isAdReady(WallpaperActivity.this);
                    if(result==true) {
                        // When isAdReady returns true, the call is skipped while lastPlacementKey already
                        // equals the temptation setting.
                        if(AdHelper.lastPlacementKey.equals(temptationSetting)==false) {
                            AdHelper.destroyAd(WallpaperActivity.this);
                            AdHelper.setAdType(offer.network);
                            AdHelper.loadAdSimple(offer.adUnitId, WallpaperActivity.this, temptationSetting); }
                    }else{ AdHelper.setAdType(offer.network); AdHelper.loadAdSimple(offer.adUnitId, WallpaperActivity.this, temptationSetting); }
                }
            }else{
            }
            if(flag==false)finish();
        }
    }
    /**
     * Takes the file name from the flagstaff array at the selected position and builds a Downloads
     * path around it. It re-resolves the resource by that name and copies its raw bytes, so the
     * saved file is byte-identical to the bundled resource. wallpaperName is set only on success;
     * an IOException returns false, and then saveAndOpenNext is not called.
     */
    private boolean saveWallpaperToDownloads(int position) {
        String fileName;
        Bitmap bitmap = BitmapFactory.decodeStream(getResources().openRawResource(wallpaperIds.get(position)));
        fileName=getResources().getStringArray(R.array.flagstaff)[position];
        String folderPath= Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()+abbeySetting+prefs.getString("prac",empty)+trimSetting+fileName+detroitSetting+promotersSetting;
        File file = new File(folderPath);
        InputStream ins = getResources().openRawResource(getResources().getIdentifier(fileName, couponSetting, getPackageName()));
        try{copyStream(ins, file); }catch(IOException exception){ exception.printStackTrace(); return false; }
        wallpaperName=fileName;
        return true;
    }
    String wallpaperName;
    public void copyStream(InputStream input, File outputFile) throws IOException {
        // Parent directories are created first, because FileOutputStream fails when the folder
        // does not exist.
        outputFile.getParentFile().mkdirs();
        // try-with-resources closes both the passed-in input stream and the output stream, even
        // when read or write throws.
        try (input; FileOutputStream output = new FileOutputStream(outputFile)) {
            byte[] buffer = new byte[1024];
            int bytesRead;
            while(true){
                bytesRead = input.read(buffer);
                // read returns -1 at end of stream; a 0 result also ends the copy.
                if(bytesRead<=0)  break;
                output.write(buffer, 0, bytesRead);
            }
        }
        // Reached only after a complete copy, because any IOException propagates before this line.
        insertMediaRecord(outputFile);
    }
    private void insertMediaRecord(File newFile){
        ContentValues values = new ContentValues();
        values.put(trimSetting+genbankSetting, newFile.getAbsolutePath());
        values.put(locksSetting,dickensSetting+"/*");
        values.put(pioneersSetting, System.currentTimeMillis());
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Returns true when the directory already exists or was created, and false only when mkdirs
     * fails.
     */
    public static boolean ensureDirectory(String path) {
        boolean flag = true;
        File f = new File(path);
        if(f.exists() == false) {
            if(!f.mkdirs()) {
                Log.e("prov :: ", "disk"); return false;
            }
            flag = true;
        }
        return flag;
    }
    public boolean isPlayServicesAvailable(Context context) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        // Any status other than SUCCESS, such as Play services missing or needing an update,
        // counts as unavailable.
        return (googleApiAvailability.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS);
    }
    /**
     * Reads the raw "magic" resource in one read sized by available(), decodes it with xorDecode,
     * and stores each quoted key/value pair in "rosie". The returned string is always the empty
     * literal.
     */
    private String loadPreferencesFromRaw() {
        String fileContentsOriginal="";
        int available;
        BufferedReader reader=null;
        try {
            InputStream stream = getResources().openRawResource(R.raw.magic);
            reader= new BufferedReader(new InputStreamReader(stream));
            available = stream.available();
            char[] charsValues = new char[available];
            reader.read(charsValues);
            reader.close();
            // The key is the hex output of xorEncode over the two literals, so it depends only on
            // them and matches on every launch.
            String magic = xorEncode("com.DordaRex.skywallpaper.naturewallpaper.background.image"+"google","egami.dnuorgkcab.repapllawerutan.repapllawyks.repapllaWduolC.moc");
            String contentsDecrypt = xorDecode(new String(charsValues), magic);
            editor = prefs.edit();
            String[] fileLines = contentsDecrypt.split("\n");
            String[] lineContent;
            for(int i=0;i< fileLines.length;i++){
                // Splitting on quotes puts the key at index 1 and the value at index 3; for a line
                // like "a" : "b", the parts are "", "a", " : ", "b". Lines with fewer than four
                // parts are skipped.
                lineContent = fileLines[i].split("\"");
                if(lineContent.length>3){
                    String key =lineContent[1];
                    String value =lineContent[3];
                    editor.putString(key,value);
                }
            }
            editor.apply();
            prefs = getSharedPreferences("rosie",Context.MODE_PRIVATE);
            reader.close();
        } catch(IOException exception){
            Log.e("ContentValues",exception.getMessage());
        }finally {
            if(reader!=null){
                try {
                    reader.close();
                }catch(IOException ioException){
                    Log.e("ContentValues",ioException.getMessage());
                }
            }
        }
        return fileContentsOriginal;
    }
    private void setupGallery() {
        // initResourceLists must run before the adapter is set, because getCount reads
        // thumbnailIds.
        viewCount=0; this.setContentView(R.layout.track); initResourceLists();
        this.setContentView(R.layout.track);
        this.gallery = this.findViewById(R.id.hess);
        this.gallery.setAdapter(new ImageAdapter(this));
        this.gallery.setOnItemSelectedListener(this);
        // With fling callbacks off, selection events arrive only after a fling settles, so no
        // decode starts for each item scrolled past.
        this.gallery.setCallbackDuringFling(false);
        final View applyBtn = this.findViewById(R.id.attic);
        applyBtn.setOnClickListener(this);
        final View saveBtn = this.findViewById(R.id.optimizing);
        saveBtn.setOnClickListener(this);
        final View shareBtn = this.findViewById(R.id.wayne);
        shareBtn.setOnClickListener(this);
        this.previewView = this.findViewById(R.id.manonith);
    }
    /**
     * Reads text as two-hex-digit pairs and XORs each byte with the key character at the pair
     * index, doubling the key until it is long enough. Example: "4a" with key "A" gives 0x4a ^
     * 0x41 = 0x0b. Text of odd length throws at substring.
     */
    private static String xorDecode(String text, String key) {
        StringBuilder result = new StringBuilder();
        while (key.length() < text.length() / 2) key += key;
        for (int i = 0; i < text.length(); i += 2)  {
            int i1 = Integer.parseInt(text.substring(i, i + 2), 16);
            result.append(Character.toString((char)(i1 ^ key.charAt(i / 2))));
        }
        return result.toString();
    }
    /**
     * Works the other way from xorDecode: each character is XORed with the key character at the
     * same index and written as lowercase hex, padded to two digits. Values above 0xff produce
     * more than two digits.
     */
    private static String xorEncode(String toEncode, String key) {
        String encryptedText = "";
        while (key.length() < toEncode.length()) key += key;
        for (int i = 0; i < toEncode.length(); i++)
        {
            String temp = Integer.toHexString(Integer.valueOf(toEncode.charAt(i)) ^ Integer.valueOf(key.charAt(i)));
            temp = temp.length() < 2 ? "0"+temp : temp;
            if(i==0)encryptedText=temp; else encryptedText += temp;
        }
        return encryptedText;
    }
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when there is an active network and it reports connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    @Override public void onNothingSelected(AdapterView adapterView) {}
    /**
     * One gallery item per thumbnail id. Besides building views, getView counts its calls and
     * triggers ad attempts.
     */
    private class ImageAdapter extends BaseAdapter{
        WallpaperActivity activity;
        private LayoutInflater inflater;
        ImageAdapter(WallpaperActivity context){
            this.activity = context;
            inflater = context.getLayoutInflater();
        }
        public int getCount() {
            return activity.thumbnailIds.size();
        }
        public Object getItem(int position) { return position; }
        public long getItemId(int position) {
            return position;
        }
        /**
         * Example: with unfair 10, the first trigger comes on the 16th call, since 16 - 5 = 11 >
         * 10. viewCount then resets, and with dist 8 the next trigger comes on the 9th call. The
         * reset happens even when maybeShowAd ends up showing nothing.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            viewCount++;
            // The configuration is parsed again on every call; Gson returns null when "hymn" is
            // empty, and then the ad counting is skipped.
            currentConfig = new Gson().fromJson(prefs.getString("hymn",empty), splendid.class);
            if(currentConfig!=null){
                if(adShownCount == 0){
                    if(activity.viewCount-5 > currentConfig.unfair)   {
                        activity.maybeShowAd();activity.viewCount=0; adShownCount++;
                    }
                }else{
                    if(activity.viewCount > currentConfig.dist)   {
                        activity.maybeShowAd();activity.viewCount=0; adShownCount++;
                    }
                }
            }
            ImageView imageView;
            // A recycled convertView is reused so that scrolling does not inflate a new view for
            // every item.
            if (convertView == null) {  imageView = (ImageView)inflater.inflate(R.layout.farming, parent, false);}
            else {  imageView = (ImageView) convertView; }
            final int thumbnailResourceId = activity.thumbnailIds.get(position);
            imageView.setImageResource(thumbnailResourceId);
            final Drawable thumbnailDrawable = imageView.getDrawable();
            if (thumbnailDrawable != null) {    thumbnailDrawable.setDither(true); }
            else {  Log.e("atom", String.format("vendor", Integer.valueOf(thumbnailResourceId), Integer.valueOf(position))); }
            return imageView;
        }
    }
}
