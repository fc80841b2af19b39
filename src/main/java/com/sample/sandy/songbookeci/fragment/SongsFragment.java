/*
 * Lists songs from SongsLocalServer in a RecyclerView and filters them by title through a search
 * field in the options menu, which is bound to a CustomKeyboardView in the layout. onCreateView
 * runs initialPage, which sets up the ad, the dialog and the views, hands back handling to
 * GlobalClass and starts loadSongs. The load result is posted to the main thread, stored in
 * songsModels and shown through displaySongs, which applies the current search text once the field
 * exists. Each text change runs displaySongs again, and isAvailableSongs switches between the list
 * and the empty-record view.
 */
package com.sample.sandy.songbookeci.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sample.sandy.songbookeci.R;
import com.sample.sandy.songbookeci.adapters.SongsAdapter;
import com.sample.sandy.songbookeci.custom_keyboard.BasicOnKeyboardActionListener;
import com.sample.sandy.songbookeci.custom_keyboard.CustomKeyboardView;
import com.sample.sandy.songbookeci.global.GlobalClass;
import com.sample.sandy.songbookeci.local_server.SongsLocalServer;
import com.sample.sandy.songbookeci.wrapper_class.SongModel;

import java.util.ArrayList;

public class SongsFragment extends Fragment {

    private View view;

    private RecyclerView songsRecyclerView;
    private LinearLayout emptyRecordLinearLayout;

    private SweetAlertDialog sweetAlertDialog;
    private ArrayList<SongModel> songsModels = new ArrayList<>();
    /**
     * Static, so all instances share it. It points at the keyboard in the most recently created
     * view.
     */
    public static CustomKeyboardView customKeyboardView;

    /**
     * Stays null until onCreateOptionsMenu sets it. displaySongs checks for null and shows the
     * full list until then.
     */
    private AppCompatEditText edit_text_search;
    private Activity activity;

    public SongsFragment(){
        setHasOptionsMenu(true);
    }

    public SongsFragment(Activity activity){
        this.activity = activity;
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_songs, container, false);
        // A fragment the system re-creates comes through the no-argument constructor.
        if (activity == null) {
            activity = getActivity();
        }

        initialPage();

        return view;
    }

    private void initialPage()
    {
        try {

            GlobalClass.getInstance(activity).adView(view.findViewById(R.id.adViewLinearLayout));

            sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.PROGRESS_TYPE);
            sweetAlertDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorPrimary));
            sweetAlertDialog.setCancelable(false);

            customKeyboardView = view.findViewById(R.id.customKeyboardView);

            songsRecyclerView = view.findViewById(R.id.songsRecyclerView);
            songsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            emptyRecordLinearLayout = view.findViewById(R.id.emptyRecordLinearLayout);

            // GlobalClass's back handling is given the page view and the keyboard found above.
            GlobalClass.getInstance(activity).onBackPressFragment(view, customKeyboardView);

            loadSongs();

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private void loadSongs()
    {
        try {

            // The check keeps a second load from calling show on a dialog that is already up.
            if(!sweetAlertDialog.isShowing()) {
                sweetAlertDialog.show();
            }

            // Posting to the main looper runs the view work on the UI thread, whichever thread the
            // callback comes on.
            SongsLocalServer.getAllSongs(activity, song_models -> new Handler(Looper.getMainLooper()).post(() -> {
                // The dialog's window is gone once its activity is destroyed, e.g. by a turn of
                // the screen while loading.
                if (activity.isDestroyed()) {
                    return;
                }
                sweetAlertDialog.dismiss();
                // On an empty result no list is built, and songsModels keeps its earlier content.
                if(song_models.size() > 0) {
                    emptyRecordLinearLayout.setVisibility(View.GONE);
                    songsModels = song_models;
                    displaySongs();
                }
            }));

        }catch (Exception ex){
            ex.printStackTrace();
            sweetAlertDialog.dismiss();
        }

    }

    private void displaySongs()
    {
        if(edit_text_search != null && edit_text_search.getText() != null) {
            ArrayList<SongModel> tempSongsModels = new ArrayList<>();
            // The search is trimmed and the title match is case-sensitive. For example, "  "
            // becomes "", which matches every title and lists all songs.
            String search_string = edit_text_search.getText().toString().trim();
            for(int i=0; i<songsModels.size(); i++){
                if(songsModels.get(i).getTitle().contains(search_string)){
                    tempSongsModels.add(songsModels.get(i));
                }
            }
            isAvailableSongs(tempSongsModels);
        }
        else{
            isAvailableSongs(songsModels);
        }
    }

    private void isAvailableSongs(ArrayList<SongModel> songModelArrayList)
    {
        if(songModelArrayList != null && songModelArrayList.size() > 0){
            emptyRecordLinearLayout.setVisibility(View.GONE);
            songsRecyclerView.setVisibility(View.VISIBLE);
            // A new adapter is built on every filter, which resets the list's scroll position.
            SongsAdapter songsAdapter = new SongsAdapter(activity, songModelArrayList);
            songsRecyclerView.setAdapter(songsAdapter);
        }
        else{
            emptyRecordLinearLayout.setVisibility(View.VISIBLE);
            songsRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        try {
            inflater.inflate(R.menu.songs_with_text_menu, menu);

            MenuItem item = menu.findItem(R.id.song_search);
            // The custom layout replaces the menu item's default action view and holds the search
            // field.
            item.setActionView(R.layout.search_view_layout);

            LinearLayout search_layout = (LinearLayout)item.getActionView();
            edit_text_search = search_layout.findViewById(R.id.edit_text_search);

            // The listener gets the activity, the search field and the keyboard, and is set on the
            // keyboard so that the keyboard's key actions reach it.
            BasicOnKeyboardActionListener listener = new BasicOnKeyboardActionListener(getActivity(), edit_text_search, customKeyboardView);
            customKeyboardView.setOnKeyboardActionListener(listener);

            item.setOnMenuItemClickListener(menuItem -> {
                edit_text_search.requestFocus();
                // Returning false leaves the click unconsumed, so the menu's normal handling still
                // runs.
                return false;
            });

            edit_text_search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Every change filters again from the full songsModels list.
                    displaySongs();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {

            if(customKeyboardView != null) {

                // isShown is true only when the keyboard and all its ancestors are visible. Only
                // then is it hidden on resume.
                if(customKeyboardView.isShown()){
                    customKeyboardView.setVisibility(View.GONE);
                }

            }

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

}
