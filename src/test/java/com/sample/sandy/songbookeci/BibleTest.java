/*
 * Robolectric tests that drive the Bible screens from the user's side. They check lists, the
 * clipboard, share intents and started intents against values read from the shipped JSON assets or
 * from the database. Each test starts from TestSupport.resetApp and opens MainActivity,
 * TestamentMain or ViewChapter. Lists fill asynchronously, so the helpers wait with
 * TestSupport.waitFor and idle the main looper before reading rows. assertOpensChapter follows a
 * started intent into ViewChapter and checks its title, its selected tab and the marked verse.
 */
package com.sample.sandy.songbookeci;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.sample.sandy.songbookeci.fragment.HomeFragment;
import com.sample.sandy.songbookeci.fragment.SearchBibleFragment;
import com.sample.sandy.songbookeci.local_server.ChapterNamesLocalServer;
import com.sample.sandy.songbookeci.local_server.DailyVersesLocalServer;
import com.sample.sandy.songbookeci.room_repository.RoomDatabaseClient;
import com.sample.sandy.songbookeci.sqlite_package.EciSQLiteDatabase;
import com.sample.sandy.songbookeci.utils.UtilsClass;
import com.sample.sandy.songbookeci.wrapper_class.DailyVersesModel;
import com.sample.sandy.songbookeci.wrapper_class.TodayVersesChildGetSet;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicReference;

/** Today's verse, Bible books, reading a chapter, search, searched verses as a note. */
@RunWith(RobolectricTestRunner.class)
public class BibleTest {

    /**
     * Book names exactly as the book list, titles and search labels show them; expected labels are
     * built from these.
     */
    private static final String GENESIS = "ஆதியாகமம்";
    private static final String PSALMS = "சங்கீதம்";

    /**
     * Every test starts from the state resetApp leaves. This is why the first openMain in
     * todayVerseOnHome still sees the intro.
     */
    @Before
    public void setUp() {
        TestSupport.resetApp();
    }

    /** Home shows the day's verse and its reference; intro once; copy, share; a tap opens it. */
    @Test
    public void todayVerseOnHome() throws Exception {
        // daily_verses.json holds one row per day. DAY_OF_YEAR starts at 1, so day 1 reads row 0.
        JSONObject day = asset("daily_verses.json").getJSONArray("daily_verses")
                .getJSONObject(Calendar.getInstance().get(Calendar.DAY_OF_YEAR) - 1);
        // A row's verses_position is a 0-based chapter index and verses_id is already the 1-based
        // verse number. With position 2 and id 5, chapter is 3 and the text comes from
        // chapters[2].verses[4].
        int chapter = day.getInt("verses_position") + 1;
        int verse = day.getInt("verses_id");
        JSONObject book = asset("chapter" + day.getInt("chapter_id") + ".json");
        String text = book.getJSONArray("chapters").getJSONObject(chapter - 1).getJSONArray("verses")
                .getJSONObject(verse - 1).getString("verses");
        // Same "Book chapter : verse" form the child row shows.
        String label = book.getString("chapter_name") + " " + chapter + " : " + verse;

        MainActivity main = openMain();
        RecyclerView today = todayVerse(main);
        // The first open shows the intro text in a snackbar.
        assertEquals(main.getString(R.string.today_verses_intro_text), intro(main).getText().toString());
        // Tapping the single header row expands it and adds the verse row, so the list holds two
        // children.
        today.getChildAt(0).performClick();
        TestSupport.waitFor("verse row", () -> today.getChildCount() == 2);
        View child = today.getChildAt(1);
        assertEquals(text, text(child, R.id.child_versesTextView));
        assertEquals(label, text(child, R.id.childBookNameChapterNoTextView));

        // Copy and share build the same message. Unlike the search results' text, it has a space
        // after the second newline, before the label.
        String message = verse + ".\t" + text + "\n\n " + label + "\n\n" + main.getString(R.string.appPlayStoreURL);
        child.findViewById(R.id.todayCopyFloatingActionButton).performClick();
        assertEquals(message, clipboard());
        child.findViewById(R.id.todayShareFloatingActionButton).performClick();
        assertEquals(message, sharedText(main));
        child.findViewById(R.id.child_versesTextView).performClick();
        // Tapping the verse text starts ViewChapter at that chapter with that verse marked.
        assertOpensChapter(shadowOf(main).getNextStartedActivity(), book.getString("chapter_name"), chapter, verse);

        // A second open without a reset must find no snackbar, so intro returns null.
        MainActivity again = openMain();
        todayVerse(again);
        assertNull("the intro shows once", intro(again));
    }

    /** Drawer Bible opens the books; the search item filters them; a tap opens chapter 1. */
    @Test
    public void bibleBooksFilterAndOpenFirstChapter() {
        MainActivity main = openMain();
        drawer(main, R.id.bible);
        // Builds TestamentMain from the intent that the drawer item started, so any extras it
        // carries take effect.
        TestamentMain books = Robolectric.buildActivity(TestamentMain.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView old = bookList(books, 0);
        assertEquals(GENESIS, text(old.getChildAt(0), R.id.bookNameTextView));
        assertEquals("2", text(old.getChildAt(0), R.id.totalChaptersTextView));

        Toolbar toolbar = books.findViewById(R.id.toolbar);
        View search = toolbar.getMenu().findItem(R.id.testament_search).getActionView();
        ((EditText) search.findViewById(R.id.edit_text_search)).setText(" சாமுவேல் ");
        // Idle lets the filtered list reach the adapter before it is counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, old.getAdapter().getItemCount());
        assertEquals("II சாமுவேல்", text(old.getChildAt(1), R.id.bookNameTextView));

        old.getChildAt(1).findViewById(R.id.chapterLinearLayout).performClick();
        // Passing verse 0 makes assertOpensChapter check only the title and tab: a book tap opens
        // chapter 1 with nothing marked.
        assertOpensChapter(shadowOf(books).getNextStartedActivity(), "II சாமுவேல்", 1, 0);
    }

    /** Rule: Old lists books 1-39, New 40-66 (both tabs seed at once), also after the screen turns; a tap names the book's testament. */
    @Test
    public void testamentSplitsAtBookForty() {
        // Built without an intent. Both tabs must already hold their books, 39 and 27.
        ActivityController<TestamentMain> controller = Robolectric.buildActivity(TestamentMain.class).setup();
        TestamentMain books = controller.get();
        RecyclerView old = bookList(books, 0);
        RecyclerView nt = bookList(books, 1);
        assertEquals(39, old.getAdapter().getItemCount());
        assertEquals(27, nt.getAdapter().getItemCount());

        // Position 38 is book 39, the last Old Testament book. It is scrolled into view and
        // awaited, because findViewHolderForAdapterPosition is null for unbound rows.
        old.scrollToPosition(38);
        TestSupport.waitFor("Malachi", () -> old.findViewHolderForAdapterPosition(38) != null);
        old.findViewHolderForAdapterPosition(38).itemView.findViewById(R.id.chapterLinearLayout).performClick();
        Intent malachi = shadowOf(books).getNextStartedActivity();
        // chapter_id carries the book number, and the title extra names the tab's testament.
        assertEquals(39, malachi.getIntExtra("chapter_id", 0));
        assertEquals(books.getString(R.string.old_testament), malachi.getStringExtra("title"));

        nt.getChildAt(0).findViewById(R.id.chapterLinearLayout).performClick();
        Intent matthew = shadowOf(books).getNextStartedActivity();
        assertEquals(40, matthew.getIntExtra("chapter_id", 0));
        assertEquals(books.getString(R.string.new_testament), matthew.getStringExtra("title"));

        // Recreate rebuilds the activity as a screen turn does; the New tab must still list 27
        // books, starting at book 40.
        controller.recreate();
        RecyclerView turned = bookList(controller.get(), 1);
        assertEquals(27, turned.getAdapter().getItemCount());
        turned.getChildAt(0).findViewById(R.id.chapterLinearLayout).performClick();
        assertEquals(40, shadowOf(controller.get()).getNextStartedActivity().getIntExtra("chapter_id", 0));
    }

    /** ViewChapter reads the book from Room at the chapter and verse named; tabs switch chapters. */
    @Test
    public void readChapterAtVerseAndSwitchChapters() throws Exception {
        // The intent's verses_position is already the 1-based chapter number, so 3 opens chapter
        // 3. A daily row instead stores a 0-based index, which dailyVerseCarriesChapterNumber
        // covers.
        Intent intent = new Intent(ctx(), ViewChapter.class).putExtra("chapter_id", 19)
                .putExtra("verses_position", 3).putExtra("verses_id", 2);
        ViewChapter reader = assertOpensChapter(intent, PSALMS, 3, 2);
        TabLayout tabs = reader.findViewById(R.id.chapterTabLayout);
        // One tab per chapter of the book, three for book 19 here.
        assertEquals(3, tabs.getTabCount());

        // Switching to tab 0 must retitle the screen as chapter 1 and show chapter 1's text. The
        // verse marked in chapter 3 must not carry over to row 1.
        tabs.getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView verses = reader.findViewById(R.id.chapterRecyclerView);
        assertEquals(PSALMS + " 1", reader.getSupportActionBar().getTitle().toString());
        assertEquals(asset("chapter19.json").getJSONArray("chapters").getJSONObject(0).getJSONArray("verses")
                .getJSONObject(1).getString("verses"), text(verses.getChildAt(1), R.id.verseTextView));
        assertFalse("no verse is marked in another chapter", marked(verses.getChildAt(1).findViewById(R.id.verseTextView)));
    }

    /** The search finds verses in bible_tbl; one selected verse offers Go, which opens it. */
    @Test
    public void searchBibleFindsVersesAndGoOpensOne() {
        MainActivity main = openMain();
        RecyclerView results = search(main, "light");
        // "light" matches five verses in this data. They come in book order, so Genesis 1:3 comes
        // before Psalms 1:2.
        assertEquals(5, results.getAdapter().getItemCount());
        assertEquals(GENESIS + " 1 : 3", label(results, 0));
        assertEquals(PSALMS + " 1 : 2", label(results, 1));

        // Selecting exactly one verse shows Go, and Go opens that verse.
        verse(results, 1).performClick();
        View go = main.findViewById(R.id.goFloatingActionButton);
        assertEquals(View.VISIBLE, go.getVisibility());
        go.performClick();
        assertOpensChapter(shadowOf(main).getNextStartedActivity(), PSALMS, 1, 2);
    }

    /** Searched verses saved from the notes button show in Book Notes. */
    @Test
    public void searchedVersesSavedAsNoteShowInBookNotes() {
        MainActivity main = openMain();
        RecyclerView results = search(main, "light");
        // The note text uses the verse number, a tab, the text and the label, with no store link,
        // unlike copy and share.
        String content = "3.\t" + verse(results, 0).getText() + "\n\n" + GENESIS + " 1 : 3";
        verse(results, 0).performClick();
        main.findViewById(R.id.bookNotesFloatingActionButton).performClick();

        // The notes button opens a dialog whose content is prefilled. Add stores it with the typed
        // hint, and Book Notes then lists exactly that one note.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(content, ((TextView) dialog.findViewById(R.id.contentEditText)).getText().toString());
        ((EditText) dialog.findViewById(R.id.hintEditText)).setText("light");
        dialog.findViewById(R.id.addButton).performClick();

        drawer(main, R.id.book_notes);
        RecyclerView notes = list(main, R.id.bookNotesRecyclerView);
        assertEquals(1, notes.getAdapter().getItemCount());
        assertEquals(content, text(notes.getChildAt(0), R.id.contentTextView));
        assertEquals("light", text(notes.getChildAt(0), R.id.hintTextView));
    }

    /** Rule: a day whose row names chapter index 1 gives chapter number 2 with the verse of that chapter. */
    @Test
    public void dailyVerseCarriesChapterNumber() throws Exception {
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        DailyVersesModel[] rows = new Gson().fromJson(asset("daily_verses.json").getString("daily_verses"), DailyVersesModel[].class);
        // Inserts every day's row, with today's rewritten to book 43, chapter index 1 and verse 2.
        // join waits until the table is seeded before getTodayVerses reads it.
        Thread seed = new Thread(() -> {
            for (DailyVersesModel row : rows) {
                if (row.getDay_id() == today) {
                    row.setChapter_id(43);
                    row.setVerses_position(1);
                    row.setVerses_id(2);
                }
                RoomDatabaseClient.getInstance(ctx()).getRoomDatabaseECI().dailyVersesDAO().insertDailyVerses(row);
            }
        });
        seed.start();
        seed.join();
        TodayVersesChildGetSet verse = todayVerse();
        assertEquals(43, verse.getChapter_id());
        // Index 1 turns into chapter number 2, the verse stays 2, and the text is
        // chapters[1].verses[1] of chapter43.json.
        assertEquals(2, verse.getVerses_position());
        assertEquals(2, verse.getVerses_id());
        assertEquals(asset("chapter43.json").getJSONArray("chapters").getJSONObject(1).getJSONArray("verses")
                .getJSONObject(1).getString("verses"), verse.getVerses());
    }

    /** Rule: the assets pass the 66/365 checks, seeded tables answer again; a short bible_tbl reloads. */
    @Test
    public void seedingChecksHoldForShippedAssets() {
        // The first pass seeds the tables from the assets, and the second reads tables that are
        // already seeded. Both must give 27 books for testament argument 2 and a verse for today.
        for (int pass = 0; pass < 2; pass++) {
            AtomicReference<Integer> newBooks = new AtomicReference<>();
            ChapterNamesLocalServer.getAllChapterNames(ctx(), 2, names -> newBooks.set(names.size()));
            TestSupport.waitFor("chapter names", () -> newBooks.get() != null);
            assertEquals(27, (int) newBooks.get());
            todayVerse();
        }
        EciSQLiteDatabase db = new EciSQLiteDatabase(ctx());
        // checkBible is true while bible_tbl needs loading and false once all 66 books are in.
        // Deleting book 66's rows leaves 65 books and makes it true again.
        assertTrue(db.checkBible());
        db.insertBible();
        assertFalse(db.checkBible());
        assertEquals(66, db.getAllChapter().size());
        db.getWritableDatabase().delete("bible_tbl", "book_id = ?", new String[]{"66"});
        assertTrue("65 books ask for a reload", db.checkBible());
    }

    /** Rule: results come a book at a time, at least 10 at first; a drag to the end adds the next book. */
    @Test
    public void searchLoadsNextBookOnScrollToEnd() {
        // "the" matches many verses, and the first batch is one book's results, at least 10 of
        // them.
        RecyclerView results = search(openMain(), "the");
        int first = results.getAdapter().getItemCount();
        assertTrue(first >= 10);
        dragToEnd(results);
        TestSupport.waitFor("next book", () -> results.getAdapter().getItemCount() > first);
        // The last row of the first batch is still Genesis, and the first added row belongs to the
        // next book.
        assertTrue(label(results, first - 1).startsWith(GENESIS));
        assertTrue(label(results, first).startsWith("யாத்திராகமம்"));
    }

    /** Rule: taps toggle the selection; Go only for one verse; copy and share take it in book order and clear it. */
    @Test
    public void selectionDrivesCopyShareAndGo() {
        MainActivity main = openMain();
        RecyclerView results = search(main, "light");
        View go = main.findViewById(R.id.goFloatingActionButton);
        View copy = main.findViewById(R.id.copyFloatingActionButton);
        String both = "3.\t" + verse(results, 0).getText() + "\n\n" + GENESIS + " 1 : 3\n\n2.\t" + verse(results, 1).getText()
                + "\n\n" + PSALMS + " 1 : 2\n\n" + main.getString(R.string.appPlayStoreURL);
        // Both verses are selected in reverse order. With two selected, copy shows and Go hides.
        verse(results, 1).performClick();
        verse(results, 0).performClick();
        assertEquals(View.VISIBLE, copy.getVisibility());
        assertEquals("Go needs exactly one verse", View.GONE, go.getVisibility());
        // A second tap on a verse unselects it and unmarks it; with one verse left, Go shows
        // again.
        verse(results, 0).performClick();
        assertFalse(marked(verse(results, 0)));
        assertEquals(View.VISIBLE, go.getVisibility());
        verse(results, 0).performClick();

        // Copy orders the text by position in the results, so Genesis comes first although it was
        // tapped second, and ends with the store link. Copying clears the selection and hides the
        // buttons.
        copy.performClick();
        assertEquals(both, clipboard());
        assertEquals(View.GONE, copy.getVisibility());
        // Idle lets the cleared selection redraw the rows before the colour is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(marked(verse(results, 1)));

        verse(results, 1).performClick();
        verse(results, 0).performClick();
        main.findViewById(R.id.shareFloatingActionButton).performClick();
        assertEquals(both, sharedText(main));
    }

    private static Context ctx() {
        return ApplicationProvider.getApplicationContext();
    }

    private static JSONObject asset(String name) throws Exception {
        return new JSONObject(UtilsClass.getJsonFromAsset(ctx(), name));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * A verse counts as selected when its text colour equals selectTextColor; that colour is the
     * only selection signal these tests read.
     */
    private static boolean marked(TextView verse) {
        return verse.getCurrentTextColor() == ContextCompat.getColor(ctx(), R.color.selectTextColor);
    }

    /**
     * setup runs the activity to resumed. HomeFragment is awaited because it may attach to
     * frameLayout after setup returns.
     */
    private static MainActivity openMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor("home", () -> main.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof HomeFragment);
        return main;
    }

    private static void drawer(MainActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView list(Activity activity, int id) {
        // Waits until the list exists, has an adapter and has laid out at least one row, then
        // looks it up again by id.
        TestSupport.waitFor("list", () -> {
            RecyclerView list = activity.findViewById(id);
            return list != null && list.getAdapter() != null && list.getChildCount() > 0;
        });
        return activity.findViewById(id);
    }

    private static RecyclerView todayVerse(MainActivity main) {
        RecyclerView today = main.findViewById(R.id.todayVerseRecyclerView);
        // Exactly one child means the collapsed header row is laid out and the verse row is not
        // yet shown.
        TestSupport.waitFor("today's verse", () -> today.getVisibility() == View.VISIBLE && today.getChildCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        return today;
    }

    private static TodayVersesChildGetSet todayVerse() {
        // getTodayVerses answers through a callback, so the result is held in an AtomicReference
        // and polled until it is set.
        AtomicReference<TodayVersesChildGetSet> verse = new AtomicReference<>();
        DailyVersesLocalServer.getTodayVerses(ctx(), verse::set);
        TestSupport.waitFor("today's verse", () -> verse.get() != null);
        return verse.get();
    }

    private static TextView intro(Activity activity) {
        // The snackbar's text view from the Material library; null when no snackbar is showing.
        return activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
    }

    /** The books list on the Old (0) or New (1) tab of TestamentMain. */
    private static RecyclerView bookList(TestamentMain books, int tab) {
        ViewPager pager = books.findViewById(R.id.testamentViewPager);
        // Asks the pager's adapter for the fragment of the given tab and takes its view; the list
        // inside is then awaited.
        View page = ((Fragment) pager.getAdapter().instantiateItem(pager, tab)).getView();
        RecyclerView list = page.findViewById(R.id.testamentRecyclerView);
        TestSupport.waitFor("tab " + tab, () -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    /** Drawer Search Bible, then the typed text and the search button. */
    private static RecyclerView search(MainActivity main, String term) {
        // Waits for the fragment and its list before typing. The same RecyclerView is returned, so
        // later counts reflect the search.
        drawer(main, R.id.search_bible);
        TestSupport.waitFor("search", () -> main.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof SearchBibleFragment);
        RecyclerView results = list(main, R.id.searchTestamentRecyclerView);
        ((EditText) main.findViewById(R.id.searchEditText)).setText(term);
        main.findViewById(R.id.clickSearchTextView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return results;
    }

    private static TextView verse(RecyclerView results, int position) {
        // Null for a position that is not bound; callers read positions 0 and 1, which are on
        // screen, and label scrolls first.
        return results.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.atv_Verses);
    }

    private static String label(RecyclerView results, int position) {
        // Scroll, then idle, so that the row at that position is bound before it is read.
        results.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return text(results.findViewHolderForAdapterPosition(position).itemView, R.id.atv_BookNameChapterNo);
    }

    private static String clipboard() {
        return ctx().getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static String sharedText(Activity activity) {
        // Share starts a chooser that wraps the real intent; the text sits in that inner intent's
        // EXTRA_TEXT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    /** A finger drag from the bottom of the list far upwards. */
    private static void dragToEnd(RecyclerView list) {
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        // Starts 5 pixels above the bottom and moves up 300 pixels every 10 ms for 20 steps, then
        // lifts 6000 pixels above the start after one second. This is far past the list's height,
        // which pushes it to its end and triggers the next book.
        float y = list.getHeight() - 5;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y - 300 * i, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y - 6000, 0));
    }

    /** ViewChapter opened from a caller's intent shows that book and chapter, the verse marked. */
    private static ViewChapter assertOpensChapter(Intent intent, String book, int chapter, int verse) {
        // The intent must target ViewChapter; the reader is then built from that very intent.
        assertEquals(ViewChapter.class.getName(), intent.getComponent().getClassName());
        ViewChapter reader = Robolectric.buildActivity(ViewChapter.class, intent).setup().get();
        RecyclerView verses = list(reader, R.id.chapterRecyclerView);
        assertEquals(book + " " + chapter, reader.getSupportActionBar().getTitle().toString());
        // Tabs are 0-based, so chapter 3 must select tab 2.
        assertEquals(chapter - 1, ((TabLayout) reader.findViewById(R.id.chapterTabLayout)).getSelectedTabPosition());
        // For verse 0 the check is skipped. Otherwise row verse - 1 must show that number and be
        // marked; verse 2 is row 1.
        if (verse > 0) {
            View row = verses.getLayoutManager().findViewByPosition(verse - 1);
            assertEquals(String.valueOf(verse), text(row, R.id.verseNumberTextView));
            assertTrue(marked(row.findViewById(R.id.verseTextView)));
        }
        return reader;
    }
}
