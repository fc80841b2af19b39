package com.sample.sandy.songbookeci.utils;

import android.view.View;
import android.widget.ProgressBar;

public class UtilsProgress {

    public static void hideProgress(ProgressBar progressBar) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
