/*
 * Shows the anthem pages in a swipeable pager with a zoom-out page transition, and a tab strip
 * kept in step with it. onCreateView inflates the layout and runs initialization, which also
 * passes the ad container and the root view to GlobalClass. Any exception there is printed and the
 * rest of setup is skipped.
 */
package com.sample.sandy.songbookeci.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sample.sandy.songbookeci.R;
import com.sample.sandy.songbookeci.adapters.EciAnthemAdapter;
import com.sample.sandy.songbookeci.global.GlobalClass;

public class EciAnthemFragment extends Fragment {

    private View view;
    private Activity activity;

    public EciAnthemFragment() {
        // Required empty public constructor
    }

    public EciAnthemFragment(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_eci_anthem, container, false);
        initialization();
        return view;
    }

    private void initialization() {
        try {
            GlobalClass.getInstance(activity).adView(view.findViewById(R.id.adViewLinearLayout));
            ViewPager anthemViewPager = view.findViewById(R.id.anthemViewPager);
            // The first argument true draws the pages in reverse order while the transformer runs.
            anthemViewPager.setPageTransformer(true, new GlobalClass.ZoomOutPageTransformer());
            anthemViewPager.setAdapter(new EciAnthemAdapter(activity));

            TabLayout anthemTabLayout = view.findViewById(R.id.anthemTabLayout);
            // The second argument true makes the tabs rebuild whenever the adapter's data changes.
            anthemTabLayout.setupWithViewPager(anthemViewPager, true);

            GlobalClass.getInstance(activity).onBackPressFragment(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
