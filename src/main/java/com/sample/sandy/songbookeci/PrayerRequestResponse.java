/*
 * Shows the user's prayer requests with their replies as an expandable list. onCreate runs
 * initialPage to build the views, the progress dialog and the user details before
 * getPrayerRequest, which needs all three. While the stored prayer flag is set, the server is
 * first asked for the list with option ListPrayerRequestResponse and the user's id, and only a
 * success reply clears the flag. In every case the list is then read from local storage, turned
 * into parent rows and passed to displayNotifications. Results arrive through listeners registered
 * on the web and local server classes rather than as return values.
 */
package com.sample.sandy.songbookeci;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bignerdranch.expandablerecyclerview.Model.ParentObject;
import com.sample.sandy.songbookeci.adapters.PrayerRequestReplyAdapter;
import com.sample.sandy.songbookeci.global.GlobalClass;
import com.sample.sandy.songbookeci.global.SharedPreferenceClass;
import com.sample.sandy.songbookeci.global.UserDetails;
import com.sample.sandy.songbookeci.local_server.PrayerLocalServer;
import com.sample.sandy.songbookeci.web_server.PrayerWebServer;
import com.sample.sandy.songbookeci.wrapper_class.ListPrayerRequestResponse;
import com.sample.sandy.songbookeci.wrapper_class.PostGetSet;

import java.util.ArrayList;
import java.util.List;

public class PrayerRequestResponse extends AppCompatActivity {

    private RecyclerView prayerRecyclerView;
    private LinearLayout emptyRecordLinearLayout;
    /**
     * Shown from the start of getPrayerRequest until the local list arrives; it is not cancelable,
     * so it covers the screen until then.
     */
    private SweetAlertDialog sweetAlertDialog;
    /**
     * Supplies the user_id sent with the server request.
     */
    private UserDetails userDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(GlobalClass.getInstance(PrayerRequestResponse.this).getTheme());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prayer_request_response);
        initialPage();
        getPrayerRequest();
    }

    /**
     * Syncs prayer request responses from the server when flagged, then loads them from local storage.
     */
    private void getPrayerRequest() {
        try {
            sweetAlertDialog.show();
            // While the flag is true, every visit calls the server first. The flag is cleared only
            // on a success message, so any other reply leads to another server call on the next
            // visit.
            if (SharedPreferenceClass.getInstance(getApplicationContext()).getPrayerFlag()) {
                ArrayList<PostGetSet> postGetSetArrayList = new ArrayList<>();
                postGetSetArrayList.add(new PostGetSet("option", "ListPrayerRequestResponse"));
                postGetSetArrayList.add(new PostGetSet("user_id", userDetails.getUserData("user_id")));
                new PrayerWebServer.PrayerRequest(PrayerRequestResponse.this, postGetSetArrayList).execute();
                // The callback loads local data whatever the message is, so the stored list is
                // still shown when the server call fails; the message is compared
                // case-insensitively with R.string.success.
                PrayerWebServer.OnSetListener(message -> {
                    if (message.equalsIgnoreCase(getResources().getString(R.string.success))) {
                        SharedPreferenceClass.getInstance(getApplicationContext()).setPrayerFlag(false);
                    }
                    getPrayerFromLocal();
                });
            } else {
                getPrayerFromLocal();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads stored prayer requests with their replies and displays them.
     */
    private void getPrayerFromLocal() {
        try {
            new PrayerLocalServer.PrayerRequest(getApplicationContext()).execute();
            PrayerLocalServer.setOnListener(list -> {
                // The dialog is dismissed as soon as the local list arrives, before the rows are
                // built.
                sweetAlertDialog.dismiss();
                List<ParentObject> parentObjectList = new ArrayList<>();
                // Each request becomes one parent whose child list holds a single element, its
                // whole reply list. For example, two requests with three replies and zero replies
                // give two parents, each with one child entry.
                for (int i = 0; i < list.size(); i++) {
                    ListPrayerRequestResponse requestResponse = list.get(i);
                    List<Object> childObjectList = new ArrayList<>();
                    childObjectList.add(requestResponse.getListReplyList());
                    requestResponse.setChildObjectList(childObjectList);
                    parentObjectList.add(requestResponse);
                }
                displayNotifications(parentObjectList);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the ad view, toolbar, views and progress dialog.
     */
    private void initialPage() {
        try {
            GlobalClass.getInstance(PrayerRequestResponse.this).adView(findViewById(R.id.adViewLinearLayout));
            setToolBar();
            userDetails = new UserDetails(getApplicationContext());
            prayerRecyclerView = findViewById(R.id.prayerRecyclerView);
            emptyRecordLinearLayout = findViewById(R.id.emptyRecordLinearLayout);
            sweetAlertDialog = new SweetAlertDialog(PrayerRequestResponse.this, SweetAlertDialog.PROGRESS_TYPE);
            sweetAlertDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorPrimary));
            sweetAlertDialog.setCancelable(false);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows the expandable list, or the empty view when there is nothing to show.
     *
     * @param parentObjectList prayer requests with their replies as children
     */
    void displayNotifications(List<ParentObject> parentObjectList) {
        try {
            // An empty list hides the RecyclerView and shows the empty-record layout instead; no
            // adapter is set in that case.
            if (parentObjectList.size() > 0) {
                prayerRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                PrayerRequestReplyAdapter adapter = new PrayerRequestReplyAdapter(getApplicationContext(), parentObjectList);
                // Tapping a parent row or its arrow expands the row, and arrowDownImageView
                // animates with the default duration.
                adapter.setCustomParentAnimationViewId(R.id.arrowDownImageView);
                adapter.setParentClickableViewAnimationDefaultDuration();
                adapter.setParentAndIconExpandOnClick(true);
                prayerRecyclerView.setAdapter(adapter);
                prayerRecyclerView.setVisibility(View.VISIBLE);
                emptyRecordLinearLayout.setVisibility(View.GONE);
            } else {
                prayerRecyclerView.setVisibility(View.GONE);
                emptyRecordLinearLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * This method is to set the toolbar on the top
     */
    private void setToolBar() {
        try {
            //To set the action bar
            Toolbar mToolbar = findViewById(R.id.toolbar);
            if (mToolbar != null) {
                //To set the toolbar customize layout
                setSupportActionBar(mToolbar);
                //To set the actionbar
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    getSupportActionBar().setDisplayShowHomeEnabled(true);
                    getSupportActionBar().setTitle(getApplicationContext().getResources().getString(R.string.prayer_request));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is reported as handled by returning true; only the up button
        // (android.R.id.home) finishes the activity, matching what back does.
        if (item.getItemId() == android.R.id.home)
            finish();
        return true;
    }
}
