package com.sample.sandy.songbookeci.fragment;

import android.app.Activity;

/**
 * Shows the server's Sisesoft page, in the same web view screen as AboutUsFragment.
 */
public class SisesoftFragment extends AboutUsFragment {

    public SisesoftFragment() {
        this(null);
    }

    public SisesoftFragment(Activity activity) {
        super(activity, "sisesoft.html");
    }
}
