/*
 * Lists saved book notes, filters them from a search field in the options menu that is typed on
 * the custom keyboard, and adds notes through a dialog. Notes come from BookNotesLocalServer
 * through callbacks posted to the main looper. Each result replaces the bookNotesModels field, and
 * loadData shows it with a new adapter. Search text filters that field, and a blank search
 * restores it. onCreateOptionsMenu wires the keyboard listener to customKeyboardView, so it
 * expects initialization in onCreateView to have found that view first.
 */
package com.sample.sandy.songbookeci.fragment;

import android.app.Activity;
import android.app.Dialog;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sample.sandy.songbookeci.R;
import com.sample.sandy.songbookeci.adapters.BookNotesAdapter;
import com.sample.sandy.songbookeci.custom_keyboard.BasicOnKeyboardActionListener;
import com.sample.sandy.songbookeci.custom_keyboard.CustomKeyboardView;
import com.sample.sandy.songbookeci.global.GlobalClass;
import com.sample.sandy.songbookeci.local_server.BookNotesLocalServer;
import com.sample.sandy.songbookeci.wrapper_class.BookNotesModel;

import java.util.ArrayList;

public class BookNotesFragment extends Fragment {

    private View view;
    private Activity activity;
    private RecyclerView bookNotesRecyclerView;
    private AppCompatEditText edit_text_search;
    private CustomKeyboardView customKeyboardView;
    /**
     * Full note list from the last load; searches filter it and a blank search shows it again. It
     * is unset until the first load callback runs.
     */
    private ArrayList<BookNotesModel> bookNotesModels;

    /**
     * The no-argument constructor also enables the options menu; activity is then filled in
     * onCreateView.
     */
    public BookNotesFragment() {
        setHasOptionsMenu(true);
    }

    /**
     * setHasOptionsMenu makes onCreateOptionsMenu run.
     */
    public BookNotesFragment(Activity activity) {
        this.activity = activity;
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_book_notes, container, false);
        // A fragment the system re-creates comes through the no-argument constructor.
        if (activity == null) {
            activity = getActivity();
        }
        initialization();
        return view;
    }

    private void initialization() {
        // Hands the ad container to GlobalClass, fills the list from storage and registers back
        // handling with the keyboard view. Any exception is printed and the remaining setup steps
        // are skipped.
        try {
            GlobalClass.getInstance(activity).adView(view.findViewById(R.id.adViewLinearLayout));
            bookNotesRecyclerView = view.findViewById(R.id.bookNotesRecyclerView);
            bookNotesRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

            customKeyboardView = view.findViewById(R.id.customKeyboardView);
            // The custom keyboard starts hidden, and touching or focusing the search field shows
            // it.
            customKeyboardView.setVisibility(View.GONE);

            loadBookNotes();
            GlobalClass.getInstance(activity).onBackPressFragment(view, customKeyboardView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        try {
            inflater.inflate(R.menu.book_notes_menu, menu);
            MenuItem searchItem = menu.findItem(R.id.bookNotes_search);
            // The search item's action view is a layout holding edit_text_search, whose input
            // comes from the custom keyboard listener.
            MenuItemCompat.setActionView(searchItem, R.layout.search_view_layout);
            LinearLayout searchView = (LinearLayout) MenuItemCompat.getActionView(searchItem);
            edit_text_search = searchView.findViewById(R.id.edit_text_search);
            BasicOnKeyboardActionListener listener = new BasicOnKeyboardActionListener(getActivity(), edit_text_search, customKeyboardView);
            customKeyboardView.setOnKeyboardActionListener(listener);
            // Tapping the search item focuses the field, which shows the custom keyboard;
            // returning false lets normal menu handling continue.
            searchItem.setOnMenuItemClickListener(item -> {
                edit_text_search.requestFocus();
                return false;
            });
            edit_text_search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    // The text is trimmed before use, so typing only spaces restores the full
                    // list, and "  psalm " searches for "psalm".
                    if (charSequence.toString().trim().length() > 0) {
                        searchBookNotes(charSequence.toString().trim());
                    } else {
                        loadData(bookNotesModels);
                    }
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
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the add item opens the dialog, yet true is returned for every item, marking each
        // selection as handled.
        if (item.getItemId() == R.id.addNoteBook) {
            bookMarkPopup();
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Each resume starts with the custom keyboard hidden.
            if (customKeyboardView != null) {
                customKeyboardView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadData(ArrayList<BookNotesModel> bookNotesModels) {
        try {
            // Every call builds a new adapter over the given list, using the application context.
            BookNotesAdapter bookNotesAdapter = new BookNotesAdapter(activity.getApplicationContext(), bookNotesModels);
            bookNotesRecyclerView.setAdapter(bookNotesAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matching is a case-sensitive substring search on content, hint and date, so a note with hint
     * "Psalm 23" matches "Psalm" but not "psalm". Results keep the list's order.
     */
    private void searchBookNotes(String search_text) {
        ArrayList<BookNotesModel> searchedModels = new ArrayList<>();
        // An empty string returns the full list object itself rather than a filtered copy.
        if (search_text.equalsIgnoreCase("")) {
            searchedModels = bookNotesModels;
        } else {
            for (int i = 0; i < bookNotesModels.size(); i++) {
                if (bookNotesModels.get(i).getContent().contains(search_text)
                        || bookNotesModels.get(i).getHint().contains(search_text)
                        || bookNotesModels.get(i).getNotes_date().contains(search_text)) {
                    searchedModels.add(bookNotesModels.get(i));
                }
            }
        }
        loadData(searchedModels);
    }

    private void bookMarkPopup() {
        try {
            Dialog dialog = new Dialog(activity, R.style.DialogAnimation);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            View addView = View.inflate(getActivity(), R.layout.item_book_mark_layout, null);

            dialog.setContentView(addView);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            // Copying the window's current attributes first keeps them when only the width is
            // changed; the width comes from getDisplayWidth(90).
            if (dialog.getWindow() != null) {
                params.copyFrom(dialog.getWindow().getAttributes());
            }
            params.width = GlobalClass.getInstance(activity).getDisplayWidth(90);
            dialog.getWindow().setAttributes(params);
            // Neither an outside touch nor back dismisses the dialog, so only the two buttons
            // close it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();

            AppCompatEditText contentEditText = dialog.findViewById(R.id.contentEditText);
            AppCompatEditText hintEditText = dialog.findViewById(R.id.hintEditText);
            AppCompatButton cancelButton = dialog.findViewById(R.id.cancelButton);
            AppCompatButton addButton = dialog.findViewById(R.id.addButton);

            cancelButton.setOnClickListener(v -> {
                dialog.dismiss();
                Toast.makeText(getActivity(), getResources().getString(R.string.canceled), Toast.LENGTH_SHORT).show();
            });

            // Both inputs are trimmed, and content is checked before hint, so a dialog with both
            // fields empty reports only the missing content.
            addButton.setOnClickListener(v -> {
                String content = "";
                String hint = "";

                if (contentEditText.getText() != null) {
                    content = contentEditText.getText().toString().trim();
                }
                if (hintEditText.getText() != null) {
                    hint = hintEditText.getText().toString().trim();
                }

                if (content.isEmpty()) {
                    Toast.makeText(getContext(), getResources().getString(R.string.content_required), Toast.LENGTH_SHORT).show();
                } else if (hint.isEmpty()) {
                    Toast.makeText(getContext(), getResources().getString(R.string.hint_required), Toast.LENGTH_SHORT).show();
                } else {
                    // After the insert, the whole list is reloaded instead of appended to. The
                    // field is replaced so later searches include the new note, and the dialog
                    // closes only once that reload is shown. Each callback posts to the main
                    // looper so the toasts and adapter changes run on the main thread.
                    BookNotesLocalServer.insertBookNotes(activity, content, hint, data -> new Handler(Looper.getMainLooper())
                            .post(() -> {
                                Toast.makeText(getContext(),
                                        getResources().getString(R.string.content_added), Toast.LENGTH_SHORT).show();
                                BookNotesLocalServer.getAllBookNotes(activity, bookNotesModels -> new Handler(Looper.getMainLooper())
                                        .post(() -> {
                                            BookNotesFragment.this.bookNotesModels = bookNotesModels;
                                            loadData(bookNotesModels);
                                            dialog.dismiss();
                                        }));
                            }));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadBookNotes() {
        // Loading is asynchronous: bookNotesModels stays unset and the list stays empty until the
        // callback runs on the main looper.
        BookNotesLocalServer.getAllBookNotes(activity, bookNotesModels -> new Handler(Looper.getMainLooper()).post(() -> {
            this.bookNotesModels = bookNotesModels;
            loadData(bookNotesModels);
        }));
    }

}
