/*
 * Drives MainActivity under Robolectric through its drawer, home cards, back button, theme
 * settings, update check and ad placements, asserting which page, title, toast or started activity
 * results. setUp resets app state and starts the TestSupport helpers before any activity is built.
 * startMain, page, title, drawer and open are static so other test classes reuse them; open taps a
 * drawer item, then polls TestSupport.waitFor until the frame layout holds exactly the expected
 * fragment class. idle advances the main looper's clock so delayed work, such as the two-second
 * exit window, comes due.
 */
package com.sample.sandy.songbookeci;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.sample.sandy.songbookeci.fragment.*;
import com.sample.sandy.songbookeci.global.GlobalClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

/**
 * Moving around, theme, app update, ads.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    @Before
    public void setUp() throws Exception {
        // Runs before any activity exists; the theme test relies on it, expecting GlobalClass to
        // report LightTheme at the start.
        TestSupport.resetApp();
        TestSupport.startStandIns();
    }

    /**
     * Builds a fresh MainActivity; PagesTest calls this too.
     */
    static MainActivity startMain() {
        return startMain(Robolectric.buildActivity(MainActivity.class));
    }

    /**
     * setup drives the controller through create, start and resume, but Home may not be attached
     * yet when it returns, hence the wait. Taking the controller lets callers keep it for
     * recreate, pause or resume.
     */
    static MainActivity startMain(ActivityController<MainActivity> controller) {
        MainActivity main = controller.setup().get();
        TestSupport.waitFor("home", () -> page(main) instanceof HomeFragment);
        return main;
    }

    /**
     * Returns whatever fragment sits in R.id.frameLayout, or null before one is attached.
     */
    static Fragment page(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    static String title(MainActivity main) {
        return main.getSupportActionBar().getTitle().toString();
    }

    /**
     * Takes any Activity so Settings-launched restarts can be checked too. performIdentifierAction
     * on this menu runs the same selection path as a tap on the item.
     */
    static Menu drawer(Activity main) {
        return ((NavigationView) main.findViewById(R.id.navigationView)).getMenu();
    }

    /** Taps a drawer item and waits for the page of the given class. */
    static Fragment open(MainActivity main, int itemId, Class<?> page) {
        drawer(main).performIdentifierAction(itemId, 0);
        // The class must match exactly, not as a subclass, and a null page keeps the poll going.
        TestSupport.waitFor(page.getSimpleName(), () -> page(main) != null && page(main).getClass() == page);
        return page(main);
    }

    /**
     * Pops the next queued intent from the shadow, so each call consumes one; with none queued,
     * getComponent fails on null.
     */
    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Asserts the home grid holds exactly 12 cards, then scrolls so the holder at position gets
     * bound. idle(50) lets the RecyclerView lay out after scrolling; without it
     * findViewHolderForAdapterPosition can return null.
     */
    private static View card(MainActivity main, int position) {
        RecyclerView grid = page(main).getView().findViewById(R.id.homeDataRecyclerView);
        assertEquals(12, grid.getAdapter().getItemCount());
        grid.scrollToPosition(position);
        idle(50);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The holder must be a LinearLayout whose first child is a visible AdView; the AdView is read
     * through a TextView cast and must say "Ad".
     */
    static void assertBanner(View holder) {
        View ad = ((LinearLayout) holder).getChildAt(0);
        assertTrue(ad instanceof AdView);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals("Ad", ((TextView) ad).getText().toString());
    }

    /**
     * Moves the main looper's clock forward by millis and runs every task that falls due in that
     * span.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void drawerItemsOpenTheirPagesWithTitles() {
        MainActivity main = startMain();
        // Home itself carries a banner before any navigation.
        assertBanner(page(main).getView().findViewById(R.id.adViewLinearLayout));
        // Each row holds a drawer item id, the expected fragment class and the expected title
        // string. The last row returns to Home, so the loop ends where it began.
        Object[][] pages = {
                {R.id.songs, SongsFragment.class, R.string.firstpage},
                {R.id.search_bible, SearchBibleFragment.class, R.string.search_bible},
                {R.id.praises, PraisesFragment.class, R.string.praises},
                {R.id.prayer_request, PrayerRequestFragment.class, R.string.prayer_request},
                {R.id.book_notes, BookNotesFragment.class, R.string.book_note},
                {R.id.eci_anthem, EciAnthemFragment.class, R.string.eci_anthem},
                {R.id.aboutus, AboutUsFragment.class, R.string.aboutus},
                {R.id.sisesoft, SisesoftFragment.class, R.string.sisesoft},
                {R.id.mainPage, HomeFragment.class, R.string.mainpage}};
        for (Object[] p : pages) {
            Fragment fragment = open(main, (int) p[0], (Class<?>) p[1]);
            assertEquals(main.getString((int) p[2]), title(main));
            View holder = fragment.getView().findViewById(R.id.adViewLinearLayout);
            // Pages without an ad holder give null and are skipped.
            if (holder != null) {
                assertBanner(holder);
            }
        }
        // Bible and Settings start separate activities instead of swapping fragments, so they are
        // checked through the queued intent.
        drawer(main).performIdentifierAction(R.id.bible, 0);
        assertEquals(TestamentMain.class.getName(), started(main));
        drawer(main).performIdentifierAction(R.id.settings, 0);
        assertEquals(Settings.class.getName(), started(main));
        // Nine page items plus Bible and Settings make eleven menu entries.
        assertEquals(11, drawer(main).size());
    }

    /** Turning the screen re-creates the shown page through its no-argument constructor; Main then shows Home. */
    @Test
    public void turningTheScreenOnAPageComesBackHome() {
        // recreate replaces the activity instance, so the loop re-reads controller.get() each time
        // instead of holding the first MainActivity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        startMain(controller);
        Object[][] pages = {{R.id.songs, SongsFragment.class}, {R.id.search_bible, SearchBibleFragment.class},
                {R.id.praises, PraisesFragment.class}, {R.id.prayer_request, PrayerRequestFragment.class},
                {R.id.book_notes, BookNotesFragment.class}};
        for (Object[] p : pages) {
            // Lets work left from the previous round finish before the next item is tapped.
            idle(300);
            open(controller.get(), (int) p[0], (Class<?>) p[1]);
            controller.recreate();
            idle(300);
            // Whichever page was open before re-creation, Main comes back on Home with Home's
            // title.
            assertTrue(page(controller.get()) instanceof HomeFragment);
            assertEquals(controller.get().getString(R.string.mainpage), title(controller.get()));
        }
    }

    @Test
    public void homeCardsOpenTheirPagesOrSayComingSoon() {
        MainActivity main = startMain();
        // Card order of HomeDataAdapter: a page and its title, an activity, or "coming soon".
        Object[][] cards = {
                {SongsFragment.class, R.string.song_book}, {TestamentMain.class},
                {SearchBibleFragment.class, R.string.search_bible}, {PraisesFragment.class, R.string.praises},
                {PrayerRequestFragment.class, R.string.prayer_request}, {BookNotesFragment.class, R.string.book_note},
                {EciAnthemFragment.class, R.string.eci_anthem}, {VideoPlayer1.class}, {}, {},
                {AboutUsFragment.class, R.string.aboutus}, {SisesoftFragment.class, R.string.sisesoft}};
        // Positions 8 and 9 are the empty rows, the only cards whose coming-soon image is visible.
        // A one-element row expects an activity start and a two-element row a fragment plus title.
        for (int i = 0; i < cards.length; i++) {
            View card = card(main, i);
            assertEquals(i == 8 || i == 9 ? View.VISIBLE : View.GONE, card.findViewById(R.id.comingSoonImageView).getVisibility());
            // Cleared so the toast check below reads only this card's toast.
            ShadowToast.reset();
            card.findViewById(R.id.cardView).performClick();
            idle(50);
            Object[] want = cards[i];
            if (want.length == 0) {
                assertEquals(main.getString(R.string.coming_soon), ShadowToast.getTextOfLatestToast());
                assertTrue(page(main) instanceof HomeFragment);
                assertNull(shadowOf(main).getNextStartedActivity());
            } else if (want.length == 1) {
                assertEquals(((Class<?>) want[0]).getName(), started(main));
            } else {
                assertEquals(want[0], page(main).getClass());
                assertEquals(main.getString((int) want[1]), title(main));
                // Back from a card's page returns to Home, so the next card is looked up in a
                // fresh Home grid.
                main.onBackPressed();
                TestSupport.waitFor("home again", () -> page(main) instanceof HomeFragment);
            }
        }
    }

    @Test
    public void offlineTheConnectedPagesSaySoAndStayPut() {
        MainActivity main = startMain();
        // With null active network info, the app's connectivity check sees no network.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (int item : new int[]{R.id.prayer_request, R.id.aboutus, R.id.sisesoft}) {
            ShadowToast.reset();
            drawer(main).performIdentifierAction(item, 0);
            // 400 ms gives any delayed navigation time to run, so the Home check cannot pass
            // merely because the switch had not yet happened.
            idle(400);
            assertEquals(main.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
            assertTrue(page(main) instanceof HomeFragment);
        }
        // The home card opens the page, which itself says it is offline.
        View aboutUs = card(main, 10);
        // Cleared so the no_internet toast read afterwards must come from the About us page, not
        // from the drawer loop above.
        ShadowToast.reset();
        aboutUs.findViewById(R.id.cardView).performClick();
        TestSupport.waitFor("about us", () -> page(main) instanceof AboutUsFragment);
        assertEquals(main.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backClosesDrawerThenGoesHomeThenExitsOnSecondPressWithinTwoSeconds() {
        MainActivity main = startMain();
        open(main, R.id.eci_anthem, EciAnthemFragment.class);
        // Opened without animation so the drawer is fully open at once.
        main.drawerLayout.openDrawer(GravityCompat.START, false);
        // With the drawer open, back only closes it; the page must still be EciAnthemFragment.
        main.onBackPressed();
        idle(500);
        assertTrue(page(main) instanceof EciAnthemFragment);
        // The animated close never settles under Robolectric (BUILD.md pitfall 10).
        main.drawerLayout.closeDrawer(GravityCompat.START, false);

        // With the drawer shut, back from a page other than Home returns to Home.
        main.onBackPressed();
        TestSupport.waitFor("home", () -> page(main) instanceof HomeFragment);
        assertEquals(main.getString(R.string.mainpage), title(main));

        // On Home, the first press only shows the exit toast.
        main.onBackPressed();
        assertEquals("Press again to exit!", ShadowToast.getTextOfLatestToast());
        // 2100 ms lets the two-second window lapse, so the next press counts as a first press
        // again and the activity keeps running.
        idle(2100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // This press comes 1000 ms after the previous one, inside the window, so the activity
        // finishes.
        idle(1000);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void darkThemeChosenInSettingsRestartsMainWithDarkIcons() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity main = startMain(controller);
        drawer(main).performIdentifierAction(R.id.settings, 0);
        // Settings is built from the very intent Main queued, as the system would start it.
        Settings settings = Robolectric.buildActivity(Settings.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Pausing Main mimics Settings covering it, so the resume below runs Main's resume path,
        // where it must notice the new theme, finish and relaunch itself.
        controller.pause();
        settings.findViewById(R.id.themeCardView).performClick();
        // Choosing dark in the popup stores "Dark" under the THEME preference and closes Settings.
        ShadowDialog.getLatestDialog().findViewById(R.id.darkRadioButton).performClick();
        assertTrue(settings.isFinishing());
        assertEquals("Dark", PreferenceManager.getDefaultSharedPreferences(settings).getString("THEME", ""));

        controller.resume();
        assertTrue(main.isFinishing());
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The relaunch intent builds a new Main that must come up with DarkTheme and the black
        // drawer icons.
        MainActivity dark = startMain(Robolectric.buildActivity(MainActivity.class, restart));
        assertEquals(R.style.DarkTheme, (int) shadowOf(dark).callGetThemeResId());
        Menu menu = drawer(dark);
        assertEquals(R.drawable.ic_home_black_24dp, shadowOf(menu.findItem(R.id.mainPage).getIcon()).getCreatedFromResId());
        assertEquals(R.drawable.ic_sisesoft_logo_black, shadowOf(menu.findItem(R.id.sisesoft).getIcon()).getCreatedFromResId());
    }

    @Test
    public void eachThemeButtonStoresTheChoiceGlobalClassAppliesAndThePopupChecks() {
        // The application-wide GlobalClass instance is the one Settings updates, so its getters
        // reflect each choice.
        GlobalClass global = GlobalClass.getInstance(ApplicationProvider.getApplicationContext());
        assertEquals(R.style.LightTheme, global.getTheme());
        // Each row holds the radio button, the style GlobalClass should then report, and 1 if that
        // theme counts as dark.
        int[][] choices = {{R.id.darkRadioButton, R.style.DarkTheme, 1}, {R.id.blackRadioButton, R.style.BlackTheme, 1},
                {R.id.lightRadioButton, R.style.LightTheme, 0}};
        // Holds the previous round's choice, which the next popup must show as checked; light is
        // the starting default.
        int checked = R.id.lightRadioButton;
        for (int[] choice : choices) {
            // A new Settings each round must already wear the theme chosen in the round before.
            Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
            assertEquals(global.getTheme(), (int) shadowOf(settings).callGetThemeResId());
            settings.findViewById(R.id.themeCardView).performClick();
            Dialog popup = ShadowDialog.getLatestDialog();
            assertTrue(((RadioButton) popup.findViewById(checked)).isChecked());
            popup.findViewById(choice[0]).performClick();
            assertEquals(choice[1], global.getTheme());
            assertEquals(choice[2] == 1, global.isDarkTheme());
            checked = choice[0];
        }
    }

    @Test
    public void newerStoreVersionShowsUpdateItemWhoseDialogOpensTheStore() throws Exception {
        // Built without waiting for Home, since only the toolbar is needed.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The store can't be reached here (Jsoup fails on the unknown host and keeps the field):
        // the store's answer is put where the lookup would have put it.
        setNewVersion(main, "3.2");
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The update item may be added or shown only after the version task finishes, so the test
        // polls until it exists and is visible.
        TestSupport.waitFor("update item", () -> toolbar.getMenu().findItem(R.id.app_update) != null
                && toolbar.getMenu().findItem(R.id.app_update).isVisible());

        toolbar.getMenu().performIdentifierAction(R.id.app_update, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The caption is the update_notes text, a space, then the new version.
        assertEquals(main.getString(R.string.update_notes) + " 3.2",
                ((TextView) dialog.findViewById(R.id.updateCaptionTextView)).getText().toString());
        dialog.findViewById(R.id.updateButton).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        // Action and data are joined so one assertion reports both on failure.
        assertEquals(Intent.ACTION_VIEW + " " + main.getString(R.string.appPlayStoreURL), store.getAction() + " " + store.getDataString());
        // Pressing update both opens the store and dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void updateItemShowsOnlyForAStrictlyNewerParsableVersion() throws Exception {
        // Going offline before Main is built means no version lookup starts, so the item begins
        // hidden.
        shadowOf((ConnectivityManager) ApplicationProvider.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity main = startMain();
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        MenuItem update = menu.findItem(R.id.app_update);
        assertFalse(update.isVisible()); // offline: no lookup at all

        // GetVersionCode is nested in MainActivity; reflection builds one with the activity and
        // menu so onPostExecute runs directly on the test thread, with no network lookup.
        Class<?> task = Class.forName(MainActivity.class.getName() + "$GetVersionCode");
        Constructor<?> constructor = task.getDeclaredConstructor(MainActivity.class, Menu.class);
        Method onPostExecute = task.getDeclaredMethod("onPostExecute", Void.class);
        constructor.setAccessible(true);
        onPostExecute.setAccessible(true);
        // versionName is 3.1; "0.0" is what a failed lookup leaves; bad names change nothing.
        Object[][] cases = {{"3.2", true}, {"", true}, {null, true}, {"3.1.2", true}, {"3.1", false},
                {"3.0", false}, {"10", true}, {"0.0", false}};
        // Visibility carries over between cases. Traced: "3.2" shows the item, "" and null leave
        // it shown, "3.1.2" is newer and shows it, "3.1" equals the current version and hides it,
        // "3.0" keeps it hidden, "10" shows it, "0.0" hides it.
        for (Object[] c : cases) {
            setNewVersion(main, (String) c[0]);
            onPostExecute.invoke(constructor.newInstance(main, menu), (Void) null);
            // String.valueOf turns the null case into "null", so a failure message still names the
            // case.
            assertEquals(String.valueOf(c[0]), c[1], update.isVisible());
        }
    }

    /**
     * Writes MainActivity's private newVersion field by reflection so tests choose the version
     * that gets compared; null is stored as given.
     */
    private static void setNewVersion(MainActivity main, String version) throws Exception {
        Field field = MainActivity.class.getDeclaredField("newVersion");
        field.setAccessible(true);
        field.set(main, version);
    }

    @Test
    public void bannerShowsOnTheScreensThatAskAndPraisesShowsTheInterstitial() {
        MainActivity main = startMain();
        Fragment praises = open(main, R.id.praises, PraisesFragment.class);
        // Opening Praises shows the interstitial, which surfaces as the latest AlertDialog with
        // the message "Ad".
        AlertDialog interstitial = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(interstitial.isShowing());
        assertEquals("Ad", shadowOf(interstitial).getMessage().toString());
        assertBanner(praises.getView().findViewById(R.id.adViewLinearLayout));

        // Each of these activities, built standalone without an intent, must carry the same banner
        // holder.
        for (Class<? extends Activity> screen : new Class[]{TestamentMain.class, PrayerRequestResponse.class, SongsActivity.class}) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            assertBanner(activity.findViewById(R.id.adViewLinearLayout));
        }
    }
}
