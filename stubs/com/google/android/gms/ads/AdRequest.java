/*
 * Stand-in for the ads SDK's AdRequest (no ad server exists here): the request handed to
 * InterstitialAd.loadAd, built with its Builder. It carries nothing.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
