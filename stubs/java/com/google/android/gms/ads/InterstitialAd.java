// Stand-in for Google Mobile Ads: an ad service is not reached here; a loaded interstitial shows a
// plain dialog marked "Ad" that the user closes.
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A full-screen ad: loadAd makes it ready, show displays it once per load. The context must be
 * an Activity for the dialog to show.
 */
public class InterstitialAd {

    private final Context context;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void loadAd(AdRequest adRequest) {
        loaded = adRequest != null;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        new AlertDialog.Builder(context)
                .setTitle("Ad")
                .setMessage("Ad")
                .setPositiveButton("Close", (dialog, which) -> dialog.dismiss())
                .show();
    }
}
