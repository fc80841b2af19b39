/*
 * Exercises the Book notes, Praises and ECI anthem pages inside a MainActivity that each test
 * starts on Home, reusing NavigationTest's startMain and open. Notes are added through the
 * toolbar's add dialog, and lists are read by laying out the RecyclerView by hand and collecting
 * one TextView from each child. Praises are checked through the ViewPager adapter's page titles,
 * which name the first and last id on each page of up to twenty, and through the toolbar
 * SearchView that filters them.
 */
package com.sample.sandy.songbookeci;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sample.sandy.songbookeci.fragment.BookNotesFragment;
import com.sample.sandy.songbookeci.fragment.EciAnthemFragment;
import com.sample.sandy.songbookeci.fragment.HomeFragment;
import com.sample.sandy.songbookeci.fragment.PraisesFragment;
import com.sample.sandy.songbookeci.room_repository.RoomDatabaseClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Book notes, praises, ECI anthem.
 */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.resetApp();
        main = NavigationTest.startMain();
    }

    /**
     * The toolbar menu may be filled in after the page opens, so the test waits until the item
     * exists.
     */
    private Menu toolbarMenu(int itemId) {
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        TestSupport.waitFor("menu item", () -> menu.findItem(itemId) != null);
        return menu;
    }

    /**
     * Opens the add dialog, fills content and hint, and presses add. A refused note leaves the
     * dialog open, so callers check isShowing to tell the outcomes apart.
     */
    private Dialog noteDialog(String content, String hint) {
        toolbarMenu(R.id.addNoteBook).performIdentifierAction(R.id.addNoteBook, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.contentEditText)).setText(content);
        ((EditText) dialog.findViewById(R.id.hintEditText)).setText(hint);
        dialog.findViewById(R.id.addButton).performClick();
        return dialog;
    }

    private static List<String> rows(RecyclerView list, int textId) {
        // Measuring and a 1000 by 5000 layout make the RecyclerView create a child for each row
        // that fits; without a layout, getChildCount can be zero.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    @Test
    public void twoBookNotesAreStoredListedWithDatesAndSearched() {
        Fragment page = NavigationTest.open(main, R.id.book_notes, BookNotesFragment.class);
        RecyclerView list = page.getView().findViewById(R.id.bookNotesRecyclerView);
        Dialog first = noteDialog("Love is patient", "1 Cor 13");
        // The dialog closes only once the note is accepted, so waiting for that also orders the
        // two inserts.
        TestSupport.waitFor("first note", () -> !first.isShowing());
        Dialog second = noteDialog("The Lord is my shepherd", "Psalm 23");
        TestSupport.waitFor("second note", () -> !second.isShowing());
        assertEquals(main.getString(R.string.content_added), ShadowToast.getTextOfLatestToast());

        // Notes are listed in the order they were added.
        assertEquals(List.of("Love is patient", "The Lord is my shepherd"), rows(list, R.id.contentTextView));
        assertEquals(List.of("1 Cor 13", "Psalm 23"), rows(list, R.id.hintTextView));
        // The date reads as year-month-day, then time, then a non-blank suffix after a space.
        assertTrue(rows(list, R.id.notesDateTextView).get(1).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d \\S+"));

        toolbarMenu(R.id.bookNotes_search).performIdentifierAction(R.id.bookNotes_search, 0);
        // The search field sits in the toolbar, outside the fragment's view, so it is looked up
        // from the root view.
        EditText search = page.getView().getRootView().findViewById(R.id.edit_text_search);
        // "Psalm" appears only in the second note's hint, so the filter searches hints as well as
        // content.
        search.setText("Psalm");
        assertEquals(List.of("The Lord is my shepherd"), rows(list, R.id.contentTextView));
        // A whitespace-only query brings back both notes.
        search.setText("  ");
        assertEquals(2, rows(list, R.id.contentTextView).size());
    }

    @Test
    public void aNoteNeedsBothContentAndHint() throws Exception {
        NavigationTest.open(main, R.id.book_notes, BookNotesFragment.class);
        // Blank or whitespace-only content is refused first, even when the hint is also blank;
        // hint_required shows only once content is present.
        Object[][] refused = {{"", "Psalm 23", R.string.content_required}, {"  ", "", R.string.content_required},
                {"The Lord is my shepherd", "   ", R.string.hint_required}};
        for (Object[] r : refused) {
            Dialog dialog = noteDialog((String) r[0], (String) r[1]);
            assertEquals(main.getString((int) r[2]), ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
            // Closes the refused dialog so the next round opens a new one.
            dialog.findViewById(R.id.cancelButton).performClick();
        }
        // Room refuses queries on the main thread by default, so the count is read on another
        // thread; zero shows no refused note was saved.
        assertEquals(0, (int) Executors.newSingleThreadExecutor().submit(() -> RoomDatabaseClient.getInstance(main)
                .getRoomDatabaseECI().bookNotesDAO().getAllBookNotes().size()).get());
    }

    private static List<String> tabTitles(ViewPager pager) {
        List<String> titles = new ArrayList<>();
        PagerAdapter adapter = pager.getAdapter();
        // A missing adapter yields an empty list instead of failing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            titles.add(adapter.getPageTitle(i).toString());
        }
        return titles;
    }

    private ViewPager openPraises() {
        Fragment page = NavigationTest.open(main, R.id.praises, PraisesFragment.class);
        ViewPager pager = page.getView().findViewById(R.id.praisesViewPager);
        // The pager becomes visible only once praises have loaded.
        TestSupport.waitFor("praises", () -> pager.getVisibility() == View.VISIBLE);
        return pager;
    }

    private SearchView praisesSearch() {
        // Clicking the item expands it; the SearchView is its action view.
        toolbarMenu(R.id.praises_search).performIdentifierAction(R.id.praises_search, 0);
        return (SearchView) toolbarMenu(R.id.praises_search).findItem(R.id.praises_search).getActionView();
    }

    @Test
    public void praisesArePagedByTwentyTitledByIdRangeAndTheLastPageReopens() {
        ViewPager pager = openPraises();
        // 45 praises in pages of twenty give three pages: 1 - 20, 21 - 40 and 41 - 45.
        assertEquals(List.of("1 - 20", "21 - 40", "41 - 45"), tabTitles(pager));
        assertEquals(0, pager.getCurrentItem());
        ((TabLayout) pager.getRootView().findViewById(R.id.praisesTabLayout)).getTabAt(2).select();

        NavigationTest.open(main, R.id.mainPage, HomeFragment.class);
        ViewPager again = openPraises();
        // Reopening after Home restores the last selected page, index 2.
        assertEquals(2, again.getCurrentItem());

        praisesSearch().setQuery("3", false); // ids 3, 13, 23, 30-39, 43
        // The 14 matches fit one page, titled from the first to the last matching id, and paging
        // restarts at 0.
        assertEquals(List.of("3 - 43"), tabTitles(again));
        assertEquals(0, again.getCurrentItem());
    }

    @Test
    public void praiseSearchMatchesTextAndAnEmptyResultShowsTheEmptyView() {
        ViewPager pager = openPraises();
        SearchView search = praisesSearch();
        View empty = pager.getRootView().findViewById(R.id.emptyRecordLinearLayout);

        search.setQuery("நன்றி", false); // ids 2, 7, ... 42
        assertEquals(List.of("2 - 42"), tabTitles(pager));
        search.setQuery("no such praise", false);
        // No match leaves the adapter with no pages and shows the empty view.
        assertEquals(List.of(), tabTitles(pager));
        assertEquals(View.VISIBLE, empty.getVisibility());
        search.setQuery("", false);
        // Clearing the query restores all three pages and hides the empty view.
        assertEquals(List.of("1 - 20", "21 - 40", "41 - 45"), tabTitles(pager));
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void anthemShowsTamilAndEnglishPagesFromTheStrings() {
        Fragment page = NavigationTest.open(main, R.id.eci_anthem, EciAnthemFragment.class);
        ViewPager pager = page.getView().findViewById(R.id.anthemViewPager);
        assertEquals(List.of(main.getString(R.string.tamil_label), main.getString(R.string.english_label)), tabTitles(pager));
        List<String> shown = new ArrayList<>();
        // Only pages the ViewPager has created are its children; with two pages, the default
        // offscreen limit of one creates both.
        for (int i = 0; i < pager.getChildCount(); i++) {
            shown.add(((TextView) pager.getChildAt(i).findViewById(R.id.anthemTextView)).getText().toString());
        }
        assertTrue(shown.contains(main.getString(R.string.eci_anthem_tamil_text)));
        assertTrue(shown.contains(main.getString(R.string.eci_anthem_english_text)));
        assertEquals(main.getString(R.string.eci_anthem), main.getSupportActionBar().getTitle().toString());
    }
}
