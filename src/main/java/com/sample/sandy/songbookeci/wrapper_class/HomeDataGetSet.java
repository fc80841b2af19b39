package com.sample.sandy.songbookeci.wrapper_class;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

/**
 * One card of the home grid. A card opens either a fragment or an activity; the other one is null.
 * Only the activity's class is used, to start it.
 */
public class HomeDataGetSet {

    private String tamil_title, english_title;
    private Drawable image;
    private Fragment fragment;
    private Activity activity;

    public HomeDataGetSet(String tamil_title, String english_title, Drawable image, Fragment fragment, Activity activity) {
        this.tamil_title = tamil_title;
        this.english_title = english_title;
        this.image = image;
        this.fragment = fragment;
        this.activity = activity;
    }

    public String getTamil_title() {
        return tamil_title;
    }

    public String getEnglish_title() {
        return english_title;
    }

    public Drawable getImage() {
        return image;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public Activity getActivity() {
        return activity;
    }
}
