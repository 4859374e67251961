package com.DordaRex.skywallpaper.naturewallpaper.background.image;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * The screen shown before an ad: it shows the "affected" text and, after "pathology"
 * milliseconds, returns RESULT_OK so that AdHelper.onActivityResult shows the ad. Back before
 * then returns RESULT_CANCELED and no ad is shown.
 */
public class avon extends Activity {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable done = new Runnable() {
        public void run() {
            setResult(RESULT_OK);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra("affected"));
        setContentView(text);
        handler.postDelayed(done, getIntent().getLongExtra("pathology", 0));
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(done);
        super.onDestroy();
    }
}
