/* Stand-in for Google Mobile Ads (no registry serves the SDK): only what TextSpeak calls, no network, no ad content. */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

/** A blank interstitial: it shows once and closes by itself. */
public class InterstitialAd {
    private FullScreenContentCallback callback;
    private boolean shown;

    /** Delivers a blank interstitial to onAdLoaded on the main thread. */
    public static void load(Context context, String adUnitId, AdRequest request, final InterstitialAdLoadCallback loadCallback) {
        // Ignores context, unit id and request and never fails, unlike the SDK's network load.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    loadCallback.onAdLoaded(new InterstitialAd());
                }
            });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Reports the ad shown at once and its dismissal next on the main thread; an ad shown before fails to show. */
    public void show(Activity activity) {
        if (this.shown) {
            this.callback.onAdFailedToShowFullScreenContent(new AdError());
            return;
        }
        this.shown = true;
        this.callback.onAdShowedFullScreenContent();
        // The SDK instead reports dismissal only when the user closes the ad.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    InterstitialAd.this.callback.onAdDismissedFullScreenContent();
                }
            });
    }
}
