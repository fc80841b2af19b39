/*
 * Pages between two tabs, Old Testament and New Testament, using a FragmentStatePagerAdapter. The
 * titles array fixes the page count at two and supplies both tab labels. getItem builds a new
 * TestamentsFragment with the matching title.
 */
package com.sample.sandy.songbookeci.adapters;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.sample.sandy.songbookeci.R;
import com.sample.sandy.songbookeci.fragment.TestamentsFragment;

public class TestamentFragmentAdapter extends FragmentStatePagerAdapter {
    private final String[] titles;
    private final Activity activity;

    public TestamentFragmentAdapter(Activity activity, FragmentManager childFragmentManager, int behavior) {
        super(childFragmentManager, behavior);
        this.activity = activity;
        // Index 0 holds the old testament string and index 1 the new, so position 0 always shows
        // the old testament page.
        titles = new String[]{activity.getResources().getString(R.string.old_testament), activity.getResources().getString(R.string.new_testament)};
    }

    @Override
    public Fragment getItem(int position) {
        return new TestamentsFragment(activity, titles[position]);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
