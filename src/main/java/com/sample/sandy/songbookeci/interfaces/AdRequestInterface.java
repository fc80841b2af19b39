/*
 * Callback that receives an ad request once one has been built.
 */
package com.sample.sandy.songbookeci.interfaces;

import com.google.android.gms.ads.AdRequest;

public interface AdRequestInterface {

    void onAdRequest(AdRequest adRequest);
}
