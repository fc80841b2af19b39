/*
 * Shows praises in pages of twenty in a ViewPager with a TabLayout, filtered by a search box in
 * the options menu. onCreateView sets up the views through initialization, then getPraises shows a
 * progress dialog and starts a PraisesLocalServer load. When the load's listener fires, it stores
 * the list and calls displayPraises with an empty filter. displayPraises rebuilds the pages and
 * the adapter from praisesModelList on every call, then viewPagePosition reopens the tab saved
 * under last_praises_read_position in SharedPreferenceClass. Selecting a tab writes that key, and
 * every search submit or text change resets it to 0 before filtering.
 */
package com.sample.sandy.songbookeci.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.tabs.TabLayout;
import com.sample.sandy.songbookeci.R;
import com.sample.sandy.songbookeci.adapters.PraisesViewPagerAdapter;
import com.sample.sandy.songbookeci.global.GlobalClass;
import com.sample.sandy.songbookeci.global.SharedPreferenceClass;
import com.sample.sandy.songbookeci.local_server.PraisesLocalServer;
import com.sample.sandy.songbookeci.wrapper_class.PraisesModel;
import com.sample.sandy.songbookeci.wrapper_class.PraisesRangeModel;

import java.util.ArrayList;
import java.util.List;

public class PraisesFragment extends Fragment {

    private View view;
    private ViewPager praisesViewPager;
    private TabLayout praisesTabLayout;
    private LinearLayout emptyRecordLinearLayout;
    private SweetAlertDialog sweetAlertDialog;
    /**
     * Full, unfiltered list from the local load. displayPraises only reads it. It starts empty, so
     * a search before the load ends builds no pages and shows the empty-record view.
     */
    private List<PraisesModel> praisesModelList = new ArrayList<>();
    /**
     * Host activity, used as the context for ads, dialogs, the adapter and preferences.
     */
    private Activity activity;

    public PraisesFragment(){
        // Without this, onCreateOptionsMenu and onOptionsItemSelected below would not be called.
        setHasOptionsMenu(true);
    }

    public PraisesFragment(Activity activity){
        this.activity = activity;
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_praises, container, false);
        // A fragment the system re-creates comes through the no-argument constructor.
        if (activity == null) {
            activity = getActivity();
        }
        // initialization must run first, because getPraises uses the dialog and the page view it
        // creates.
        initialization();
        getPraises();

        return view;
    }

    private void initialization()
    {
        GlobalClass.getInstance(activity).getInterstitialAd();

        GlobalClass.getInstance(activity).adView(view.findViewById(R.id.adViewLinearLayout));

        sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.PROGRESS_TYPE);
        sweetAlertDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorPrimary));
        sweetAlertDialog.setCancelable(false);

        emptyRecordLinearLayout = view.findViewById(R.id.emptyRecordLinearLayout);


        praisesViewPager = view.findViewById(R.id.praisesViewPager);
        // Passing true draws pages in reverse order while the GlobalClass transformer animates
        // page turns.
        praisesViewPager.setPageTransformer(true, new GlobalClass.ZoomOutPageTransformer());

        praisesTabLayout = view.findViewById(R.id.praisesTabLayout);
    }

    private void getPraises()
    {
        try {

            sweetAlertDialog.show();
            new PraisesLocalServer.PraisesList(activity).execute();
            PraisesLocalServer.setOnListener(praisesModelList -> {
                // The callback swaps in the loaded list. The empty filter matches every praise,
                // since any string contains "", so the first build shows them all.
                PraisesFragment.this.praisesModelList = praisesModelList;
                displayPraises("");
                sweetAlertDialog.dismiss();
                praisesViewPager.setVisibility(View.VISIBLE);
            });
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private void displayPraises(String searchText)
    {
        try {

            List<PraisesRangeModel> praisesRangeModelList = new ArrayList<>();
            List<PraisesModel> tempPraisesList = new ArrayList<>();

            // Matching praises are grouped into pages of 20
            for(int i=0; i<praisesModelList.size(); i++){

                // The match is case-sensitive on the id as text or on the praise text. For
                // example, the search "12" matches ids 12, 112 and 120.
                if(String.valueOf(praisesModelList.get(i).getPraises_id()).contains(searchText) || praisesModelList.get(i).getPraises().contains(searchText)) {

                    tempPraisesList.add(praisesModelList.get(i));

                    if (tempPraisesList.size() == 20) {

                        praisesRangeModelList.add(new PraisesRangeModel(findRange(tempPraisesList), tempPraisesList));
                        // A new list is started because the full one now belongs to the range
                        // model just added.
                        tempPraisesList = new ArrayList<>();
                    }
                }
            }

            // Leftover matches form a shorter last page. For example, 45 matches give pages of 20,
            // 20 and 5.
            if(tempPraisesList.size() > 0) {
                praisesRangeModelList.add(new PraisesRangeModel(findRange(tempPraisesList), tempPraisesList));
            }

            // Clears page-change listeners left by earlier builds before setupWithViewPager adds
            // its own.
            praisesViewPager.clearOnPageChangeListeners();
            PraisesViewPagerAdapter praisesViewPagerAdapter = new PraisesViewPagerAdapter(activity, praisesRangeModelList);
            praisesViewPager.setAdapter(praisesViewPagerAdapter);
            // true makes the tabs refresh themselves when the adapter's data changes.
            praisesTabLayout.setupWithViewPager(praisesViewPager, true);

            praisesTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    praisesViewPager.setCurrentItem(tab.getPosition());
                    // Saving the tab index lets the next build reopen the same page. A search
                    // resets it to 0.
                    SharedPreferenceClass.getInstance(activity.getApplicationContext()).setIntegerValue("last_praises_read_position", tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

            // Runs after the adapter is set, because setCurrentItem needs the pages to exist.
            viewPagePosition(praisesRangeModelList);

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private String findRange(List<PraisesModel> tempPraisesList)
    {
        String range_text = "";
        try {

            // The label is the first and last id of the page. For example, ids 21 to 40 give "21 -
            // 40". An empty list would throw here, but displayPraises only passes lists with at
            // least one praise.
            range_text = tempPraisesList.get(0).getPraises_id() + " - " + tempPraisesList.get(tempPraisesList.size() - 1).getPraises_id();

        }catch (Exception ex){
            ex.printStackTrace();
        }

        return range_text;
    }

    private void viewPagePosition(List<PraisesRangeModel> tempPraisesRangeModelList)
    {
        try {

            int position = SharedPreferenceClass.getInstance(activity.getApplicationContext()).getIntegerValue("last_praises_read_position");
            // The saved index is restored only if a page with that index exists. For example, a
            // saved 3 with two pages shows the empty-record view, while the pages stay set in the
            // adapter.
            if(tempPraisesRangeModelList.size() > 0 && tempPraisesRangeModelList.size() > position){
                emptyRecordLinearLayout.setVisibility(View.GONE);
                praisesViewPager.setCurrentItem(position);
            }
            else{
                emptyRecordLinearLayout.setVisibility(View.VISIBLE);
            }

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.praises_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){

            case R.id.praises_search:

                // A new SearchView is built and attached each time the search item is tapped.
                SearchView searchView=new SearchView(getActivity());
                searchView.setQueryHint("Search");
                item.setActionView(searchView);

                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {

                        // Resets the saved tab so that results open at their first page. Returning
                        // false leaves the default submit handling to the SearchView.
                        SharedPreferenceClass.getInstance(activity.getApplicationContext()).setIntegerValue("last_praises_read_position", 0);
                        displayPraises(query);
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {

                        SharedPreferenceClass.getInstance(activity.getApplicationContext()).setIntegerValue("last_praises_read_position", 0);
                        // Every keystroke rebuilds all pages and the adapter from the full list.
                        displayPraises(newText);
                        return false;
                    }
                });

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
