/*
 * Feeds a ViewPager with anthem pages, one per language. The constructor builds the entries once
 * from string resources, in the order Tamil then English. Each page inflates a layout that shows
 * one entry's text, and the entry's label becomes the page title. instantiateItem returns the
 * inflated view as the page key, which isViewFromObject matches by identity and destroyItem
 * removes.
 */
package com.sample.sandy.songbookeci.adapters;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.PagerAdapter;

import com.sample.sandy.songbookeci.R;
import com.sample.sandy.songbookeci.wrapper_class.EciAnthemGetSet;

import java.util.ArrayList;

public class EciAnthemAdapter extends PagerAdapter {

    private final Activity activity;
    private final ArrayList<EciAnthemGetSet> eciAnthemArrayList;

    public EciAnthemAdapter(Activity activity) {
        this.activity = activity;
        // Built once. If a resource lookup throws, the list keeps only the entries added before
        // the failure, so getCount can be below two.
        this.eciAnthemArrayList = getAnthem();
    }

    @Override
    public int getCount() {
        return eciAnthemArrayList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {

        LayoutInflater inflater = LayoutInflater.from(activity.getApplicationContext());

        View view;
        // attachToRoot is false because the page is added to the container explicitly below.
        view = inflater.inflate(R.layout.item_eci_anthem, collection, false);

        AppCompatTextView anthemTextView = view.findViewById(R.id.anthemTextView);

        anthemTextView.setText(eciAnthemArrayList.get(position).getAnthem());

        // Inserted at index 0 rather than appended; the pager locates pages through
        // isViewFromObject, not through child order.
        collection.addView(view, 0);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Identity comparison works because instantiateItem returns the view itself as the key
        // object.
        return arg0 == arg1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return eciAnthemArrayList.get(position).getTitle();
    }

    private ArrayList<EciAnthemGetSet> getAnthem() {

        ArrayList<EciAnthemGetSet> anthemGetSetArrayList = new ArrayList<>();

        // Insertion order sets page order: position 0 is the Tamil text and position 1 the English
        // text.
        try {

            anthemGetSetArrayList.add(new EciAnthemGetSet(activity.getString(R.string.tamil_label), activity.getResources().getString(R.string.eci_anthem_tamil_text)));

            anthemGetSetArrayList.add(new EciAnthemGetSet(activity.getString(R.string.english_label), activity.getResources().getString(R.string.eci_anthem_english_text)));

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        return anthemGetSetArrayList;
    }
}
