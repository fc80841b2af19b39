/*
 * Pages a list of praise ranges in a ViewPager. Each page inflates a layout holding a vertical
 * RecyclerView, filled by a new PraisesAdapter over that range's praises, and the range label
 * becomes the page title. Pages are keyed by their inflated view, which isViewFromObject matches
 * by identity and destroyItem removes.
 */
package com.sample.sandy.songbookeci.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.sample.sandy.songbookeci.R;
import com.sample.sandy.songbookeci.wrapper_class.PraisesRangeModel;

import java.util.List;

public class PraisesViewPagerAdapter extends PagerAdapter {

    private Activity activity;
    /**
     * Stored as passed in. The page count follows its size, so the caller must call
     * notifyDataSetChanged on this adapter after changing it.
     */
    private List<PraisesRangeModel> tempPraisesRangeModelList;

    public PraisesViewPagerAdapter(Activity activity, List<PraisesRangeModel> tempPraisesRangeModelList) {
        this.activity = activity;
        this.tempPraisesRangeModelList = tempPraisesRangeModelList;
    }

    @Override
    public int getCount() {
        return tempPraisesRangeModelList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {

        LayoutInflater layoutInflater = LayoutInflater.from(activity.getApplicationContext());

        View view;

        view = layoutInflater.inflate(R.layout.item_praises_view_pager, collection, false);

        RecyclerView praisesRecyclerView = view.findViewById(R.id.praisesRecyclerView);

        // Each page gets its own layout manager and adapter, so pages share no list state, and a
        // recreated page rebuilds both.
        praisesRecyclerView.setLayoutManager(new LinearLayoutManager(activity.getApplicationContext()));

        praisesRecyclerView.setAdapter(new PraisesAdapter(activity, tempPraisesRangeModelList.get(position).getPraisesArrayList()));

        // Appended to the container; the returned view also serves as the page key.
        collection.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The range label is used as the tab title for this page.
        return tempPraisesRangeModelList.get(position).getRange();
    }
}
