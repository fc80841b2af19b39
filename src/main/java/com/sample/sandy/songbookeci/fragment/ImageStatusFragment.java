/*
 * Shows a fixed screen: onCreateView inflates fragment_image_status without attaching it to the
 * container, and the fragment adds no other behavior.
 */
package com.sample.sandy.songbookeci.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.sample.sandy.songbookeci.R;

public class ImageStatusFragment extends Fragment {

    public ImageStatusFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_status, container, false);
    }
}
