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
    String shyam, shravan, laminate, pallet, initials, membrane, port;
    String deemed, fifa, immigrants, maandhata, gems, voicemail, usual, trends, slippery, faraz, bedroom, fixes, liberals, gibraltar, year, shipped, virgin;
    splendid k;
    int ever;
    long jashan, kushal, welfare, butler, obey, uddhar, markup, ipods;
    SharedPreferences.Editor hayes;
    Button smoothly;
    Button disabled;
    private InterstitialAd subtitles;
    SharedPreferences manasi;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        jashan = 0;

        k = new splendid();
        manasi = getSharedPreferences("rosie", 0);
        immigrants = manasi.getString("barcode", "");
        maandhata = manasi.getString("kiss", "");
        deemed = manasi.getString("engadget", "");
        gems = manasi.getString("snatch", "");
        usual = manasi.getString("bureau", "");
        liberals = manasi.getString("bounds", "");
        slippery = manasi.getString("fairly", "");
        fixes = manasi.getString("guru", "");
        faraz = manasi.getString("namely", "");
        shravan = manasi.getString("dandapaani", "");
        membrane = "";

        voicemail = manasi.getString("syracuse", "");
        pallet = manasi.getString("dickens", "");
        initials = manasi.getString("detroit", "");
        laminate = manasi.getString("zenith", "");
        fifa = manasi.getString("abbey", "");
        shyam = manasi.getString("mahabahu", "");
        gibraltar = manasi.getString("promoters", "");
        year = manasi.getString("thoughtful", "");
        bedroom = manasi.getString("grills", "");
        shipped = manasi.getString("power", "");
        port = manasi.getString("malicious", "");

        virgin = manasi.getString("umapati", "");
        trends = manasi.getString("karan", "");

        // Both "stony" and "umapati" must hold a decimal integer, or parseInt throws
        // NumberFormatException and onCreate fails. The value is later used as the intent flag
        // bitmask in expected.onClick.
        ever = Integer.parseInt(manasi.getString("stony", virgin));

        // Records this screen's own marker as "tracker" so that onResume can tell a return to this
        // screen apart from a launch of another activity.
        getSharedPreferences("rosie", 0).edit().putString("tracker", immigrants).apply();
        splendid config;
        String json = manasi.getString("hymn", "");
        Gson converter = new Gson();
        // Gson returns null for an empty "hymn" string, so "hymn" must hold JSON here or the
        // config field reads below throw NullPointerException.
        config = converter.fromJson(json, splendid.class);

        kushal = manasi.getLong("issues", 0);
        obey = manasi.getLong("traded", 0);
        welfare = manasi.getLong("discovery", 0);
        butler = manasi.getLong("lansing", 0);
        uddhar = manasi.getLong("artery", 0);
        markup = manasi.getLong("banking", 0);
        ipods = manasi.getLong("acer", 0);


        setContentView(R.layout.safety);
        smoothly = findViewById(R.id.terrorist);
        smoothly.setText(manasi.getString("detention", ""));
        disabled = findViewById(R.id.compares);
        disabled.setText(manasi.getString("overnight", ""));

        // The listener parses "hymn" once, when it is built, so its clicks never see later changes
        // to that preference.
        welch.expected discussed = new welch.expected();
        smoothly.setOnClickListener(discussed);

        welch.loyalty saint = new welch.loyalty();
        disabled.setOnClickListener(saint);

        Button dwells = findViewById(R.id.scratch);
        RatingBar mack = (RatingBar) findViewById(R.id.bucks);
        // The rating bar starts hidden and is shown only in the branch below.
        mack.setVisibility(View.GONE);
        welch.martin vicar = new welch.martin();
        dwells.setOnClickListener(vicar);

        String offer = config.vaidyanaath31;
        if (offer == null)
            offer = "";
        AdHelper.init(this);
        dispute firstOffer = new dispute(offer);

        // The && chain short-circuits, so shouldShowAd runs only when every cheaper check before it
        // passes.
        boolean b1 = AdHelper.getDailyShowCount(this, maandhata) < firstOffer.sakai &&
                AdHelper.getDailyClickCount(this, maandhata) < firstOffer.filter &&
                manasi.getLong("banking", 0) < 1 &&
                manasi.getBoolean("overall", false) &&
                AdHelper.shouldShowAd(this, maandhata, firstOffer.paper, firstOffer.library, firstOffer.yadaspati);

        // markup mirrors "banking" and ipods mirrors "acer", so this branch needs "banking" at 0
        // and fewer than five earlier "acer" increments.
        if (AdHelper.getDailyShowCount(this, slippery) == 0
                && !b1 && markup < 1 && ipods < 5
        ) {

            TextView leopard = (TextView) findViewById(R.id.correctly);
            leopard.setText(manasi.getString("spouse", ""));
            mack.setVisibility(View.VISIBLE);
            json = manasi.getString("hymn", "");
            converter = new Gson();
            config = converter.fromJson(json, splendid.class);
            offer = config.vaidyanaath32;
            if (offer == null)
                offer = "";
            new dispute(offer);
            // && binds tighter than ||, so this reads (A && B && C) || (D && E). For example,
            // welfare + butler = 16 and kushal + obey = 2 passes whatever the config holds.
            if ((!manasi.getBoolean("overall", false) || AdHelper.getDailyShowCount(this, slippery) == 0)
                    && kushal + obey > config.mckinney && config.protectors.equals(trends)
                    || (welfare + butler) > 15 && ((kushal + obey) > 1)
                    ) {
                Button dwell = (Button) findViewById(R.id.compares);
                dwell.setVisibility(View.GONE);
                Button learned = (Button) findViewById(R.id.terrorist);

                RelativeLayout.LayoutParams trance2 = (RelativeLayout.LayoutParams) learned.getLayoutParams();
                // A value of 0 removes ALIGN_PARENT_RIGHT, which would otherwise override
                // centering once the other button is gone.
                trance2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                trance2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                learned.setLayoutParams(trance2);

                hayes = manasi.edit();
                // The field is bumped to match the stored count, so later checks in this instance
                // see the same value as the preference.
                hayes.putLong("acer", 1 + manasi.getLong("acer", 0));
                hayes.apply();
                manasi = getSharedPreferences("rosie", 0);
                ++ipods;
            }
        } else {
            TextView leopard = (TextView) findViewById(R.id.correctly);
            leopard.setText(manasi.getString("mill", ""));
        }


        TextView maiden = (TextView) findViewById(R.id.breakfasts);
        maiden.setText(manasi.getString("alert", ""));
        TextView dutch = (TextView) findViewById(R.id.acapulco);
        dutch.setText(manasi.getString("biopsy", ""));

        if (b1) {
            String requisites = firstOffer.grip;
            AdHelper.setAdType(requisites);
            AdHelper.loadAdWithExtra(firstOffer.rizvan, this, firstOffer.pachaimani, maandhata);
        }

        String secondOffer = config.vaidyanaath32;
        if (secondOffer == null)
            secondOffer = "";
        dispute terms = new dispute(secondOffer);

        // b1 is reused here: the first-offer result has already been acted on above.
        b1 = AdHelper.getDailyShowCount(this, deemed) < terms.sakai &&
                AdHelper.getDailyClickCount(this, deemed) < terms.filter &&
                manasi.getLong("banking", 0) < 1 &&
                manasi.getBoolean("overall", false);

        if (b1) {
            String required = terms.grip;
            AdHelper.setAdType(required);
            AdHelper.loadAdSimple(terms.rizvan, this, deemed);
        }

    }

    protected void onDestroy() {
        getSharedPreferences("rosie", 0).edit().putString("tracker", immigrants).apply();
        super.onDestroy();
    }

    protected void onResume() {
        super.onResume();
        jashan += 1;
        boolean start = false;
        // onCreate resets jashan to 0, so the first resume after creation gives start = false and
        // skips the return check.
        start = jashan > 1;
        boolean b1 = true;
        if (start) {
            // decide whether the activity that was last launched counts as a return to this screen
            String tracker = getSharedPreferences("rosie", 0).getString("tracker", "");
            if (tracker.equals(gems))
                b1 = true;
            else if (tracker.equals(usual))
                b1 = AdHelper.lastPlacementName.equals(maandhata);
            else
                b1 = tracker.equals(immigrants);
        }
        if (start)
            if (b1) {
                splendid config;
                String json = manasi.getString("hymn", "");
                Gson converter = new Gson();
                config = converter.fromJson(json, splendid.class);

                String offer = config.vaidyanaath32;
                if (offer == null)
                    offer = "";
                dispute terms = new dispute(offer);
                boolean eligible = AdHelper.getDailyShowCount(this, deemed) < terms.sakai &&
                        AdHelper.getDailyClickCount(this, deemed) < terms.filter &&
                        manasi.getLong("banking", 0) < 1 &&
                        manasi.getBoolean("overall", false);
                if (eligible) {
                    // When isAdReady is true, the offer is shown only if lastPlacementKey differs from
                    // deemed. Otherwise it is always shown.
                    if (AdHelper.isAdReady(this)) {
                        if (!AdHelper.lastPlacementKey.equals(deemed)) {
                            AdHelper.destroyAd(this);
                            String required = terms.grip;
                            AdHelper.setAdType(required);
                            AdHelper.loadAdSimple(terms.rizvan, this, deemed);
                        }
                    } else {
                        String required = terms.grip;
                        AdHelper.setAdType(required);
                        AdHelper.loadAdSimple(terms.rizvan, this, deemed);
                    }
                }

            }

        // Either way "tracker" is reset to this screen's marker, so the next resume compares
        // against a fresh value. If the return did not count, the screen closes.
        if (start) {
            if (!b1) {
                getSharedPreferences("rosie", 0).edit().putString("tracker", immigrants).apply();
                finish();
            } else
                getSharedPreferences("rosie", 0).edit().putString("tracker", immigrants).apply();
        }

    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AdHelper.onActivityResult(requestCode, resultCode, data);
    }

    class expected implements View.OnClickListener {
        splendid humour;

        expected() {
            Gson converter = new Gson();
            String json = welch.this.manasi.getString("hymn", "");
            humour = converter.fromJson(json, splendid.class);
        }

        public void onClick(View v) {
            if (AdHelper.getDailyShowCount(welch.this, slippery) == 0
                    && welch.this.markup < 1 && welch.this.ipods < 5
            ) {
                try {
                    delegates(welch.this, welch.this.getPackageName());

                    welch.this.hayes = welch.this.manasi.edit();
                    // This runs only if delegates returned without throwing, so a failed launch
                    // never counts toward "banking".
                    welch.this.hayes.putLong("banking", 1 + welch.this.manasi.getLong("banking", 0));
                    welch.this.hayes.apply();
                    manasi = getSharedPreferences("rosie", 0);
                    welch.this.markup += 1;
                } catch (ActivityNotFoundException anfe) {
                    welch.this.finish();
                }
            } else if ((welch.this.kushal + welch.this.obey) % 2 == 0 && humour.recess.toLowerCase().equals(fixes)
                    || humour.recess.toLowerCase().equals(faraz)) {
                Uri uri = Uri.parse(shipped
                        + welch.this.manasi.getString("releasing", ""));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // ever comes from the "stony" preference and is applied as a raw flag bitmask.
                intent.addFlags(ever);
                try {
                    // "tracker" is written before launching, so the value onResume reads on return
                    // is this one, not this screen's marker.
                    getSharedPreferences("rosie", 0).edit().putString("tracker", liberals).apply();
                    welch.this.startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    welch.this.finish();
                }
            } else {
                // This fallback is reached when neither the rating branch nor the link branch
                // applies.
                Intent myIntent = new Intent(welch.this, WallpaperActivity.class);
                startActivity(myIntent);
            }

        }
    }

    class loyalty implements View.OnClickListener {
        public void onClick(View v) {
            splendid config;
            String json = manasi.getString("hymn", "");
            Gson converter = new Gson();
            config = converter.fromJson(json, splendid.class);

            String offer = config.vaidyanaath32;
            if (offer == null)
                offer = "";
            dispute terms = new dispute(offer);
            boolean b1 = AdHelper.getDailyShowCount(welch.this, deemed) < terms.sakai &&
                    AdHelper.getDailyClickCount(welch.this, deemed) < terms.filter &&
                    manasi.getLong("banking", 0) < 1 &&
                    manasi.getBoolean("overall", false) &&
                    AdHelper.shouldShowAd(welch.this, deemed, terms.paper, terms.library, terms.yadaspati);
            if (b1) {
                // If isAdReady is false, or the offer is not eligible, the button just closes the
                // screen.
                if (AdHelper.isAdReady(welch.this))
                    AdHelper.showInterstitial(welch.this, terms.pachaimani, deemed);
                else welch.this.finish();
            } else
                welch.this.finish();
        }


    }

    class martin implements View.OnClickListener {
        public void onClick(View v) {
            welch.this.finish();
        }
    }

    /**
     * The method resolves every activity for the year + pkgName URI and launches the one from
     * package shravan explicitly. If there is none, it falls back to an implicit view of bedroom +
     * pkgName. That fallback can throw ActivityNotFoundException, which the caller catches.
     */
    public void delegates(Context context, String pkgName) {
        PackageManager manager = context.getPackageManager();
        Intent buyonline = new Intent(Intent.ACTION_VIEW, Uri.parse(
                (year + pkgName)));
        List<ResolveInfo> list = manager.queryIntentActivities(buyonline,
                0);
        boolean gotYouPlay = false;
        for (ResolveInfo aList : list) {
            String str = aList.activityInfo.applicationInfo.packageName
                    .toString();
            if (str.equals(shravan)) {
                ComponentName comp = new ComponentName(
                        aList.activityInfo.applicationInfo.packageName,
                        aList.activityInfo.name);
                // These flags start the chosen activity in its own task rather than stacking it on
                // this one.
                buyonline.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                buyonline.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                buyonline.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                buyonline.setComponent(comp);
                context.startActivity(buyonline);
                gotYouPlay = true;
                break;
            }
        }
        if (!gotYouPlay)
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse(bedroom + pkgName)));
    }
}
