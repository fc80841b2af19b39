/*
 * Builds the home screen: a three-column grid from HomeDataAdapter, and an expandable list holding
 * today's verse once DailyVersesLocalServer delivers it. The verse list stays hidden until that
 * callback, posted to the main looper, runs. The callback wraps the result as the single child of
 * one parent headed by the todayVerses string and attaches the adapter. navigatePage swaps another
 * fragment into MainActivity's frameLayout with slide animations and sets the action bar title.
 */
package com.sample.sandy.songbookeci.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bignerdranch.expandablerecyclerview.Model.ParentObject;
import com.sample.sandy.songbookeci.MainActivity;
import com.sample.sandy.songbookeci.R;
import com.sample.sandy.songbookeci.adapters.HomeDataAdapter;
import com.sample.sandy.songbookeci.adapters.TodayVersesAdapter;
import com.sample.sandy.songbookeci.global.GlobalClass;
import com.sample.sandy.songbookeci.local_server.DailyVersesLocalServer;
import com.sample.sandy.songbookeci.wrapper_class.TodayVersesParentGetSet;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {

    private View view;
    private Activity activity;

    public HomeFragment() {
        // Required empty public constructor
    }

    /**
     * Only this constructor enables the options menu.
     */
    public HomeFragment(Activity activity) {
        this.activity = activity;
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        initialization();
        return view;
    }

    private void initialization() {
        // Any failure during setup is printed, and the remaining steps, including loading the
        // verse, are skipped.
        try {
            GlobalClass.getInstance(activity).adView(view.findViewById(R.id.adViewLinearLayout));
            RecyclerView homeDataRecyclerView = view.findViewById(R.id.homeDataRecyclerView);
            homeDataRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));

            HomeDataAdapter dataAdapter = new HomeDataAdapter(activity);
            homeDataRecyclerView.setAdapter(dataAdapter);

            loadDailyVerses();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The activity must be a MainActivity; any failure, including a failed cast, is printed rather
     * than thrown.
     */
    public void navigatePage(Fragment fragment, String title) {
        try {
            ActionBar actionBar = ((MainActivity) activity).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(title);
            }
            FragmentManager fragmentManager = ((MainActivity) activity).getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            // The four animations are enter, exit, pop-enter and pop-exit, in that order.
            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
            // replace removes whatever is in frameLayout and tags the new fragment with its title.
            // commitAllowingStateLoss commits even after the state is saved, though the change may
            // then be lost when the activity is restored.
            transaction.replace(R.id.frameLayout, fragment, title).commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadDailyVerses() {
        RecyclerView todayVerseRecyclerView = view.findViewById(R.id.todayVerseRecyclerView);
        todayVerseRecyclerView.setVisibility(View.GONE);
        DailyVersesLocalServer.getTodayVerses(activity, data -> new Handler(Looper.getMainLooper()).post(() -> {
            List<ParentObject> holders = new ArrayList<>();
            List<Object> data_ar = new ArrayList<>();
            data_ar.add(data);
            TodayVersesParentGetSet parentGetSet = new TodayVersesParentGetSet(activity.getResources().getString(R.string.todayVerses));
            parentGetSet.setChildObjectList(data_ar);
            holders.add(parentGetSet);
            if (holders.size() > 0) {
                todayVerseRecyclerView.setVisibility(View.VISIBLE);
                todayVerseRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                TodayVersesAdapter todayVersesAdapter = new TodayVersesAdapter(activity, holders);
                // The down arrow view is the animated expand indicator, and clicking either the
                // parent row or the icon expands it.
                todayVersesAdapter.setCustomParentAnimationViewId(R.id.downImageView);
                todayVersesAdapter.setParentClickableViewAnimationDefaultDuration();
                todayVersesAdapter.setParentAndIconExpandOnClick(true);
                todayVerseRecyclerView.setAdapter(todayVersesAdapter);

                // Posting to the root view makes the intro run on a later main-thread pass, after
                // the adapter is attached; "TODAY_VERSES" is the key passed with it.
                view.post(() -> GlobalClass.getInstance(activity).showIntro(todayVerseRecyclerView, "TODAY_VERSES",
                        activity.getResources().getString(R.string.today_verses_intro_text)));
            }
        }));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Both menu overrides only defer to Fragment's defaults.
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
}
