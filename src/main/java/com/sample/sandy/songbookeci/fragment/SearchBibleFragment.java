/*
 * Searches the verses of a bible held in the local database and lists the matches one book at a
 * time. After the view is built, a background task loads every book into bibleArrayList, and
 * generateVerses then scans the book at bookCount for verses containing the search text, appending
 * hits to searchBibleArrayList, which the adapter reads directly. Scrolling to the last row
 * advances bookCount and scans the next book, while a new search resets both. Tapping a verse
 * toggles it in selectedSearchBibleArrayList, which drives the floating buttons for notes, copy,
 * share and opening the chapter. The back key works through drawer, keyboard and selection before
 * returning to the home fragment.
 */
package com.sample.sandy.songbookeci.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.github.clans.fab.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sample.sandy.songbookeci.MainActivity;
import com.sample.sandy.songbookeci.R;
import com.sample.sandy.songbookeci.ViewChapter;
import com.sample.sandy.songbookeci.custom_keyboard.BasicOnKeyboardActionListener;
import com.sample.sandy.songbookeci.custom_keyboard.CustomKeyboardView;
import com.sample.sandy.songbookeci.global.GlobalClass;
import com.sample.sandy.songbookeci.global.Internet;
import com.sample.sandy.songbookeci.local_server.BookNotesLocalServer;
import com.sample.sandy.songbookeci.sqlite_package.EciSQLiteDatabase;
import com.sample.sandy.songbookeci.wrapper_class.BibleGetSet;
import com.sample.sandy.songbookeci.wrapper_class.ChapterGetSet;
import com.sample.sandy.songbookeci.wrapper_class.SearchBibleGetSet;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class SearchBibleFragment extends Fragment {

    private RecyclerView searchTestamentRecyclerView;
    private SwipeRefreshLayout searchTestamentSwipeRefreshLayout;
    private LinearLayoutManager searchTestamentLinearLayoutManager;
    /**
     * Set when the user starts a touch drag and cleared just before a further book is loaded, so
     * one drag triggers at most one load.
     */
    private boolean isScrolling = false;
    /**
     * Scratch values refreshed on every scroll event: visible child count, total rows and first
     * visible position.
     */
    private int currentItem;
    private int totalItem;
    private int scrollOutItem;
    private AppCompatEditText edit_text_search;
    private AppCompatTextView clickSearchTextView;
    private GlobalClass globalClass;
    private CustomKeyboardView customKeyboardView;
    private View view;
    /**
     * Lets only every other back-key event act, because the key listener below receives both the
     * press and the release of the same key.
     */
    private boolean flag = true;
    private EciSQLiteDatabase eciSQLiteDatabase;
    /**
     * One entry per book, read from the database by the background task; generateVerses must not
     * run before it is set.
     */
    private ArrayList<BibleGetSet> bibleArrayList;
    /**
     * One-based number of the last book scanned, from 1 to 66; it only grows until a new search
     * resets it to 1.
     */
    private int bookCount = 1;
    private SweetAlertDialog sweetAlertDialog;
    /**
     * Host activity, cast to MainActivity by the back handling and used for system services and
     * resources.
     */
    private Activity activity;
    private FloatingActionButton bookNotesFloatingActionButton;
    private FloatingActionButton copyFloatingActionButton;
    private FloatingActionButton shareFloatingActionButton;
    private FloatingActionButton goFloatingActionButton;
    /**
     * Verses the user has tapped; it is replaced by a new empty list rather than cleared each time
     * an action consumes the selection.
     */
    private ArrayList<SearchBibleGetSet> selectedSearchBibleArrayList;
    /**
     * Accumulated matches across all scanned books; the adapter reads this field on every call, so
     * replacing the list is picked up on the next notify.
     */
    private ArrayList<SearchBibleGetSet> searchBibleArrayList;
    private ProgressBar searchTestamentProgressBar;

    /**
     * Asks for options-menu callbacks, though onCreateOptionsMenu below adds no items.
     */
    public SearchBibleFragment() {
        // Required empty public constructor
        setHasOptionsMenu(true);
    }

    /**
     * Keeps the given activity so onCreateView need not look it up.
     */
    public SearchBibleFragment(Activity activity) {
        this.activity = activity;
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_search_bible, container, false);
        // A fragment the system re-creates comes through the no-argument constructor.
        if (activity == null) {
            activity = getActivity();
        }

        globalClass = new GlobalClass(getActivity());

        eciSQLiteDatabase = new EciSQLiteDatabase(getContext());
        // A single non-cancelable progress dialog shared by the background task and every call of
        // generateVerses.
        sweetAlertDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.PROGRESS_TYPE);
        sweetAlertDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorPrimary));
        sweetAlertDialog.setCancelable(false);

        // Both lists start empty so the adapter and the buttons can read them before any search
        // runs.
        selectedSearchBibleArrayList = new ArrayList<>();
        searchBibleArrayList = new ArrayList<>();

        searchTestamentRecyclerView = view.findViewById(R.id.searchTestamentRecyclerView);
        searchTestamentLinearLayoutManager = new LinearLayoutManager(getContext());
        // Loads the next book when the user drags to the bottom of the current results.
        searchTestamentRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // The list-view constant compared here has the same value as RecyclerView's
                // dragging state, so this marks a finger-driven scroll.
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    isScrolling = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                currentItem = searchTestamentLinearLayoutManager.getChildCount();
                totalItem = searchTestamentLinearLayoutManager.getItemCount();
                scrollOutItem = searchTestamentLinearLayoutManager.findFirstVisibleItemPosition();

                // The last row is visible when visible count plus first visible position reaches
                // the total, for example 5 visible rows from position 15 out of 20 rows gives 20.
                if (dy > 0 && isScrolling && (currentItem + scrollOutItem) == totalItem) {

                    // Book 66 is the last, so no load is scheduled once it has been scanned.
                    if (bookCount < 66) {
                        isScrolling = false;
                        // Posting with no delay runs the load as a later main-thread message,
                        // after this scroll callback has returned, so the adapter is notified
                        // outside it.
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            searchTestamentProgressBar.setVisibility(View.VISIBLE);
                            bookCount++;
                            generateVerses();
                        }, 0);

                    }
                }
            }
        });

        searchTestamentSwipeRefreshLayout = view.findViewById(R.id.searchTestamentSwipeRefreshLayout);
        // Pull to refresh only rebinds the rows already in the list and stops the spinner; it does
        // not query again.
        searchTestamentSwipeRefreshLayout.setOnRefreshListener(() -> {
            if (searchTestamentRecyclerView.getAdapter() != null) {
                searchTestamentRecyclerView.getAdapter().notifyDataSetChanged();
            }
            searchTestamentSwipeRefreshLayout.setRefreshing(false);
        });

        bookNotesFloatingActionButton = view.findViewById(R.id.bookNotesFloatingActionButton);
        copyFloatingActionButton = view.findViewById(R.id.copyFloatingActionButton);
        shareFloatingActionButton = view.findViewById(R.id.shareFloatingActionButton);
        goFloatingActionButton = view.findViewById(R.id.goFloatingActionButton);

        // The notes dialog takes the selected verses, so the selection must still be present when
        // it opens.
        bookNotesFloatingActionButton.setOnClickListener(view -> bookMarkPopup());

        shareFloatingActionButton.setOnClickListener(view -> {

        // An empty result means no verse is selected, since getSelectedVerses returns an empty
        // string then.
        String textToShare = getSelectedVerses().trim();

            if (textToShare.equalsIgnoreCase("")) {
                Toast.makeText(getContext(), "Sorry, Text as empty!", Toast.LENGTH_SHORT).show();
            } else {

                // Sharing is offered only when Internet.isConnection reports a connection;
                // otherwise only a toast appears and the selection is kept.
                if (Internet.isConnection(getContext())) {

                    fabButtonGone();

                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_TEXT, textToShare + "\n\n" + getString(R.string.appPlayStoreURL));
                    startActivity(Intent.createChooser(share, "--- Share To ---"));

                    // After sharing, the selection is dropped and the rows rebound so highlighted
                    // verses return to normal colour.
                    selectedSearchBibleArrayList = new ArrayList<>();

                    if (searchTestamentRecyclerView.getAdapter() != null) {
                        searchTestamentRecyclerView.getAdapter().notifyDataSetChanged();
                    }

                } else
                    Toast.makeText(getContext(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show();

            }
        });

        // Copies the selected verses followed by the store link string to the clipboard, then
        // drops the selection just as sharing does.
        copyFloatingActionButton.setOnClickListener(view -> {
            String textToShare = getSelectedVerses().trim();
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Message", textToShare + "\n\n" + getString(R.string.appPlayStoreURL));

            if (clipboard != null) {
                clipboard.setPrimaryClip(clip);
            }

            Toast.makeText(getContext(), "Text copied", Toast.LENGTH_SHORT).show();
            fabButtonGone();

            selectedSearchBibleArrayList = new ArrayList<>();

            if (searchTestamentRecyclerView.getAdapter() != null) {
                searchTestamentRecyclerView.getAdapter().notifyDataSetChanged();
            }
        });

        // Opens the chapter view at the single selected verse; this button is shown only when
        // exactly one verse is selected, so index 0 is that verse.
        goFloatingActionButton.setOnClickListener(view -> {
            Intent setIntent = new Intent(getActivity(), ViewChapter.class);
            setIntent.setAction(Intent.ACTION_VIEW);
            setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            setIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

            // The extras carry the book id under chapter_id, the chapter under verses_position and
            // the verse number under verses_id.
            setIntent.putExtra("chapter_id", Integer.valueOf(selectedSearchBibleArrayList.get(0).getBook_id()));
            setIntent.putExtra("verses_position", Integer.valueOf(selectedSearchBibleArrayList.get(0).getChapter_id()));
            setIntent.putExtra("verses_id", Integer.valueOf(selectedSearchBibleArrayList.get(0).getVerses_id()));
            setIntent.putExtra("verses", selectedSearchBibleArrayList.get(0).getVerse());

            // Book ids 1 to 39 get the old-testament range and title, and 40 to 66 the
            // new-testament ones; for example book 43 gives min 40, max 66.
            if (Integer.parseInt(selectedSearchBibleArrayList.get(0).getBook_id()) < 40) {
                setIntent.putExtra("min", 1);
                setIntent.putExtra("max", 39);
                setIntent.putExtra("title", activity.getResources().getString(R.string.old_testament));
            } else {
                setIntent.putExtra("min", 40);
                setIntent.putExtra("max", 66);
                setIntent.putExtra("title", activity.getResources().getString(R.string.new_testament));
            }
            activity.startActivity(setIntent);
        });

        searchTestamentProgressBar = view.findViewById(R.id.searchTestamentProgressBar);
        // The bottom spinner stays hidden until a scroll-triggered load shows it; loadBible hides
        // it again.
        searchTestamentProgressBar.setVisibility(View.GONE);

        customKeyboardView = view.findViewById(R.id.customKeyboardView);
        customKeyboardView.setVisibility(View.GONE);

        clickSearchTextView = view.findViewById(R.id.clickSearchTextView);
        edit_text_search = view.findViewById(R.id.searchEditText);

        // Keys from the on-screen custom keyboard are routed by this listener into the search
        // field.
        BasicOnKeyboardActionListener basicOnKeyboardActionListener = new BasicOnKeyboardActionListener(getActivity(), edit_text_search, customKeyboardView);
        customKeyboardView.setOnKeyboardActionListener(basicOnKeyboardActionListener);

        // Touching the field makes it focusable and shows the cursor while the system soft
        // keyboard is hidden; returning false leaves the normal touch handling in place.
        edit_text_search.setOnTouchListener((view, motionEvent) -> {
            view.setFocusableInTouchMode(false);
            edit_text_search.setFocusableInTouchMode(true);
            edit_text_search.setFocusable(true);
            edit_text_search.setCursorVisible(true);

            hideKeyBoard();
            return false;
        });

        // Back clears the field's focus but returns false, so the event still reaches the other
        // listeners.
        edit_text_search.setOnKeyListener((view, i, keyEvent) -> {
            if (i == KeyEvent.KEYCODE_BACK) {
                edit_text_search.clearFocus();
            }
            return false;
        });

        // A new search starts again from book 1 with an empty result list and no selection.
        clickSearchTextView.setOnClickListener(view -> {
            bookCount = 1;
            searchBibleArrayList = new ArrayList<>();

            fabButtonGone();
            selectedSearchBibleArrayList = new ArrayList<>();
            generateVerses();
            hideKeyBoard();
        });

        // Order matters here: the back handling needs the views found above, and the task started
        // next calls generateVerses once the books are loaded.
        onBackPressFragment();
        fabButtonGone();
        // With the field still empty, every verse contains the empty search text, so the first
        // screen lists all of book 1.
        new GetTestamentAsyncTask().execute();

        hideKeyBoard();

        return view;
    }


    /**
     * Hides the system keyboard using the search field's window token.
     */
    private void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit_text_search.getWindowToken(), 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The custom keyboard starts hidden whenever the fragment resumes.
        customKeyboardView.setVisibility(View.GONE);
    }

    /**
     * Handles the back key on the fragment's root view, in order: close the drawer, hide the
     * custom keyboard, drop the selection, and otherwise go to the home fragment.
     */
    private void onBackPressFragment() {
        String title = activity.getResources().getString(R.string.mainpage);

        // The root view must be focusable and focused to receive key events at all.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // The action of the key event is not checked, so both press and release of back reach this
        // listener.
        view.setOnKeyListener((view, keyCode, keyEvent) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                try {

                    // When flag is true this event acts and sets flag false; the following event
                    // only sets it back to true, so each press acts once.
                    if (flag) {

                        if (((MainActivity) activity).drawerLayout.isDrawerOpen(GravityCompat.START)) {
                            ((MainActivity) activity).drawerLayout.closeDrawer(GravityCompat.START, true);
                            flag = false;
                        } else if (customKeyboardView.getVisibility() == View.VISIBLE) {
                            customKeyboardView.setVisibility(View.GONE);
                            flag = false;
                        } else if (selectedSearchBibleArrayList.size() > 0) {
                            selectedSearchBibleArrayList = new ArrayList<SearchBibleGetSet>();

                            fabButtonGone();
                            if (searchTestamentRecyclerView.getAdapter() != null) {
                                searchTestamentRecyclerView.getAdapter().notifyDataSetChanged();
                            }

                            flag = false;
                        } else {
                            // Nothing else to undo, so this fragment is replaced by a new home
                            // fragment with the main page title.
                            Fragment homeFragment = new HomeFragment(activity);
                            backToHome(homeFragment, title);
                        }


                    } else {
                        // Returning true below consumes the back key in both branches, so the
                        // activity does not handle it too.
                        flag = true;
                    }
                    return true;

                } catch (Exception e) {
                    // Any failure here, such as a host that is not a MainActivity, is printed and
                    // the key is left to default handling by returning false.
                    e.printStackTrace();
                    return false;
                }
            } else {
                return false;
            }
        });
    }

    /**
     * Sets the action-bar title and swaps the given fragment into the main frame, tagged with the
     * title.
     */
    private void backToHome(Fragment fragment, String title) {
        try {
            ActionBar actionBar = ((MainActivity) activity).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(title);
            }

            FragmentManager fragManager = ((MainActivity) activity).getSupportFragmentManager();
            FragmentTransaction fragTransaction = fragManager.beginTransaction();
            fragTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
            // Committing while allowing state loss keeps the swap from throwing if the activity
            // state has already been saved.
            fragTransaction.replace(R.id.frameLayout, fragment, title).commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No menu items are handled here; the call just falls through to the default.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Left empty, so no items are added to the options menu.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    /**
     * Loads the books off the main thread and then runs the first search on it.
     */
    public class GetTestamentAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            sweetAlertDialog.show();
            searchTestamentSwipeRefreshLayout.setRefreshing(true);
        }

        /**
         * Runs off the main thread, so it touches only the database and the field, never views.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            // The search table is filled from bible.json the first time it is needed.
            if (eciSQLiteDatabase.checkBible()) {
                eciSQLiteDatabase.insertBible();
            }
            // Every book is held in memory for generateVerses to scan.
            bibleArrayList = eciSQLiteDatabase.getAllChapter();

            return null;
        }

        /**
         * Back on the main thread, the dialog and spinner are stopped before the first scan
         * starts.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            sweetAlertDialog.dismiss();
            searchTestamentSwipeRefreshLayout.setRefreshing(false);
            generateVerses();
        }
    }

    /**
     * Scans books from bookCount upwards for verses containing the search text, then shows the
     * results through loadBible.
     */
    @SuppressWarnings("unchecked")
    private void generateVerses() {
        sweetAlertDialog.show();

        String search = "";
        // The text is trimmed, and an empty search matches every verse.
        if (edit_text_search.getText() != null) {
            search = edit_text_search.getText().toString().trim();
        }
        try {

            // Only the entry whose one-based position equals bookCount is scanned; because
            // bookCount can grow inside this loop, the next entry can be scanned in the same pass.
            for (int i = 0; i < bibleArrayList.size(); i++) {
                if (bookCount == i + 1) {

                    // Each book stores its chapters as JSON whose Chapter key holds the array that
                    // Gson turns into chapters with their verses.
                    JSONObject jsonObject = new JSONObject(bibleArrayList.get(i).getChapters());
                    ArrayList<ChapterGetSet> chapterGetSetArrayList = new Gson().fromJson(jsonObject.getString("Chapter"), new TypeToken<ArrayList<ChapterGetSet>>() {
                    }.getType());

                    String book_id = bibleArrayList.get(i).getBook_id();
                    String book_name = bibleArrayList.get(i).getBook_name();

                    for (int j = 0; j < chapterGetSetArrayList.size(); j++) {
                        // Chapter and verse numbers come from list positions plus one, not from
                        // the stored data.
                        String chapter_id = String.valueOf(j + 1);

                        for (int k = 0; k < chapterGetSetArrayList.get(j).getVersesArrayList().size(); k++) {
                            String verses = chapterGetSetArrayList.get(j).getVersesArrayList().get(k).getVerse();
                            String verses_id = String.valueOf(k + 1);

                            // A case-sensitive substring test against the trimmed search text.
                            if (verses.contains(search)) {
                                SearchBibleGetSet searchBibleGetSet = new SearchBibleGetSet(book_id, book_name, chapter_id,verses_id, verses);
                                searchBibleArrayList.add(searchBibleGetSet);
                            }
                        }
                    }
                }

                // While fewer than 10 matches are held, bookCount advances so the next entry is
                // scanned too; for example 4 hits in book 1 and 8 in book 2 give 12 and stop at
                // book 2.
                if (searchBibleArrayList.size() < 10) {
                    if (bookCount < 66) {
                        bookCount++;
                    }
                }
            }

        } catch (Exception e) {
            // On a failure the dialog is dismissed, but loadBible still runs below and shows what
            // was gathered.
            e.printStackTrace();
            sweetAlertDialog.dismiss();
        }

        // Runs whether or not the scan failed.
        loadBible();
    }

    /**
     * A bookCount of 1 builds the adapter from scratch; any later count only refreshes the
     * existing adapter, which reads the current result list.
     */
    private void loadBible() {
        sweetAlertDialog.dismiss();
        searchTestamentProgressBar.setVisibility(View.GONE);

        // Auto-measure is turned off before the layout manager is attached.
        if (bookCount == 1) {
            searchTestamentLinearLayoutManager.setAutoMeasureEnabled(false);
            searchTestamentRecyclerView.setLayoutManager(searchTestamentLinearLayoutManager);
            searchTestamentRecyclerView.setAdapter(new ListVersesRecyclerView());
        } else {
            if (searchTestamentRecyclerView.getAdapter() != null) {
                searchTestamentRecyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }


    /**
     * Binds each match as a verse number, verse text and book chapter reference, and lets a tap
     * toggle the verse in the selection.
     */
    private class ListVersesRecyclerView extends RecyclerView.Adapter<ListVersesRecyclerView.ListVersesViewHolder> {
        @NonNull
        @Override
        public ListVersesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ListVersesViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_verses, parent, false));
        }

        /**
         * Rows are rebound on every notify, so selection colours are recomputed from the selection
         * list each time.
         */
        @Override
        public void onBindViewHolder(@NonNull final ListVersesViewHolder holder, final int position) {
            String book_id = searchBibleArrayList.get(position).getBook_id();
            String book_name = searchBibleArrayList.get(position).getBook_name();
            final String chapter_id = searchBibleArrayList.get(position).getChapter_id();
            final String verses_id = searchBibleArrayList.get(position).getVerses_id();
            final String verse = searchBibleArrayList.get(position).getVerse();

            holder.versesNoTextView.setText(verses_id);
            holder.versesTextView.setText(verse);
            holder.versesTextView.setTextColor(holder.versesNoTextView.getTextColors());

            String bookNameChapter = book_name + " " + chapter_id + " : " + verses_id;
            holder.bookNameChapterNoTextView.setText(bookNameChapter);

            // A row counts as selected when any selected verse has the same text, ignoring case,
            // so rows with equal text are highlighted together.
            boolean flag = false;
            for (int i = 0; i < selectedSearchBibleArrayList.size(); i++) {
                if (selectedSearchBibleArrayList.get(i).getVerse().equalsIgnoreCase(verse)) {
                    flag = true;
                }
            }

            if (flag) {
                holder.versesTextView.setTextColor(getResources().getColor(R.color.selectTextColor));
            } else {
                holder.versesTextView.setTextColor(holder.versesNoTextView.getTextColors());
            }

            // Toggles this verse: it is removed if its text is already selected and added
            // otherwise, and its colour changes at once without a rebind.
            holder.versesTextView.setOnClickListener(view -> {
                int toUnselectPosition = -1;
                int totalSelected = selectedSearchBibleArrayList.size();

                if (totalSelected > 0) {
                    // The scan does not stop at a match, so the last matching index is the one
                    // removed.
                    for (int i = 0; i < totalSelected; i++) {
                        if (selectedSearchBibleArrayList.get(i).getVerse().equalsIgnoreCase(verse)) {
                            toUnselectPosition = i;
                        }
                    }

                    if (toUnselectPosition == -1) {
                        selectedSearchBibleArrayList.add(searchBibleArrayList.get(position));
                        holder.versesTextView.setTextColor(getResources().getColor(R.color.selectTextColor));
                    } else {
                        selectedSearchBibleArrayList.remove(toUnselectPosition);
                        holder.versesTextView.setTextColor(holder.versesNoTextView.getTextColors());
                    }

                } else {
                    selectedSearchBibleArrayList.add(searchBibleArrayList.get(position));
                    holder.versesTextView.setTextColor(getResources().getColor(R.color.selectTextColor));
                }

                // None selected hides every button; one or more shows them all.
                if (selectedSearchBibleArrayList.size() < 1) {
                    fabButtonGone();
                } else {
                    fabButtonVisible();
                }

                // The go button then stays visible only for exactly one selection, for example two
                // selected verses keep notes, copy and share but hide go.
                if (selectedSearchBibleArrayList.size() == 1) {
                    goFloatingActionButton.setVisibility(View.VISIBLE);
                } else {
                    goFloatingActionButton.setVisibility(View.GONE);
                }
            });

        }

        @Override
        public int getItemCount() {
            // Reads the outer list each time, so a replaced result list shows after the next
            // notify.
            return searchBibleArrayList.size();
        }

        /**
         * Holds the three text views of one verse row.
         */
        class ListVersesViewHolder extends RecyclerView.ViewHolder {

            AppCompatTextView versesNoTextView;
            AppCompatTextView versesTextView;
            AppCompatTextView bookNameChapterNoTextView;

            ListVersesViewHolder(View itemView) {
                super(itemView);

                versesNoTextView = itemView.findViewById(R.id.atv_VersesNo);
                versesTextView = itemView.findViewById(R.id.atv_Verses);
                bookNameChapterNoTextView = itemView.findViewById(R.id.atv_BookNameChapterNo);
            }
        }
    }

    /**
     * Builds the text of all selected verses for sharing, copying and notes, or an empty string
     * when nothing is selected.
     */
    private String getSelectedVerses() {
        StringBuilder selected = new StringBuilder();

        if (selectedSearchBibleArrayList.size() > 0) {
            // The selection list itself is reordered by numeric book id; the sort is stable, so
            // verses of the same book keep the order they were tapped in.
            Collections.sort(selectedSearchBibleArrayList, (lhs, rhs) -> Integer.valueOf(lhs.getBook_id()).compareTo(Integer.valueOf(rhs.getBook_id())));

            for (int i = 0; i < selectedSearchBibleArrayList.size(); i++) {
                String reference = selectedSearchBibleArrayList.get(i).getBook_name() + " " + selectedSearchBibleArrayList.get(i).getChapter_id() + " : " + selectedSearchBibleArrayList.get(i).getVerses_id();
                // Each verse becomes its number, a dot and a tab, the text, a blank line, then
                // book chapter and verse, for example a line for verse 3 followed by the reference
                // with chapter 1 and verse 3.
                selected.append(selectedSearchBibleArrayList.get(i).getVerses_id()).append(".").append("\t").append(selectedSearchBibleArrayList.get(i).getVerse()).append("\n\n").append(reference).append("\n\n");
            }
        }

        // Trimming drops the blank lines after the last reference.
        return selected.toString().trim();
    }

    /**
     * Shows all four action buttons; the tap handler hides go again when more than one verse is
     * selected.
     */
    private void fabButtonVisible() {
        bookNotesFloatingActionButton.setVisibility(View.VISIBLE);
        copyFloatingActionButton.setVisibility(View.VISIBLE);
        shareFloatingActionButton.setVisibility(View.VISIBLE);
        goFloatingActionButton.setVisibility(View.VISIBLE);
    }

    /**
     * Hides all four action buttons; called whenever the selection is dropped.
     */
    private void fabButtonGone() {
        bookNotesFloatingActionButton.setVisibility(View.GONE);
        copyFloatingActionButton.setVisibility(View.GONE);
        shareFloatingActionButton.setVisibility(View.GONE);
        goFloatingActionButton.setVisibility(View.GONE);
    }


    /**
     * Opens a dialog that saves the selected verses, with an optional hint, as a book note.
     */
    private void bookMarkPopup() {
        try {
            final Dialog dialog = new Dialog(activity, R.style.DialogAnimation);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(View.inflate(getActivity(), R.layout.item_book_mark_layout, null));

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            if (dialog.getWindow() != null) {
                lp.copyFrom(dialog.getWindow().getAttributes());
            }
            lp.width = globalClass.getDisplayWidth(90);
            dialog.getWindow().setAttributes(lp);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();

            AppCompatEditText contentEditText = dialog.findViewById(R.id.contentEditText);
            AppCompatEditText hintEditText = dialog.findViewById(R.id.hintEditText);
            AppCompatButton cancelButton = dialog.findViewById(R.id.cancelButton);
            AppCompatButton addButton = dialog.findViewById(R.id.addButton);

            // The note text must be taken from the selection before the selection is reset just
            // below.
            contentEditText.setText(getSelectedVerses());

            fabButtonGone();
            // The selection is dropped as soon as the dialog opens, whether the note is later
            // saved or cancelled.
            selectedSearchBibleArrayList = new ArrayList<SearchBibleGetSet>();

            if (searchTestamentRecyclerView.getAdapter() != null) {
                searchTestamentRecyclerView.getAdapter().notifyDataSetChanged();
            }

            cancelButton.setOnClickListener(view -> {
                dialog.dismiss();
                Toast.makeText(getActivity(), "நிராகரிக்கப்பட்டது...", Toast.LENGTH_SHORT).show();
            });

            // Both fields are trimmed before saving.
            addButton.setOnClickListener(view -> {
                String contentText = "";
                String hintText = "";
                if (contentEditText.getText() != null) {
                    contentText = contentEditText.getText().toString().trim();
                }

                if (hintEditText.getText() != null) {
                    hintText = hintEditText.getText().toString().trim();
                }

                // The callback is empty, so the dialog closes and the success toast shows without
                // waiting for the save to finish.
                BookNotesLocalServer.insertBookNotes(activity, contentText, hintText, data -> {
                });

                dialog.dismiss();
                Toast.makeText(getActivity(), "குறிப்புகள் சேர்க்கப்பட்டது...", Toast.LENGTH_SHORT).show();
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
