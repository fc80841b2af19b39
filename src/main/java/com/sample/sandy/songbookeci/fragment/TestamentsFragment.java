/*
 * Shows the chapter names of one testament in a list and filters them as the user types into a
 * search field in the options menu. The constructor picks testament type 1 or 2 and stores it in
 * the arguments, and onCreateView reads it back when no activity was passed in. initialization
 * then starts the asynchronous load through getTestaments, whose callback stores the full list on
 * the main thread. search filters that list and hands the result to loadBible. A custom keyboard
 * view types into the search field, and the back key hides that keyboard before it ends the host
 * activity.
 */
package com.sample.sandy.songbookeci.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sample.sandy.songbookeci.R;
import com.sample.sandy.songbookeci.adapters.ListChaptersAdapter;
import com.sample.sandy.songbookeci.custom_keyboard.BasicOnKeyboardActionListener;
import com.sample.sandy.songbookeci.custom_keyboard.CustomKeyboardView;
import com.sample.sandy.songbookeci.global.GlobalClass;
import com.sample.sandy.songbookeci.local_server.ChapterNamesLocalServer;
import com.sample.sandy.songbookeci.utils.UtilsProgress;
import com.sample.sandy.songbookeci.wrapper_class.ChapterNameModel;

import java.util.ArrayList;

public class TestamentsFragment extends Fragment {
    private View view;
    private RecyclerView searchTestamentRecyclerView;
    private AppCompatEditText edit_text_search;
    public CustomKeyboardView customKeyboardView;
    private ProgressBar pb_Testament;
    /**
     * Full list from the last load; search filters from it and does nothing while it is still
     * null.
     */
    private ArrayList<ChapterNameModel> chapterNameModels;
    /**
     * 1 when the constructor's message matches the old_testament string, 2 otherwise; the
     * no-argument constructor keeps 1 until onCreateView reads the arguments.
     */
    private int testamentType=1;
    private Activity activity;
    /**
     * True while the back key listener waits for a fresh press; false between the two events of
     * the press that hid the keyboard.
     */
    private boolean exitFlag = true;

    public TestamentsFragment() {
        setHasOptionsMenu(true);
    }

    @SuppressLint("ValidFragment")
    public TestamentsFragment(Activity activity, String message) {
        setHasOptionsMenu(true);
        this.activity=activity;
        // Compared ignoring case; every other message selects type 2.
        if (message.equalsIgnoreCase(activity.getResources().getString(R.string.old_testament))){
            testamentType=1;
        }else {
            testamentType=2;
        }
        // Kept in the arguments, which a re-created fragment gets back.
        Bundle arguments = new Bundle();
        arguments.putInt("testamentType", testamentType);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_testaments, container, false);
        // A fragment the system re-creates comes through the no-argument constructor.
        if (activity == null) {
            activity = getActivity();
            // requireArguments throws when no arguments were set, so this path needs a fragment
            // that was first built by the two-argument constructor.
            testamentType = requireArguments().getInt("testamentType");
        }
        initialization();
        return view;
    }

    private void initialization() {
        GlobalClass.getInstance(activity).adView(view.findViewById(R.id.adViewLinearLayout));

        pb_Testament = view.findViewById(R.id.pb_Testament);
        searchTestamentRecyclerView = view.findViewById(R.id.testamentRecyclerView);
        searchTestamentRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        customKeyboardView = view.findViewById(R.id.customKeyboardView);
        // The keyboard starts hidden; onResume and the back key hide it again.
        customKeyboardView.setVisibility(View.GONE);

        getTestaments();
        // Runs after inflation because it gives the root view focus so that it receives key
        // events.
        onBackPressFragment(view, customKeyboardView);

    }

   @Override
    public void onResume() {
        super.onResume();
        try {
            // Each resume starts with the custom keyboard hidden.
            if (customKeyboardView != null)
                customKeyboardView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadBible(ArrayList<ChapterNameModel> chapterNameModels) {
        // A new adapter is built on every call, so each keystroke replaces the adapter; the
        // progress bar is hidden only here, so it stays up until some list is shown.
        ListChaptersAdapter listChaptersAdapter = new ListChaptersAdapter(activity,chapterNameModels);
        searchTestamentRecyclerView.setAdapter(listChaptersAdapter);
        UtilsProgress.hideProgress(pb_Testament);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, @NonNull MenuInflater inflater) {
        try {
            inflater.inflate(R.menu.testament_menu, menu);
            MenuItem searchItem = menu.findItem(R.id.testament_search);
            // The search item's action view is replaced by a layout that holds the edit text,
            // which is then looked up inside it.
            MenuItemCompat.setActionView(searchItem, R.layout.search_view_layout);
            LinearLayout searchLayout = (LinearLayout) MenuItemCompat.getActionView(searchItem);
            edit_text_search = searchLayout.findViewById(R.id.edit_text_search);

            BasicOnKeyboardActionListener onKeyboardActionListener = new BasicOnKeyboardActionListener(activity, edit_text_search,customKeyboardView);
            customKeyboardView.setOnKeyboardActionListener(onKeyboardActionListener);

            searchItem.setOnMenuItemClickListener(item -> {
                edit_text_search.requestFocus();
                // Returning false leaves the click unconsumed, so the menu item's normal handling
                // still runs.
                return false;
            });

            edit_text_search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Every change filters again; the text is trimmed first, so input of only
                    // spaces shows the whole list.
                    search(charSequence.toString().trim());

                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    private void search(String text) {
        if (chapterNameModels!=null) {
            // Empty text restores the full list instead of filtering.
            if (text.equalsIgnoreCase("")) {
                loadBible(chapterNameModels);
            } else {
                ArrayList<ChapterNameModel> searchChapterNames = new ArrayList<>();
                for (int i = 0; i < chapterNameModels.size(); i++) {
                    // Case-insensitive substring match on the chapter name; for the input "jo", a
                    // name "John" is kept.
                    if (chapterNameModels.get(i).getChapter_name().toLowerCase().contains(text.toLowerCase())) {
                        searchChapterNames.add(chapterNameModels.get(i));
                    }
                }
                loadBible(searchChapterNames);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void onBackPressFragment(View view, CustomKeyboardView customKeyboardView) {

        // The root view must be focusable and focused to receive key events, including the back
        // key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // The listener sees both the down and the up event of the back key; exitFlag skips the second one
        view.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (exitFlag) {
                    if (customKeyboardView.getVisibility() == View.VISIBLE) {
                        customKeyboardView.setVisibility(View.GONE);
                        exitFlag = false;
                    } else {
                        // With the keyboard hidden, back finishes the host activity.
                        activity.finish();
                    }
                } else {
                    exitFlag = true;
                }
                // Every back key event is consumed here, so the system's default back handling
                // does not run.
                return true;
            }
            return false;
        });
    }

    private void getTestaments() {
        ChapterNamesLocalServer.getAllChapterNames(activity, testamentType,chapterNameDataList -> {
            // Results are posted to the main looper, so the field and the RecyclerView are touched
            // on the UI thread whatever thread the callback runs on.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> {
                TestamentsFragment.this.chapterNameModels = chapterNameDataList;
                // A null result is still stored, which turns search off and leaves the progress
                // bar showing.
                if (chapterNameDataList != null) {
                    loadBible(chapterNameDataList);
                }
            });

        });
    }

}
