/*
 * Keeps one interstitial ad for the whole process. onCreate stores the application in a static
 * field for getInstance and loads the first ad. Each close broadcasts ONSHOWADBRODCAST followed by
 * screenindex and then loads the next ad, so screenindex must hold the right screen before showAd
 * is called.
 */
package com.zalrevio;

import android.app.Application;
import android.content.Intent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class App extends Application {

    // A closed ad is followed by ONSHOWADBRODCAST + screenindex, so the screen that showed it goes on
    public static final String ONSHOWADBRODCAST = "com.zalrevio.ONSHOWADBRODCAST";
    /**
     * Appending an int to a String gives text, so this is the base action ending in "2", the
     * action sent when screenindex is 2.
     */
    public static final String ONSHOWADBRODCAST2 = ONSHOWADBRODCAST + 2;
    public static final String ONSHOWADBRODCAST3 = ONSHOWADBRODCAST + 3;

    public static int screenindex;

    private static App instance;

    public InterstitialAd interstitial;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        interstitial = new InterstitialAd(this);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // screenindex is read when the ad closes, not when it was shown; left at its
                // default 0, the action ends in "0".
                sendBroadcast(new Intent(ONSHOWADBRODCAST + screenindex));
                loadAd();
            }
        });
        loadAd();
    }

    private void loadAd() {
        interstitial.loadAd(new AdRequest.Builder().build());
    }

    public void showAd() {
        interstitial.show();
    }
}
