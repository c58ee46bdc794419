/*
 * Creates a single interstitial ad and starts loading it, keeps it in a static field that other
 * screens read, then hands over to the editor at once.
 */
package com.midevex.wildanimalphotoframes;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The launcher: it sets up the interstitial ad that the editor shows after a save, then opens the
 * editor and finishes.
 */
public class SplashScreen extends AppCompatActivity {

    public static InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interstitialAd = new InterstitialAd(this);
        // Loading runs in the background, so the ad may still be unloaded when the editor first
        // looks.
        interstitialAd.loadAd(new AdRequest.Builder().build());
        startActivity(new Intent(this, Editing_Activity.class));
        finish();
    }
}
