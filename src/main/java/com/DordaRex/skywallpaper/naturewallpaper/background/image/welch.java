/*
 * Runs a prompt screen, built from the safety layout, whose labels, messages, URIs and package
 * names all come from the "rosie" shared preferences. onCreate reads those strings and counters
 * and either shows a rating bar with the "spouse" message or shows the "mill" message. It also
 * preloads up to two ad offers through AdHelper, each described by a dispute built from a field of
 * the JSON config stored under "hymn". The three buttons lead to a store page, a configured URI,
 * WallpaperActivity, an interstitial or closing the screen. A "tracker" preference is written in
 * onCreate, onResume, onDestroy and the first button's handler, and onResume reads it back to
 * decide whether the screen stays open.
 */
package com.DordaRex.skywallpaper.naturewallpaper.background.image;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.List;

public class welch extends Activity {
    /**
     * Each of these strings is filled from the preference key matching its prefix, except empty,
     * which onCreate sets to "".
     */
    String mahabahuSetting, dandapaaniSetting, zenithSetting, dickensSetting, detroitSetting, empty, maliciousSetting;
    String engadgetSetting, abbeySetting, barcodeSetting, kissSetting, snatchSetting, syracuseSetting, bureauSetting, karanSetting, fairlySetting, namelySetting, grillsSetting, guruSetting, boundsSetting, promotersSetting, thoughtfulSetting, powerSetting, umapatiSetting;
    splendid k;
    /**
     * stonyValue is parsed from the "stony" preference and later added to an intent as its flags.
     */
    int stonyValue;
    /**
     * These mirror long preferences. rateCount and rateLayoutCount are also raised in memory when
     * their stored values go up, so later checks in this instance see the new values without
     * re-reading.
     */
    long resumeCount, setCount, totalSetCount, totalSaveCount, saveCount, launchCount, rateCount, rateLayoutCount;
    SharedPreferences.Editor editor;
    Button firstButton;
    Button secondButton;
    private InterstitialAd subtitles;
    SharedPreferences prefs;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starting from 0 lets onResume tell the first resume after creation from later ones.
        resumeCount = 0;

        k = new splendid();
        prefs = getSharedPreferences("rosie", Context.MODE_PRIVATE);
        barcodeSetting = prefs.getString("barcode", "");
        kissSetting = prefs.getString("kiss", "");
        engadgetSetting = prefs.getString("engadget", "");
        snatchSetting = prefs.getString("snatch", "");
        bureauSetting = prefs.getString("bureau", "");
        boundsSetting = prefs.getString("bounds", "");
        fairlySetting = prefs.getString("fairly", "");
        guruSetting = prefs.getString("guru", "");
        namelySetting = prefs.getString("namely", "");
        dandapaaniSetting = prefs.getString("dandapaani", "");
        empty = "";

        syracuseSetting = prefs.getString("syracuse", "");
        dickensSetting = prefs.getString("dickens", "");
        detroitSetting = prefs.getString("detroit", "");
        zenithSetting = prefs.getString("zenith", "");
        abbeySetting = prefs.getString("abbey", "");
        mahabahuSetting = prefs.getString("mahabahu", "");
        promotersSetting = prefs.getString("promoters", "");
        thoughtfulSetting = prefs.getString("thoughtful", "");
        grillsSetting = prefs.getString("grills", "");
        powerSetting = prefs.getString("power", "");
        maliciousSetting = prefs.getString("malicious", "");

        umapatiSetting = prefs.getString("umapati", "");
        karanSetting = prefs.getString("karan", "");

        // If "stony" is absent, the stored umapati string is the one that gets parsed.
        stonyValue = Integer.parseInt(prefs.getString("stony", umapatiSetting));

        // Storing barcodeSetting in "tracker" marks this screen as the last one launched. onResume
        // compares the tracker against barcodeSetting, snatchSetting and bureauSetting.
        getSharedPreferences("rosie", Context.MODE_PRIVATE).edit().putString("tracker", barcodeSetting).apply();
        splendid config;
        String json = prefs.getString("hymn", "");
        Gson converter = new Gson();
        // The config comes from the "hymn" JSON. Each click handler and onResume parses that key
        // again, so they see later changes to it.
        config = converter.fromJson(json, splendid.class);

        setCount = prefs.getLong("issues", 0);
        saveCount = prefs.getLong("traded", 0);
        totalSetCount = prefs.getLong("discovery", 0);
        totalSaveCount = prefs.getLong("lansing", 0);
        launchCount = prefs.getLong("artery", 0);
        rateCount = prefs.getLong("banking", 0);
        rateLayoutCount = prefs.getLong("acer", 0);


        // The layout must be set before the findViewById lookups below.
        setContentView(R.layout.safety);
        firstButton = findViewById(R.id.terrorist);
        firstButton.setText(prefs.getString("detention", ""));
        secondButton = findViewById(R.id.compares);
        secondButton.setText(prefs.getString("overnight", ""));

        firstButton.setOnClickListener(new welch.expected());

        secondButton.setOnClickListener(new welch.loyalty());

        Button thirdButton = findViewById(R.id.scratch);
        RatingBar ratingBar = findViewById(R.id.bucks);
        // The rating bar stays hidden unless the rating branch below shows it.
        ratingBar.setVisibility(View.GONE);
        thirdButton.setOnClickListener(new welch.martin());

        // vaidyanaath31 describes the first offer and vaidyanaath32 the second. A null value
        // becomes "" before it reaches dispute.
        String offer = config.vaidyanaath31;
        if (offer == null)
            offer = "";
        // AdHelper.init runs before any of the AdHelper queries below.
        AdHelper.init(this);
        dispute firstOffer = new dispute(offer);

        // The && chain short-circuits, so shouldShowAd runs only when every cheaper check before it
        // passes.
        boolean eligible = AdHelper.getDailyShowCount(this, kissSetting) < firstOffer.dailyShowLimit &&
                AdHelper.getDailyClickCount(this, kissSetting) < firstOffer.dailyClickLimit &&
                prefs.getLong("banking", 0) < 1 &&
                prefs.getBoolean("overall", false) &&
                AdHelper.shouldShowAd(this, kissSetting, firstOffer.thresholdCount, firstOffer.showCycle, firstOffer.drawLimit);

        // rateCount mirrors "banking" and rateLayoutCount mirrors "acer", so this branch needs
        // "banking" at 0 and fewer than five earlier "acer" increments.
        if (AdHelper.getDailyShowCount(this, fairlySetting) == 0
                && !eligible && rateCount < 1 && rateLayoutCount < 5
        ) {

            TextView message = findViewById(R.id.correctly);
            message.setText(prefs.getString("spouse", ""));
            ratingBar.setVisibility(View.VISIBLE);
            json = prefs.getString("hymn", "");
            converter = new Gson();
            config = converter.fromJson(json, splendid.class);
            offer = config.vaidyanaath32;
            if (offer == null)
                offer = "";
            new dispute(offer);
            // && binds tighter than ||, so this reads (A && B && C) || (D && E). For example,
            // totalSetCount + totalSaveCount = 16 and setCount + saveCount = 2 passes whatever the
            // config holds.
            if ((!prefs.getBoolean("overall", false) || AdHelper.getDailyShowCount(this, fairlySetting) == 0)
                    && setCount + saveCount > config.mckinney && config.protectors.equals(karanSetting)
                    || (totalSetCount + totalSaveCount) > 15 && ((setCount + saveCount) > 1)
                    ) {
                // This layout removes the second button and centres the first button in its
                // parent.
                Button second = findViewById(R.id.compares);
                second.setVisibility(View.GONE);
                Button first = findViewById(R.id.terrorist);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) first.getLayoutParams();
                // The value 0 removes the ALIGN_PARENT_RIGHT rule so that CENTER_IN_PARENT can
                // take effect.
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                first.setLayoutParams(params);

                editor = prefs.edit();
                // "acer" goes up by one each time this layout is applied. Once five applications
                // are stored, rateLayoutCount < 5 fails in later launches and the rating branch
                // and the first button's rating path are no longer taken.
                editor.putLong("acer", 1 + prefs.getLong("acer", 0));
                editor.apply();
                // prefs is fetched again after the edit so later reads go through the same
                // instance.
                prefs = getSharedPreferences("rosie", Context.MODE_PRIVATE);
                ++rateLayoutCount;
            }
        } else {
            TextView message = findViewById(R.id.correctly);
            message.setText(prefs.getString("mill", ""));
        }


        // The title and detail texts are set in both branches.
        TextView title = findViewById(R.id.breakfasts);
        title.setText(prefs.getString("alert", ""));
        TextView detail = findViewById(R.id.acapulco);
        detail.setText(prefs.getString("biopsy", ""));

        // The first offer is loaded with loadAdWithExtra, using its delay and kissSetting as the
        // placement.
        if (eligible) {
            AdHelper.setAdType(firstOffer.network);
            AdHelper.loadAdWithExtra(firstOffer.adUnitId, this, firstOffer.delayMillis, kissSetting);
        }

        // The second offer is checked whether or not the first was loaded. It uses engadgetSetting
        // and skips the shouldShowAd check.
        String secondOffer = config.vaidyanaath32;
        if (secondOffer == null)
            secondOffer = "";
        dispute terms = new dispute(secondOffer);

        // eligible is reused here: the first-offer result has already been acted on above.
        eligible = AdHelper.getDailyShowCount(this, engadgetSetting) < terms.dailyShowLimit &&
                AdHelper.getDailyClickCount(this, engadgetSetting) < terms.dailyClickLimit &&
                prefs.getLong("banking", 0) < 1 &&
                prefs.getBoolean("overall", false);

        // Here the ad is only loaded. The second button's handler decides whether to show it.
        if (eligible) {
            AdHelper.setAdType(terms.network);
            AdHelper.loadAdSimple(terms.adUnitId, this, engadgetSetting);
        }

    }

    /**
     * The tracker is reset to barcodeSetting before the activity goes away.
     */
    protected void onDestroy() {
        getSharedPreferences("rosie", Context.MODE_PRIVATE).edit().putString("tracker", barcodeSetting).apply();
        super.onDestroy();
    }

    /**
     * On every resume after the first, the screen either reloads the second offer and stays, or
     * closes, depending on what the tracker says was launched last.
     */
    protected void onResume() {
        super.onResume();
        resumeCount += 1;
        boolean start = false;
        // onCreate resets resumeCount to 0, so the first resume after creation gives start = false
        // and skips the return check.
        start = resumeCount > 1;
        boolean counts = true;
        if (start) {
            // decide whether the activity that was last launched counts as a return to this screen
            String tracker = getSharedPreferences("rosie", Context.MODE_PRIVATE).getString("tracker", "");
            // For example, after the first button opens the configured URI, the tracker holds
            // boundsSetting. Unless that equals snatchSetting, bureauSetting or barcodeSetting,
            // counts is false and the screen closes.
            if (tracker.equals(snatchSetting))
                counts = true;
            else if (tracker.equals(bureauSetting))
                counts = AdHelper.lastPlacementName.equals(kissSetting);
            else
                counts = tracker.equals(barcodeSetting);
        }
        // The second offer is re-evaluated here with the same checks as in onCreate.
        if (start)
            if (counts) {
                splendid config;
                String json = prefs.getString("hymn", "");
                Gson converter = new Gson();
                config = converter.fromJson(json, splendid.class);

                String offer = config.vaidyanaath32;
                if (offer == null)
                    offer = "";
                dispute terms = new dispute(offer);
                boolean eligible = AdHelper.getDailyShowCount(this, engadgetSetting) < terms.dailyShowLimit &&
                        AdHelper.getDailyClickCount(this, engadgetSetting) < terms.dailyClickLimit &&
                        prefs.getLong("banking", 0) < 1 &&
                        prefs.getBoolean("overall", false);
                if (eligible) {
                    // When isAdReady is true, the offer is shown only if lastPlacementKey differs from
                    // engadgetSetting. Otherwise it is always shown.
                    if (AdHelper.isAdReady(this)) {
                        if (!AdHelper.lastPlacementKey.equals(engadgetSetting)) {
                            AdHelper.destroyAd(this);
                            AdHelper.setAdType(terms.network);
                            AdHelper.loadAdSimple(terms.adUnitId, this, engadgetSetting);
                        }
                    } else {
                        AdHelper.setAdType(terms.network);
                        AdHelper.loadAdSimple(terms.adUnitId, this, engadgetSetting);
                    }
                }

            }

        // In both branches the tracker goes back to barcodeSetting, so the next resume starts from
        // this screen's own marker. Only the false branch also closes the screen.
        if (start) {
            if (!counts) {
                getSharedPreferences("rosie", Context.MODE_PRIVATE).edit().putString("tracker", barcodeSetting).apply();
                finish();
            } else
                getSharedPreferences("rosie", Context.MODE_PRIVATE).edit().putString("tracker", barcodeSetting).apply();
        }

    }

    /**
     * Results are forwarded to AdHelper.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AdHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * expected handles the first button and chooses among three paths: the store page, a
     * configured URI, or WallpaperActivity.
     */
    class expected implements View.OnClickListener {
        splendid config;

        /**
         * The config is parsed once, when onCreate creates the listener, so its clicks use the
         * "hymn" value from that moment. loyalty, by contrast, parses it again on each click.
         */
        expected() {
            Gson converter = new Gson();
            String json = welch.this.prefs.getString("hymn", "");
            config = converter.fromJson(json, splendid.class);
        }

        /**
         * The store path uses the same gate as the rating branch in onCreate, except that it does
         * not check ad eligibility. Once a store launch raises rateCount, later clicks take one of
         * the other paths.
         */
        public void onClick(View v) {
            if (AdHelper.getDailyShowCount(welch.this, fairlySetting) == 0
                    && welch.this.rateCount < 1 && welch.this.rateLayoutCount < 5
            ) {
                try {
                    openStorePage(welch.this, welch.this.getPackageName());

                    welch.this.editor = welch.this.prefs.edit();
                    // This runs only if openStorePage returned without throwing, so a failed launch
                    // never counts toward "banking".
                    welch.this.editor.putLong("banking", 1 + welch.this.prefs.getLong("banking", 0));
                    welch.this.editor.apply();
                    prefs = getSharedPreferences("rosie", Context.MODE_PRIVATE);
                    welch.this.rateCount += 1;
                } catch (ActivityNotFoundException anfe) {
                    welch.this.finish();
                }
            } else if ((welch.this.setCount + welch.this.saveCount) % 2 == 0 && config.recess.toLowerCase().equals(guruSetting)
                    || config.recess.toLowerCase().equals(namelySetting)) {
                // The target URI is powerSetting followed by the "releasing" preference. This path
                // is taken when recess, in lower case, equals namelySetting, or when it equals
                // guruSetting and setCount + saveCount is even.
                Uri uri = Uri.parse(powerSetting
                        + welch.this.prefs.getString("releasing", ""));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // stonyValue comes from the "stony" preference and is applied as a raw flag bitmask.
                intent.addFlags(stonyValue);
                try {
                    // The tracker is set to boundsSetting before the launch so that onResume can
                    // recognise the return from the opened screen.
                    getSharedPreferences("rosie", Context.MODE_PRIVATE).edit().putString("tracker", boundsSetting).apply();
                    welch.this.startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    welch.this.finish();
                }
            } else {
                // WallpaperActivity is opened without changing the tracker, so on return the
                // tracker still holds barcodeSetting.
                Intent myIntent = new Intent(welch.this, WallpaperActivity.class);
                startActivity(myIntent);
            }

        }
    }

    /**
     * loyalty handles the second button. It shows the second offer's interstitial when every check
     * passes.
     */
    class loyalty implements View.OnClickListener {
        public void onClick(View v) {
            splendid config;
            String json = prefs.getString("hymn", "");
            Gson converter = new Gson();
            config = converter.fromJson(json, splendid.class);

            String offer = config.vaidyanaath32;
            if (offer == null)
                offer = "";
            // vaidyanaath32 is the same offer that onCreate and onResume load for engadgetSetting,
            // so the ad shown here is the one preloaded there.
            dispute terms = new dispute(offer);
            boolean eligible = AdHelper.getDailyShowCount(welch.this, engadgetSetting) < terms.dailyShowLimit &&
                    AdHelper.getDailyClickCount(welch.this, engadgetSetting) < terms.dailyClickLimit &&
                    prefs.getLong("banking", 0) < 1 &&
                    prefs.getBoolean("overall", false) &&
                    AdHelper.shouldShowAd(welch.this, engadgetSetting, terms.thresholdCount, terms.showCycle, terms.drawLimit);
            if (eligible) {
                // If isAdReady is false, or the offer is not eligible, the button just closes the
                // screen.
                if (AdHelper.isAdReady(welch.this))
                    AdHelper.showInterstitial(welch.this, terms.delayMillis, engadgetSetting);
                else welch.this.finish();
            } else
                welch.this.finish();
        }


    }

    /**
     * The third button only closes the screen.
     */
    class martin implements View.OnClickListener {
        public void onClick(View v) {
            welch.this.finish();
        }
    }

    /**
     * The method resolves every activity for the thoughtfulSetting + pkgName URI and launches the one
     * from package dandapaaniSetting explicitly. If there is none, it falls back to an implicit view
     * of grillsSetting + pkgName. That fallback can throw ActivityNotFoundException, which the
     * caller catches.
     */
    public void openStorePage(Context context, String pkgName) {
        // The query below passes 0 as its flags.
        PackageManager manager = context.getPackageManager();
        Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                (thoughtfulSetting + pkgName)));
        List<ResolveInfo> list = manager.queryIntentActivities(storeIntent,
                0);
        boolean opened = false;
        // The first resolved activity whose package equals dandapaaniSetting is launched, and the
        // break stops the search.
        for (ResolveInfo info : list) {
            String packageName = info.activityInfo.applicationInfo.packageName
                    .toString();
            if (packageName.equals(dandapaaniSetting)) {
                ComponentName component = new ComponentName(
                        info.activityInfo.applicationInfo.packageName,
                        info.activityInfo.name);
                // These flags start the store screen in a new task and clear any activities above
                // it.
                storeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                storeIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                storeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                storeIntent.setComponent(component);
                context.startActivity(storeIntent);
                opened = true;
                break;
            }
        }
        // The implicit fallback runs only when no match was found.
        if (!opened)
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse(grillsSetting + pkgName)));
    }
}
