/*
 * Stand-in for the ads SDK's InterstitialAd (no ad server exists here). Loading never completes,
 * so isLoaded() stays false unless a test calls markLoaded(). show() of a loaded ad closes it at
 * once: onAdClosed() is posted to the listener on the main looper.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {

    private boolean loaded;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    /**
     * Ignores the request and skips the SDK's check, which throws if no ad unit ID was set.
     */
    public void loadAd(AdRequest request) {
    }

    /** Only a test calls this: it stands for an ad that the server delivered. */
    public void markLoaded() {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        });
    }
}
