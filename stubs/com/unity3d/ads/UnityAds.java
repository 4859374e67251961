// Stand-in for Unity Ads (an ad service, not rebuilt): initialize makes the placements that were
// asked about with isReady ready and reports them ready on the main thread; showing a ready
// placement logs it, reports it started and finished COMPLETED, and uses it up.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { }

    private static final Set<String> asked = new LinkedHashSet<String>();
    private static final Map<String, IUnityAdsListener> ready = new HashMap<String, IUnityAdsListener>();

    public static boolean isReady(String placementId) {
        if (ready.containsKey(placementId)) return true;
        asked.add(placementId);
        return false;
    }

    public static void initialize(Activity activity, String gameId, final IUnityAdsListener listener, boolean testMode) {
        final String[] placements = asked.toArray(new String[0]);
        asked.clear();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                for (String placementId : placements) {
                    ready.put(placementId, listener);
                    listener.onUnityAdsReady(placementId);
                }
            }
        });
    }

    public static void show(Activity activity, String placementId) {
        IUnityAdsListener listener = ready.remove(placementId);
        if (listener == null) return;
        Log.i("UnityAds", "ad shown: " + placementId);
        listener.onUnityAdsStart(placementId);
        listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
    }
}
