/*
 * Stand-in for the ads SDK's AdListener (no ad server exists here): the callback that the app
 * overrides to learn that an interstitial ad was closed.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
