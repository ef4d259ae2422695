// Stand-in for an AdMob interstitial (com.google.android.gms:play-services-ads, not served here).
// No ad service is reachable: loading succeeds at once, and showing reports the ad dismissed at
// once, so the app moves on as it would after a real ad closes.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;

public class InterstitialAd {
    public interface LoadCallback {
        void onAdLoaded(InterstitialAd ad);
    }

    private InterstitialAd() {}

    public static void load(Context context, String adUnitId, LoadCallback callback) {
        callback.onAdLoaded(new InterstitialAd());
    }

    public void show(Activity activity, Runnable onDismissed) {
        onDismissed.run();
    }
}
