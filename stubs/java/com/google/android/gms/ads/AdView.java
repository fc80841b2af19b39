// Stand-in for Google Mobile Ads: an ad service is not reached here; the banner is a plain text
// view that shows the word "Ad" on a neutral background once an ad request is loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * A banner. It stays hidden until loadAd is given a request.
 */
public class AdView extends TextView {

    public AdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.DKGRAY);
        int padding = Math.round(8 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setVisibility(View.GONE);
    }

    public void loadAd(AdRequest adRequest) {
        if (adRequest != null) {
            setText("Ad");
            setVisibility(View.VISIBLE);
        }
    }
}
