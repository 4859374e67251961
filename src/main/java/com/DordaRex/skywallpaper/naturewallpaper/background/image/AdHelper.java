/*
 * Loads and shows full-screen interstitial ads from one of three SDKs: Google Mobile Ads, the
 * Facebook ads SDK, or Unity Ads. The SDK is chosen by comparing the lowercase adType with network
 * names that init reads from the "rosie" shared preferences. All state is static and shared, so
 * setAdType and init must run before any load; the load methods call adType.equals and build keys
 * from dateSeparator and emptyValue. loadAdWithExtra fills a primary slot and shows it as soon as
 * it loads, while loadAdSimple fills an alternate slot that isAdReady polls and showInterstitial
 * shows later. Shows and clicks are counted per day under dated preference keys, which
 * getDailyShowCount and getDailyClickCount read back.
 */
package com.DordaRex.skywallpaper.naturewallpaper.background.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAds.FinishState;
import com.unity3d.ads.UnityAds.UnityAdsError;

import java.sql.Date;

/**
 * Never instantiated; every member is static. Each new load overwrites currentActivity,
 * toastContext and the placement fields, and listeners from an earlier load read those shared
 * fields when their callbacks fire.
 */
public class AdHelper {
    /**
     * Lowercased by setAdType. String.equals is case-sensitive, so a network name stored in
     * preferences with any uppercase letter never matches.
     */
    private static String adType;
    private static Activity currentActivity;
    /**
     * Primary slots: filled by loadAdWithExtra and shown by showLoadedAd when showOnLoad is true.
     */
    private static com.google.android.gms.ads.InterstitialAd admobInterstitial;
    private static InterstitialAd facebookInterstitial;
    /**
     * Set by showInterstitial; it is the activity that starts the result activity when a delay is
     * given.
     */
    private static Activity pendingActivity;
    private static Context appContext;
    private static SharedPreferences prefs;
    private static String admobType;
    private static String facebookType;
    /**
     * Raised by both load methods and set to 0 only in the first init; isAdReady reports false
     * while it is 0.
     */
    private static int loadCount;
    /**
     * placementKey names the primary load and is what its listeners append to click keys.
     * lastPlacementKey is overwritten by both load methods.
     */
    public static String lastPlacementKey;
    public static String placementKey;
    /**
     * Picks the slot that showLoadedAd uses: true after showAdFromLoad (primary), false after
     * showInterstitial (alternate). Because onActivityResult shows later, whichever show method
     * ran last decides the slot.
     */
    private static boolean showOnLoad;

    /**
     * Alternate slots: filled by loadAdSimple, checked by isAdReady and shown after
     * showInterstitial.
     */
    public static com.google.android.gms.ads.InterstitialAd admobInterstitialAlt;
    private static InterstitialAd facebookInterstitialAlt;
    /**
     * The activity of the latest load. Listener toasts use it, so a toast from an old load appears
     * with the newest activity's context.
     */
    private static Context toastContext;
    public static String placementName;
    public static String lastPlacementName;
    private static String unityType;

    /**
     * Both Unity pairs are reset to empty before each split, so a malformed id leaves them empty
     * rather than holding the previous load's values.
     */
    public static String unityGameId="";
    public static String unityPlacementId="";

    public static String unityPlacementIdAlt="";
    public static String unityGameIdAlt="";

    private static AdRequest adRequest;
    /**
     * Set to "-" in init and removed from java.sql.Date's yyyy-mm-dd text, so dated keys carry the
     * local date as yyyymmdd.
     */
    private static String dateSeparator;
    private static String emptyValue;
    private static String lodgingDefault;
    private static String logSuffix;
    /**
     * Parsed in init from the "lodging" preference. Both show methods use it for
     * startActivityForResult, and onActivityResult matches against it.
     */
    private static int requestCode;

    /**
     * A null argument throws NullPointerException here; nothing catches it.
     */
    public static void setAdType(String ad){
        adType=ad.toLowerCase();
    }

    public static void init(Activity activity){
        // The toasts of isAdReady and showLoadedAd use appContext, so it is set on every call.
        appContext = activity.getApplicationContext();
        // The rest runs only once per process, because facebookType is non-null after the first
        // pass. Later calls keep the cached pref values even if the prefs change.
        if(facebookType==null) {
            // Each later method reopens this same preferences file itself, so prefs always points
            // at "rosie" no matter which activity opened it.
            prefs=activity.getSharedPreferences("rosie", Context.MODE_PRIVATE);
            loadCount=0;
            emptyValue="";
            logSuffix=prefs.getString("syracuse",emptyValue);
            lodgingDefault=prefs.getString("deviation",emptyValue);
            facebookType=prefs.getString("heroin",emptyValue);
            admobType=prefs.getString("converse",emptyValue);
            unityType=prefs.getString("shubha",emptyValue);
            // Falls back to the "deviation" value when "lodging" is absent. Integer.parseInt
            // throws NumberFormatException unless the string is a plain integer, for example when
            // both are empty, and init does not catch it.
            requestCode=Integer.parseInt(prefs.getString("lodging",lodgingDefault));
            // Assigned only here. The daily counters build keys with String.replace, which throws
            // NullPointerException on a null target, so they need init to have run first.
            dateSeparator="-";
        }
    }

    /**
     * Key is "chitrarath" + yyyymmdd + placementKey, so the count starts again at 0 each local
     * calendar day; for placement "home" the key ends in the date digits then "home". Older dated
     * keys stay in the file. The result is 0 when nothing has been stored for today.
     */
    public static long getDailyShowCount(Activity activity,String placementKey){
        String currentDate=new Date(System.currentTimeMillis()).toString();
        String dailyShowKey="chitrarath"+currentDate.replace(dateSeparator,emptyValue)+placementKey;
        prefs=activity.getSharedPreferences("rosie", Context.MODE_PRIVATE);
        return prefs.getLong(dailyShowKey,0);
    }

    /**
     * Same scheme as getDailyShowCount with the "heritage" prefix. The ad listeners in both load
     * methods raise these values.
     */
    public static long getDailyClickCount(Activity activity,String placementKey){
        String currentDate=new Date(System.currentTimeMillis()).toString();
        String dailyClickKey="heritage"+currentDate.replace(dateSeparator,emptyValue)+placementKey;
        prefs=activity.getSharedPreferences("rosie", Context.MODE_PRIVATE);
        return prefs.getLong(dailyClickKey,0);
    }

    /**
     * Returns true when the call count for the placement is above thresholdCount, falls on a cycle
     * of showCycle, and the launch draw is below drawLimit. Example with threshold 2 and cycle 3:
     * calls 1 and 2 give false, call 3 (diff 0) true, calls 4 and 5 false, call 6 true. A
     * showCycle of 0 throws ArithmeticException from the long remainder. A null argument throws
     * NullPointerException on unboxing.
     */
    public static Boolean shouldShowAd(Activity activity, String placementKey, Long thresholdCount, Long showCycle, Long drawLimit){
        prefs=activity.getSharedPreferences("rosie", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        String placementFrequencyKey="syntax"+placementKey;
        // Incremented and stored on every call, even when the result is false. The key has no
        // date, so the count carries across days and launches.
        Long placementFrequencyCount=prefs.getLong(placementFrequencyKey,0)+1;
        editor.putLong(placementFrequencyKey,placementFrequencyCount);
        editor.apply();

        prefs=activity.getSharedPreferences("rosie", Context.MODE_PRIVATE);
        // The draw limit is compared with this launch's draw for the placement, not with the dated
        // click keys that the ad listeners increment.
        Long launchDraw=prefs.getLong("recognise"+placementKey,0);
        // Negative until the count passes the threshold. The first test in the condition runs
        // before the remainder, so a negative diff cannot qualify.
        Long countDiff=placementFrequencyCount-thresholdCount-1;

        Boolean qualified = false;
        if(placementFrequencyCount>thresholdCount && countDiff%showCycle ==0 && launchDraw < drawLimit ) {
                qualified = true;
        }
        return qualified;
    }

    /**
     * Creates a fresh ad object in the primary slot for the matching SDK and starts loading it. If
     * adType matches none of the three names, nothing is loaded and nothing is reported.
     */
    public static void loadAdWithExtra(String placementId, Activity activity,Long delayMillis,String placementKey){
        prefs=activity.getSharedPreferences("rosie", Context.MODE_PRIVATE);
        try{
            // These fields are set before the SDK branch so that listener callbacks, which run
            // later, read this load's activity and placement.
            currentActivity=activity;
            toastContext = activity;
            AdHelper.placementKey = placementKey;
            lastPlacementKey = placementKey;
            loadCount++;

            // adType is null when setAdType was never called; the NullPointerException is caught
            // below.
            if(adType.equals(admobType)) {
                admobInterstitial = new com.google.android.gms.ads.InterstitialAd(activity);
                admobInterstitial.setAdUnitId(placementId);
                adRequest = new AdRequest.Builder().build();
                admobInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                    }
                    @Override
                    public void onAdLoaded() {
                        if(admobInterstitial!= null){
                            // Reads currentActivity when the callback fires, so a later load's
                            // activity is used if one happened meanwhile. delayMillis and
                            // placementKey are this call's captured parameters.
                            showAdFromLoad(currentActivity,delayMillis,placementKey);
                        }
                    }
                    @Override
                    public void onAdFailedToLoad(int failureCode) {
                        System.out.println(failureCode+logSuffix);
                        // The boolean "italy" preference gates every toast in this class. When it
                        // is false, failures are only printed or logged.
                        if(prefs.getBoolean("italy",false))Toast.makeText(toastContext,failureCode+logSuffix, Toast.LENGTH_LONG).show();
                    }
                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdLeftApplication(){
                        // Leaving the app from the ad counts as a click. The counter is raised
                        // under two dated "heritage" keys, one ending in the static placementKey
                        // and one ending in the "fairly" preference value. For example, clicks on
                        // placements "home" and "grid" raise separate first keys but the same
                        // second key.
                        SharedPreferences.Editor editor = prefs.edit();
                        String currentDate=new Date(System.currentTimeMillis()).toString();
                        String dailyClickKey="heritage"+currentDate.replace(dateSeparator,emptyValue)+AdHelper.placementKey;
                        Long dailyClickCount=prefs.getLong(dailyClickKey,0);
                        dailyClickCount++;
                        editor.putLong(dailyClickKey,dailyClickCount);

                        String dailyUserClickKey="heritage"+currentDate.replace(dateSeparator,emptyValue)+prefs.getString("fairly",emptyValue);
                        Long dailyUserClickCount=prefs.getLong(dailyUserClickKey,0);
                        dailyUserClickCount++;
                        editor.putLong(dailyUserClickKey,dailyUserClickCount);
                        editor.apply();
                        // Switches prefs to currentActivity's handle. The file is the same "rosie"
                        // file as before.
                        prefs=currentActivity.getSharedPreferences("rosie", Context.MODE_PRIVATE);
                    }
                });
                admobInterstitial.loadAd(adRequest);
            }else if(adType.equals(facebookType)) {
                // Unlike the Google branch, onAdLoaded here calls show directly and does not pass
                // through showAdFromLoad. Loaded ads from this SDK therefore add no daily show
                // count and ignore delayMillis.
                facebookInterstitial = new InterstitialAd(activity, placementId);
                facebookInterstitial.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial displayed callback
                    }
                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Interstitial dismissed callback
                    }
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                        System.out.println(adError.getErrorMessage());
                        // Shows the SDK's error message without logSuffix, unlike the Google
                        // failure toast.
                        if(prefs.getBoolean("italy",false))Toast.makeText(toastContext,adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                    }
                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Interstitial ad is loaded and ready to be displayed
                        // Show the ad
                        if(facebookInterstitial!= null){
                            facebookInterstitial.show();
                        }
                    }
                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                        SharedPreferences.Editor editor = prefs.edit();
                        String currentDate=new Date(System.currentTimeMillis()).toString();
                        String dailyClickKey="heritage"+currentDate.replace(dateSeparator,emptyValue)+AdHelper.placementKey;
                        Long dailyClickCount=prefs.getLong(dailyClickKey,0);
                        dailyClickCount++;
                        editor.putLong(dailyClickKey,dailyClickCount);

                        String dailyUserClickKey="heritage"+currentDate.replace(dateSeparator,emptyValue)+prefs.getString("fairly",emptyValue);
                        Long dailyUserClickCount=prefs.getLong(dailyUserClickKey,0);
                        dailyUserClickCount++;
                        editor.putLong(dailyUserClickKey,dailyUserClickCount);
                        editor.apply();
                        // Same two-key click count as the Google listener, triggered here by the
                        // SDK's click callback.
                        prefs=currentActivity.getSharedPreferences("rosie", Context.MODE_PRIVATE);
                    }
                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                    }
                });
                facebookInterstitial.loadAd();
            }else if(adType.equals(unityType)){
                // Unity ids come as "gameId#placementId"
                String[] unityIds=placementId.split("#");
                unityGameId="";
                unityPlacementId="";
                if(unityIds.length==2) {
                    unityGameId = unityIds[0];
                    unityPlacementId = unityIds[1];
                    // When the placement is already ready, this call neither initializes nor
                    // shows. Unity ads from this path appear only through onUnityAdsReady after an
                    // initialize call.
                    if(!UnityAds.isReady(unityPlacementId)) {
                        // The last argument is the SDK's test-mode flag, taken from the same
                        // "italy" preference that gates toasts.
                        UnityAds.initialize(currentActivity, unityGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String s) {
                                // Only the placement parsed by this load is shown. Like the
                                // Facebook branch, it skips showAdFromLoad and its show count.
                                if (s.equals(unityPlacementId)) {
                                    UnityAds.show(currentActivity, unityPlacementId);
                                }
                            }

                            @Override
                            public void onUnityAdsStart(String s) {

                            }

                            @Override
                            public void onUnityAdsFinish(String s, FinishState finishState) {
                                // COMPLETED and ERROR both raise the dated click keys, SKIPPED
                                // leaves them unchanged, and any other state is ignored.
                                if(finishState== FinishState.COMPLETED){
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String currentDate=new Date(System.currentTimeMillis()).toString();
                                    String dailyClickKey="heritage"+currentDate.replace(dateSeparator,emptyValue)+AdHelper.placementKey;
                                    Long dailyClickCount=prefs.getLong(dailyClickKey,0);
                                    dailyClickCount++;
                                    editor.putLong(dailyClickKey,dailyClickCount);

                                    String dailyUserClickKey="heritage"+currentDate.replace(dateSeparator,emptyValue)+prefs.getString("fairly",emptyValue);
                                    Long dailyUserClickCount=prefs.getLong(dailyUserClickKey,0);
                                    dailyUserClickCount++;
                                    editor.putLong(dailyUserClickKey,dailyUserClickCount);
                                    editor.apply();
                                    prefs=currentActivity.getSharedPreferences("rosie", Context.MODE_PRIVATE);
                                }else if(finishState== FinishState.SKIPPED){

                                }else if(finishState== FinishState.ERROR){
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String currentDate=new Date(System.currentTimeMillis()).toString();
                                    String dailyClickKey="heritage"+currentDate.replace(dateSeparator,emptyValue)+AdHelper.placementKey;
                                    Long dailyClickCount=prefs.getLong(dailyClickKey,0);
                                    dailyClickCount++;
                                    editor.putLong(dailyClickKey,dailyClickCount);

                                    String dailyUserClickKey="heritage"+currentDate.replace(dateSeparator,emptyValue)+prefs.getString("fairly",emptyValue);
                                    Long dailyUserClickCount=prefs.getLong(dailyUserClickKey,0);
                                    dailyUserClickCount++;
                                    editor.putLong(dailyUserClickKey,dailyUserClickCount);
                                    editor.apply();
                                    prefs=currentActivity.getSharedPreferences("rosie", Context.MODE_PRIVATE);
                                }
                            }
                            @Override
                            public void onUnityAdsError(UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                // Toasts the SDK's message string; unityAdsError itself is not
                                // used.
                                if(prefs.getBoolean("italy",false))Toast.makeText(toastContext,s, Toast.LENGTH_LONG).show();
                            }
                        },prefs.getBoolean("italy",false));
                    }
                }else{
                    // Toast text is read from the "subrata" preference.
                    if(prefs.getBoolean("italy",false))Toast.makeText(toastContext,prefs.getString("subrata",emptyValue), Toast.LENGTH_LONG).show();
                }
            }
        }catch(Exception ex){
            // Catches any failure in the setup above, such as a null adType or a bad ad unit id,
            // so the caller never sees it.
            System.out.println(ex.getMessage());
            if(prefs.getBoolean("italy",false))Toast.makeText(toastContext,ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fills the alternate slot and only loads it; showing is left to showInterstitial once
     * isAdReady reports true. Click keys from these listeners end in placementName, not
     * placementKey.
     */
    public static void loadAdSimple(String placementId, Activity activity,String placementName){
        prefs=activity.getSharedPreferences("rosie", Context.MODE_PRIVATE);
        try {
            currentActivity = activity;
            toastContext = activity;
            AdHelper.placementName = placementName;
            // Updates lastPlacementKey but leaves placementKey alone, so pending primary listeners
            // keep counting under their own placement.
            AdHelper.lastPlacementKey = placementName;
            loadCount++;

            if (adType.equals(admobType)) {
                admobInterstitialAlt = new com.google.android.gms.ads.InterstitialAd(activity);
                admobInterstitialAlt.setAdUnitId(placementId);
                adRequest = new AdRequest.Builder().build();
                admobInterstitialAlt.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                    }

                    // Left empty on purpose for this path: a loaded ad waits in
                    // admobInterstitialAlt until showLoadedAd runs with showOnLoad false.
                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdFailedToLoad(int failureCode) {
                        // Unlike loadAdWithExtra, failures here go to the Android log under tag
                        // "irumporai".
                        Log.e("irumporai", failureCode + logSuffix);

                        if (prefs.getBoolean("italy", false))
                            Toast.makeText(toastContext, failureCode + logSuffix, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdLeftApplication() {
                        SharedPreferences.Editor editor = prefs.edit();
                        String currentDate = new Date(System.currentTimeMillis()).toString();
                        String dailyClickKey = "heritage" + currentDate.replace(dateSeparator, emptyValue) + AdHelper.placementName;
                        Long dailyClickCount = prefs.getLong(dailyClickKey, 0);
                        dailyClickCount++;
                        editor.putLong(dailyClickKey, dailyClickCount);

                        String dailyUserClickKey = "heritage" + currentDate.replace(dateSeparator, emptyValue) + prefs.getString("fairly", emptyValue);
                        Long dailyUserClickCount = prefs.getLong(dailyUserClickKey, 0);
                        dailyUserClickCount++;
                        editor.putLong(dailyUserClickKey, dailyUserClickCount);
                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("rosie", Context.MODE_PRIVATE);
                    }
                });
                admobInterstitialAlt.loadAd(adRequest);
            }else if(adType.equals(facebookType)) {
                facebookInterstitialAlt = new InterstitialAd(activity, placementId);
                facebookInterstitialAlt.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial displayed callback
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Interstitial dismissed callback
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                        Log.e("irumporai", adError.getErrorMessage() + logSuffix);
                        if (prefs.getBoolean("italy", false))
                            Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                    }

                    // The ad is kept loaded and not shown; isAdReady checks it through isAdLoaded.
                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Interstitial ad is loaded and ready to be displayed
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                        SharedPreferences.Editor editor = prefs.edit();
                        String currentDate = new Date(System.currentTimeMillis()).toString();
                        String dailyClickKey = "heritage" + currentDate.replace(dateSeparator, emptyValue) + AdHelper.placementName;
                        Long dailyClickCount = prefs.getLong(dailyClickKey, 0);
                        dailyClickCount++;
                        editor.putLong(dailyClickKey, dailyClickCount);

                        String dailyUserClickKey = "heritage" + currentDate.replace(dateSeparator, emptyValue) + prefs.getString("fairly", emptyValue);
                        Long dailyUserClickCount = prefs.getLong(dailyUserClickKey, 0);
                        dailyUserClickCount++;
                        editor.putLong(dailyUserClickKey, dailyUserClickCount);
                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("rosie", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                    }
                });
                facebookInterstitialAlt.loadAd();
            }else if(adType.equals(unityType)){
                // Unity ids come as "gameId#placementId"
                String[] unityIds=placementId.split("#");
                unityGameIdAlt="";
                unityPlacementIdAlt="";
                if(unityIds.length==2) {
                    unityGameIdAlt = unityIds[0];
                    unityPlacementIdAlt = unityIds[1];
                    if(!UnityAds.isReady(unityPlacementIdAlt)) {
                        UnityAds.initialize(currentActivity, unityGameIdAlt, new IUnityAdsListener() {
                            // Nothing is shown when the placement becomes ready; showLoadedAd
                            // shows unityPlacementIdAlt later.
                            @Override
                            public void onUnityAdsReady(String s) {
                            }

                            @Override
                            public void onUnityAdsStart(String s) {

                            }

                            @Override
                            public void onUnityAdsFinish(String s, FinishState finishState) {
                                // Same counting rule as the primary Unity listener: COMPLETED and
                                // ERROR raise both dated click keys, keyed by placementName.
                                if(finishState== FinishState.COMPLETED){
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String currentDate=new Date(System.currentTimeMillis()).toString();
                                    String dailyClickKey="heritage"+currentDate.replace(dateSeparator,emptyValue)+AdHelper.placementName;
                                    Long dailyClickCount=prefs.getLong(dailyClickKey,0);
                                    dailyClickCount++;
                                    editor.putLong(dailyClickKey,dailyClickCount);

                                    String dailyUserClickKey="heritage"+currentDate.replace(dateSeparator,emptyValue)+prefs.getString("fairly",emptyValue);
                                    Long dailyUserClickCount=prefs.getLong(dailyUserClickKey,0);
                                    dailyUserClickCount++;
                                    editor.putLong(dailyUserClickKey,dailyUserClickCount);
                                    editor.apply();
                                    prefs=currentActivity.getSharedPreferences("rosie", Context.MODE_PRIVATE);
                                }else if(finishState== FinishState.SKIPPED){

                                }else if(finishState== FinishState.ERROR){
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String currentDate=new Date(System.currentTimeMillis()).toString();
                                    String dailyClickKey="heritage"+currentDate.replace(dateSeparator,emptyValue)+AdHelper.placementName;
                                    Long dailyClickCount=prefs.getLong(dailyClickKey,0);
                                    dailyClickCount++;
                                    editor.putLong(dailyClickKey,dailyClickCount);

                                    String dailyUserClickKey="heritage"+currentDate.replace(dateSeparator,emptyValue)+prefs.getString("fairly",emptyValue);
                                    Long dailyUserClickCount=prefs.getLong(dailyUserClickKey,0);
                                    dailyUserClickCount++;
                                    editor.putLong(dailyUserClickKey,dailyUserClickCount);
                                    editor.apply();
                                    prefs=currentActivity.getSharedPreferences("rosie", Context.MODE_PRIVATE);
                                }
                            }
                            @Override
                            public void onUnityAdsError(UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if(prefs.getBoolean("italy",false))Toast.makeText(toastContext,s, Toast.LENGTH_LONG).show();
                            }
                        },prefs.getBoolean("italy",false));
                    }
                }
            } else {
                if (prefs.getBoolean("italy", false))
                    Toast.makeText(toastContext, toastContext.getSharedPreferences("rosie", Context.MODE_PRIVATE).getString("subrata", emptyValue), Toast.LENGTH_LONG).show();
            }
        }catch(Exception ex){
            // Reports the exception both to standard output and to the Android log, then toasts it
            // when "italy" is set.
            System.out.println(ex.getMessage());
            Log.e("irumporai", ex.getMessage()+logSuffix);
            if(prefs.getBoolean("italy",false))Toast.makeText(toastContext,ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Checks only the alternate slot filled by loadAdSimple, never the primary one. It returns
     * false before any load, for a null activity, or when the caller's activity class differs from
     * the loading activity's class. Failures also return false.
     */
    public static boolean isAdReady(Activity activity){
        if(currentActivity==null)return false;
        if(activity==null)return false;
        prefs=activity.getSharedPreferences("rosie", Context.MODE_PRIVATE);
        // Compares class names, not instances, so a recreated instance of the same activity class
        // still passes.
        if(!currentActivity.getLocalClassName().equals(activity.getLocalClassName()))return false;
        try {
            if(loadCount==0)return false;
            if(adType.equals(admobType)) {
                if(admobInterstitialAlt==null)return false;
                return admobInterstitialAlt.isLoaded();
            }else if(adType.equals(facebookType)) {
                if(facebookInterstitialAlt==null)return false;
                return facebookInterstitialAlt.isAdLoaded();
            }else if(adType.equals(unityType)){
                // Reports whatever Unity says for the alternate placement id, which is empty when
                // the last alternate id was malformed.
                return UnityAds.isReady(unityPlacementIdAlt);
            }
            else {
                // adType matched no SDK; the "subrata" toast uses appContext, which init and
                // showInterstitial keep set.
                if(prefs.getBoolean("italy",false))Toast.makeText(appContext,prefs.getString("subrata",emptyValue), Toast.LENGTH_LONG).show();
                return false;
            }

        }catch(Exception ex){
            Log.e("irumporai", ex.getMessage()+logSuffix);
            if(prefs.getBoolean("italy",false))Toast.makeText(appContext,ex.getMessage(), Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * Shows the alternate slot. It returns early with a "possession" toast when the caller's
     * activity class differs from the loading activity's class. A null currentActivity throws
     * inside the try and is only logged.
     */
    public static void showInterstitial(Activity activity,long delayMillis,String placementKey){
        prefs=activity.getSharedPreferences("rosie", Context.MODE_PRIVATE);
        // Set before anything else, so even an early return points showLoadedAd at the alternate
        // slot.
        showOnLoad=false;
        try {
            pendingActivity=activity;
            appContext = activity.getApplicationContext();

            if(!currentActivity.getLocalClassName().equals(pendingActivity.getLocalClassName())){
                if(prefs.getBoolean("italy",false))Toast.makeText(appContext,prefs.getString("possession",emptyValue), Toast.LENGTH_LONG).show();
                return;
            }

            lastPlacementName = placementKey;
            // The show is counted here, before any ad appears. It stays counted even if the result
            // activity never returns RESULT_OK or the slot turns out empty.
            SharedPreferences.Editor editor = prefs.edit();
            String currentDate=new Date(System.currentTimeMillis()).toString();
            String dailyShowKey="chitrarath"+currentDate.replace(dateSeparator,emptyValue)+placementKey;
            Long dailyShowCount=prefs.getLong(dailyShowKey,0);
            dailyShowCount++;
            editor.putLong(dailyShowKey,dailyShowCount);

            // Second dated key, ending in the "fairly" preference value, so shows from every
            // placement add to one shared daily total.
            String dailyUserShowKey="chitrarath"+currentDate.replace(dateSeparator,emptyValue)+prefs.getString("fairly",emptyValue);
            Long dailyUserShowCount=prefs.getLong(dailyUserShowKey,0);
            dailyUserShowCount++;
            editor.putLong(dailyUserShowKey,dailyUserShowCount);
            editor.apply();
            prefs=activity.getSharedPreferences("rosie",Context.MODE_PRIVATE);
            // A nonzero delayMillis first opens the avon activity for a result. The ad is then
            // shown only if onActivityResult later gets requestCode with RESULT_OK. With zero, the
            // ad is shown at once.
            if(delayMillis!=0){
                Intent intent= new Intent(appContext, avon.class);
                // The delay and the "affected" preference string are passed as extras named
                // "pathology" and "affected".
                intent.putExtra("pathology",delayMillis);
                intent.putExtra("affected",prefs.getString("affected",emptyValue));
                pendingActivity.startActivityForResult(intent,requestCode);
            }else {
                showLoadedAd();
            }
        }catch(Exception ex){
            Log.e("irumporai", ex.getMessage()+logSuffix);
            if(prefs.getBoolean("italy",false))Toast.makeText(appContext,ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Called from the primary Google listener once its ad loads, with showOnLoad true so the
     * primary slot is shown. It does not compare activity classes the way showInterstitial does.
     */
    public static void showAdFromLoad(Activity activity,long delayMillis,String placementKey){
        prefs=activity.getSharedPreferences("rosie", Context.MODE_PRIVATE);
        showOnLoad=true;
        try {
            lastPlacementName = placementKey;
            SharedPreferences.Editor editor = prefs.edit();
            String currentDate=new Date(System.currentTimeMillis()).toString();
            String dailyShowKey="chitrarath"+currentDate.replace(dateSeparator,emptyValue)+placementKey;
            Long dailyShowCount=prefs.getLong(dailyShowKey,0);
            dailyShowCount++;
            editor.putLong(dailyShowKey,dailyShowCount);

            String dailyUserShowKey="chitrarath"+currentDate.replace(dateSeparator,emptyValue)+prefs.getString("fairly",emptyValue);
            Long dailyUserShowCount=prefs.getLong(dailyUserShowKey,0);
            dailyUserShowCount++;
            editor.putLong(dailyUserShowKey,dailyUserShowCount);
            editor.apply();
            prefs=activity.getSharedPreferences("rosie",Context.MODE_PRIVATE);
            if(delayMillis!=0){
                // With a delay, "tracker" first takes the "snatch" preference value. showLoadedAd
                // replaces it with the "bureau" value only if it actually shows an ad.
                prefs.edit().putString("tracker",prefs.getString("snatch",emptyValue)).apply();
                Intent intent= new Intent(toastContext, avon.class);
                intent.putExtra("pathology",delayMillis);
                intent.putExtra("affected",prefs.getString("affected",emptyValue));
                // Launched from currentActivity, so that activity receives the result, and that
                // result has to reach onActivityResult for the ad to appear.
                currentActivity.startActivityForResult(intent,requestCode);
            }else {
                showLoadedAd();
            }
        }catch(Exception ex){
            if(prefs.getBoolean("italy",false))Toast.makeText(toastContext,ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Releases both slots of the current SDK. Google ads are only dereferenced. Facebook ads get
     * destroy() but keep their references, so later null checks still see objects. The activity
     * argument is used only for toasts. A null adType does nothing.
     */
    public static void destroyAd(Activity activity){
        try {
            if(adType!= null) {
                if (adType.equals(admobType)) {
                    if (admobInterstitialAlt != null) {
                        admobInterstitialAlt = null;
                    }
                    if (admobInterstitial != null) {
                        admobInterstitial = null;
                    }
                } else if (adType.equals(facebookType)) {
                    if (facebookInterstitialAlt != null) {
                        facebookInterstitialAlt.destroy();
                    }
                    if (facebookInterstitial != null) {
                        facebookInterstitial.destroy();
                    }
                } else if (adType.equals(unityType)) {
                    //Nothing to do
                } else {
                    if (prefs.getBoolean("italy", false))
                        Toast.makeText(activity, prefs.getString("subrata", emptyValue), Toast.LENGTH_LONG).show();
                }
            }
        }catch(Exception ex){
            Log.e("irumporai", ex.getMessage());
            if(prefs.getBoolean("italy",false))Toast.makeText(activity,ex.getMessage(), Toast.LENGTH_LONG).show();
        }
     }

    /**
     * Only a matching request code together with RESULT_OK shows the ad. Any other result is
     * ignored, although the show was already counted by the method that started the activity.
     */
    static void onActivityResult(int reqCode,int resultCode,Intent data) {
        if (reqCode == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                showLoadedAd();
            }
        }
    }

    /**
     * Uses whatever prefs was set to last and the slot chosen by showOnLoad. An empty Google or
     * Facebook slot is skipped without a toast and leaves "tracker" unchanged. The Unity branch
     * always writes "tracker" and calls show, even with an empty placement id.
     */
    static void showLoadedAd() {
        try{
            // The "bureau" value is written to "tracker" just before each show call below.
            String key=prefs.getString("bureau",emptyValue);
            if(adType.equals(admobType)) {
                if(showOnLoad){
                    if(admobInterstitial!= null) {
                        prefs.edit().putString("tracker", key).apply();
                        admobInterstitial.show();
                    }
                }else{
                    if(admobInterstitialAlt!= null) {
                        prefs.edit().putString("tracker", key).apply();
                        admobInterstitialAlt.show();
                    }
                }
            }else if(adType.equals(facebookType)) {
                if(showOnLoad){
                    if(facebookInterstitial!= null) {
                        prefs.edit().putString("tracker", key).apply();
                        facebookInterstitial.show();
                    }
                }else{
                    if(facebookInterstitialAlt!= null) {
                        prefs.edit().putString("tracker", key).apply();
                        facebookInterstitialAlt.show();
                    }
                }
            }else if(adType.equals(unityType)){
                if(showOnLoad){
                    prefs.edit().putString("tracker", key).apply();
                    UnityAds.show(currentActivity, unityPlacementId);
                }else{
                    prefs.edit().putString("tracker", key).apply();
                    UnityAds.show(currentActivity, unityPlacementIdAlt);
                }
            } else{
                // adType matched no SDK, so no ad is shown and the "subrata" text is toasted when
                // "italy" is set.
                if(prefs.getBoolean("italy",false))Toast.makeText(appContext,prefs.getString("subrata",emptyValue), Toast.LENGTH_LONG).show();
            }
        }catch(Exception ex){
            // Catches failures such as a null adType when setAdType was never called; they are
            // logged and toasted, never rethrown.
            Log.e("irumporai", ex.getMessage());
            if(prefs.getBoolean("italy",false))Toast.makeText(appContext,ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
