// Stand-in for Google Mobile Ads: an ad service is not reached here; a request only carries the
// fact that it was built, and the stand-in views show a plain "Ad" in its place.
package com.google.android.gms.ads;

/**
 * An ad request, made with {@code new AdRequest.Builder().build()}.
 */
public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
