/*
 * Hosts the app's navigation drawer and swaps content pages into a single frame, while Bible and
 * Settings open as separate activities. onCreate applies the saved theme, builds the toolbar,
 * drawer and navigation header, then shows the home page. Drawer taps go through
 * updateNavigatePosition to navigatePage, which sets the toolbar title and replaces the fragment
 * 250 ms later on the main-thread handler. The toolbar title also records the current page:
 * onBackPressed reads it to return home or to run a two-press exit. When online, the options menu
 * starts a background version lookup; its result in newVersion decides whether the update item is
 * visible and fills the update dialog text.
 */
package com.sample.sandy.songbookeci;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;
import com.sample.sandy.songbookeci.fragment.AboutUsFragment;
import com.sample.sandy.songbookeci.fragment.BookNotesFragment;
import com.sample.sandy.songbookeci.fragment.EciAnthemFragment;
import com.sample.sandy.songbookeci.fragment.HomeFragment;
import com.sample.sandy.songbookeci.fragment.PraisesFragment;
import com.sample.sandy.songbookeci.fragment.PrayerRequestFragment;
import com.sample.sandy.songbookeci.fragment.SearchBibleFragment;
import com.sample.sandy.songbookeci.fragment.SisesoftFragment;
import com.sample.sandy.songbookeci.fragment.SongsFragment;
import com.sample.sandy.songbookeci.global.GlobalClass;
import com.sample.sandy.songbookeci.global.Internet;

import org.jsoup.Jsoup;

public class MainActivity extends AppCompatActivity {
    /**
     * Main-thread handler used for every delayed step in this activity, so the posted UI work
     * always runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds the update dialog built by UpdateAppVersionPopup; the dialog's button listeners
     * dismiss it through this field.
     */
    private Dialog dialog = null;
    public DrawerLayout drawerLayout;
    private ActionBarDrawerToggle toggle;
    private NavigationView navigationView;
    /**
     * Set by the first back press on the home page and cleared 2000 ms later; a second press while
     * it is true finishes the activity.
     */
    private boolean doubleTouchToExitFlag;
    private Context context;
    /**
     * Latest version text from the store lookup. It keeps its previous value, "0.0" at first, when
     * a lookup fails, and the update dialog shows whatever value it holds.
     */
    private String newVersion = "0.0";
    /**
     * Read once in onCreate; it selects which icon set setNavigateIcons applies.
     */
    private boolean isDarkTheme = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so the layout is inflated
        // with it; a later theme change needs the restart done in onResume.
        setTheme(GlobalClass.getInstance(MainActivity.this).getTheme());
        isDarkTheme = GlobalClass.getInstance(MainActivity.this).isDarkTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initialization();
        // The home page is shown on every creation, including the restart that onResume triggers
        // after a theme change.
        navigatePage(new HomeFragment(MainActivity.this), getString(R.string.mainpage));
    }

    private void initialization() {
        // context must be assigned before setToolBar, which reads it for the title string; in the
        // other order, setToolBar would fail inside its catch after installing the toolbar and
        // leave the title unset.
        context = getApplicationContext();
        setToolBar();

        drawerLayout = findViewById(R.id.drawerLayout);
        // The toggle ties the drawer to the action bar's home button; syncState draws the
        // indicator to match the drawer's current open or closed state.
        toggle = new ActionBarDrawerToggle(MainActivity.this, drawerLayout, R.string.open, R.string.close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        navigationView = findViewById(R.id.navigationView);
        // inflate view
        navigationView.inflateHeaderView(R.layout.header);

        // The item listener and icons are applied 250 ms later, so a drawer tap within that window
        // triggers no navigation.
        handler.postDelayed(() -> {
            // Navigate item selected listener
            navigationView.setNavigationItemSelectedListener(item -> {
                updateNavigatePosition(item);
                return true;
            });
            setNavigateIcons();
        }, 250);
    }

    /**
     * Marks the home item checked and gives each drawer item an icon: the _black drawables when
     * isDarkTheme is true and the _white ones otherwise. If an id is missing from the menu,
     * findItem returns null, the catch ends the method at that item, and the items after it keep
     * their old icons.
     */
    private void setNavigateIcons() {
        try {
            navigationView.getMenu().findItem(R.id.mainPage).setChecked(true);
            if (isDarkTheme) {
                navigationView.getMenu().findItem(R.id.mainPage).setIcon(R.drawable.ic_home_black_24dp);
                navigationView.getMenu().findItem(R.id.songs).setIcon(R.drawable.ic_song_book_black);
                navigationView.getMenu().findItem(R.id.bible).setIcon(R.drawable.ic_bible_black_24dp);
                navigationView.getMenu().findItem(R.id.search_bible).setIcon(R.drawable.ic_search_black_24dp);
                navigationView.getMenu().findItem(R.id.praises).setIcon(R.drawable.ic_praises_black);
                navigationView.getMenu().findItem(R.id.prayer_request).setIcon(R.drawable.ic_prayer_request_black);
                navigationView.getMenu().findItem(R.id.book_notes).setIcon(R.drawable.ic_book_mark_black);
                navigationView.getMenu().findItem(R.id.eci_anthem).setIcon(R.drawable.ic_guitar_black_24dp);
                navigationView.getMenu().findItem(R.id.aboutus).setIcon(R.drawable.ic_about_us_black);
                navigationView.getMenu().findItem(R.id.settings).setIcon(R.drawable.ic_settings_black_24dp);
                navigationView.getMenu().findItem(R.id.sisesoft).setIcon(R.drawable.ic_sisesoft_logo_black);
            } else {
                navigationView.getMenu().findItem(R.id.mainPage).setIcon(R.drawable.ic_home_white_24dp);
                navigationView.getMenu().findItem(R.id.songs).setIcon(R.drawable.ic_song_book_white);
                navigationView.getMenu().findItem(R.id.bible).setIcon(R.drawable.ic_bible_white_24dp);
                navigationView.getMenu().findItem(R.id.search_bible).setIcon(R.drawable.ic_search_white_24dp);
                navigationView.getMenu().findItem(R.id.praises).setIcon(R.drawable.ic_praises_white);
                navigationView.getMenu().findItem(R.id.prayer_request).setIcon(R.drawable.ic_prayer_request_white);
                navigationView.getMenu().findItem(R.id.book_notes).setIcon(R.drawable.ic_book_mark_white);
                navigationView.getMenu().findItem(R.id.eci_anthem).setIcon(R.drawable.ic_guitar_white_24dp);
                navigationView.getMenu().findItem(R.id.aboutus).setIcon(R.drawable.ic_about_us_white);
                navigationView.getMenu().findItem(R.id.settings).setIcon(R.drawable.ic_settings_white_24dp);
                navigationView.getMenu().findItem(R.id.sisesoft).setIcon(R.drawable.ic_sisesoft_logo_white);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * checkItem decides whether the tapped item becomes checked. Bible and Settings leave it false because
     * they open another activity and the current page stays underneath. When offline, the
     * network-only pages show a toast but still mark their item checked.
     */
    private void updateNavigatePosition(MenuItem item) {
        try {
            boolean checkItem = false;
            // Page changes go through navigatePage, so the new fragment appears 250 ms after the
            // tap, while the drawer closes at once.
            switch (item.getItemId()) {
                case R.id.mainPage:// The main page.
                    navigatePage(new HomeFragment(MainActivity.this), getString(R.string.mainpage));
                    checkItem = true;
                    break;
                case R.id.songs:// Songs page
                    navigatePage(new SongsFragment(MainActivity.this), getString(R.string.firstpage));
                    checkItem = true;
                    break;
                case R.id.bible:// Bible page
                    startActivity(new Intent(MainActivity.this, TestamentMain.class));
                    break;
                case R.id.search_bible:// Search bible
                    navigatePage(new SearchBibleFragment(MainActivity.this), getString(R.string.search_bible));
                    checkItem = true;
                    break;
                case R.id.praises:// Praises
                    navigatePage(new PraisesFragment(MainActivity.this), getString(R.string.praises));
                    checkItem = true;
                    break;
                case R.id.book_notes:// Book note
                    navigatePage(new BookNotesFragment(MainActivity.this), getString(R.string.book_note));
                    checkItem = true;
                    break;
                case R.id.eci_anthem:// ECI anthem
                    navigatePage(new EciAnthemFragment(MainActivity.this), getString(R.string.eci_anthem));
                    checkItem = true;
                    break;
                case R.id.prayer_request:
                    // Prayer requests, About us and the software page check connectivity first;
                    // when offline, no fragment is created, so the shown page stays the same while
                    // this item becomes checked.
                    if (Internet.isConnection(getApplicationContext())) {
                        navigatePage(new PrayerRequestFragment(MainActivity.this), getString(R.string.prayer_request));
                        checkItem = true;
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                        checkItem = true;
                    }
                    break;
                case R.id.settings:// Settings
                    startActivity(new Intent(MainActivity.this, Settings.class));
                    break;
                case R.id.aboutus:// About us
                    if (Internet.isConnection(getApplicationContext())) {
                        navigatePage(new AboutUsFragment(MainActivity.this), getString(R.string.aboutus));
                        checkItem = true;
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                        checkItem = true;
                    }
                    break;
                case R.id.sisesoft:
                    if (Internet.isConnection(getApplicationContext())) {
                        navigatePage(new SisesoftFragment(MainActivity.this), getString(R.string.sisesoft));
                        checkItem = true;
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                        checkItem = true;
                    }
                    break;
                // Any unlisted item id is only marked checked and does not change the page.
                default:
                    checkItem = true;
                    break;
            }
            if (checkItem)
                item.setChecked(true);
            // The drawer closes after every handled tap, including taps that open another activity
            // or only show a toast.
            drawerLayout.closeDrawers();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Steps run in this order: an open drawer closes first; on any page other than home, back
     * returns home; on the home page, the first press shows a toast and a second press within 2000
     * ms finishes the activity. The current page is judged by the toolbar title, compared
     * case-insensitively with the home title string.
     */
    @Override
    public void onBackPressed() {
        try {
            String toolbarTitle = "";
            if (getSupportActionBar() != null && getSupportActionBar().getTitle() != null) {
                toolbarTitle = getSupportActionBar().getTitle().toString();
            }
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START, true);
            } else if (!toolbarTitle.equalsIgnoreCase(getString(R.string.mainpage))) {
                navigatePage(new HomeFragment(MainActivity.this), getString(R.string.mainpage));
            } else if (toolbarTitle.equalsIgnoreCase(getString(R.string.mainpage))) {
                if (doubleTouchToExitFlag) {
                    finish();
                } else {
                    doubleTouchToExitFlag = true;
                    Toast.makeText(this, "Press again to exit!", Toast.LENGTH_SHORT).show();
                }
                // Every back press on the home page posts its own reset. For example, presses at 0
                // ms and 1500 ms exit, while presses at 0 ms and 2500 ms show the toast twice,
                // because the flag was cleared at 2000 ms.
                new Handler(Looper.getMainLooper()).postDelayed(() -> doubleTouchToExitFlag = false, 2000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The static flag is cleared before the restart so the new instance does not restart
            // again; relaunching with the same intent lets onCreate apply the new theme.
            if (GlobalClass.changeTheme) {
                GlobalClass.changeTheme = false;
                startActivity(getIntent());
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            getMenuInflater().inflate(R.menu.mainactivity_menu, menu);
            // The version lookup starts only when online; offline, the update item keeps the
            // visibility given by the menu resource.
            if (Internet.isConnection(getApplicationContext())) {
                new GetVersionCode(menu).execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            View view = this.getCurrentFocus();//Remove the key board
            if (view != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            // The update item opens the dialog and then still falls through to the return below.
            if (item.getItemId() == R.id.app_update) {
                UpdateAppVersionPopup();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // super is asked first, and the drawer toggle receives the item only when super does not
        // consume it; this is how the home button opens and closes the drawer.
        return super.onOptionsItemSelected(item) || toggle.onOptionsItemSelected(item);
    }

    /**
     * Sets the title and replaces the content frame with the given fragment after a short delay.
     *
     * @param fragment fragment to show
     * @param title    toolbar title, also used as the fragment tag
     */
    private void navigatePage(final Fragment fragment, final String title) {
        try {
            // The title and the fragment change together inside the posted task, 250 ms after the
            // call.
            handler.postDelayed(() -> {
                ActionBar actionBar = getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setTitle(title);
                }
                // Using fragment replace view
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                // The first pair animates the replace, and the second pair is for popping; no
                // back-stack entry is added, so back navigation is left to onBackPressed.
                fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                        R.anim.enter_from_left, R.anim.exit_to_right);
                // commitAllowingStateLoss lets the replace go through even if the task runs after
                // the activity's state was saved, where commit would throw; the change may then be
                // lost when the state is restored.
                fragmentTransaction.replace(R.id.frameLayout, fragment, title).commitAllowingStateLoss();
            }, 250);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the dialog offering to open the store page for an update.
     */
    private void UpdateAppVersionPopup() {
        try {
            // A new Dialog is built on each call and stored in dialog, replacing the reference to
            // any earlier one.
            dialog = new Dialog(MainActivity.this, R.style.DialogAnimation);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View contentView = View.inflate(getApplicationContext(), R.layout.item_app_update, null);
            dialog.setContentView(contentView);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            // The width comes from GlobalClass.getDisplayWidth(80) rather than from the layout's
            // own size.
            layoutParams.width = GlobalClass.getInstance(MainActivity.this).getDisplayWidth(80);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().setAttributes(layoutParams);
            // Tapping outside does not close the dialog, but the back key does.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(true);
            dialog.show();
            // The message is the update notes string, a space, then newVersion, e.g. the notes
            // followed by " 3.2" after a successful lookup, or by " 0.0" if no lookup has
            // succeeded.
            String message = context.getResources().getString(R.string.update_notes) + " " + newVersion;
            AppCompatTextView updateCaptionTextView = dialog.findViewById(R.id.updateCaptionTextView);
            updateCaptionTextView.setText(message);
            AppCompatButton updateButton = dialog.findViewById(R.id.updateButton);
            AppCompatButton laterButton = dialog.findViewById(R.id.laterButton);
            contentView.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_shake_main));
            laterButton.setOnClickListener(v -> dialog.dismiss());
            updateButton.setOnClickListener(v -> {
                // The update button opens the address in R.string.appPlayStoreURL with a viewing
                // app; FLAG_ACTIVITY_NEW_TASK starts it as its own task.
                Intent intent = new Intent(Intent.ACTION_VIEW).setData
                        (Uri.parse(getString(R.string.appPlayStoreURL)));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                dialog.dismiss();
            });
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
                    getSupportActionBar().setTitle(context.getResources().getString(R.string.mainpage));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Get Version code from play store
     */
    private class GetVersionCode extends AsyncTask<Void, Void, Void> {
        /**
         * Menu passed in from onCreateOptionsMenu and kept so onPostExecute can change the update
         * item's visibility.
         */
        private final Menu menu;

        GetVersionCode(Menu menu) {
            this.menu = menu;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Runs on a background thread. It downloads the store page for this package with a
                // 30 s timeout and a fixed browser user agent, selects elements matching ".hAyfc
                // .htlgb", and takes the own text of the eighth one (index 7) as the latest
                // version. Any failure, including fewer than eight matches, is caught and leaves
                // newVersion as it was.
                newVersion = Jsoup.connect("https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=it")
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get()
                        .select(".hAyfc .htlgb")
                        .get(7)
                        .ownText();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread after doInBackground, so it sees the value written there.
            // Both versions are parsed as floats: with installed 3.1 and store 3.2, 3.1 < 3.2
            // shows the update item; with an unchanged "0.0", 3.1 < 0.0 is false and the item is
            // hidden. Text that is not a number throws, is caught, and leaves the item as it was.
            try {
                PackageManager manager = getPackageManager();
                PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
                String version = info.versionName;
                if (newVersion != null && !newVersion.isEmpty()) {
                    if (Float.parseFloat(version) < Float.parseFloat(newVersion)) {
                        menu.findItem(R.id.app_update).setVisible(true);
                    } else {
                        menu.findItem(R.id.app_update).setVisible(false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
