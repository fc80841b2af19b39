/*
 * Drives the whole app once as a new user and writes each screen to a numbered PNG file. It clears
 * the app's static singletons, starts the local servers, and builds SplashScreen. It then grants
 * every permission the splash asked for and waits for the splash to start MainActivity. From there
 * it picks each drawer entry in turn. Activities that an entry starts are built and captured;
 * pages shown inside MainActivity are captured from MainActivity itself. shoot() is the one place
 * that advances the looper, draws and saves.
 */
package com.sample.sandy.songbookeci;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.navigation.NavigationView;

import com.sample.sandy.songbookeci.global.UserDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): opens the app at SplashScreen as a new user, grants what it asks,
 * lets it register with the stand-in server, then visits each drawer page and writes a
 * screenshot of every screen under target/screenshots/. Run by start.sh only (surefire excludes
 * it from the tests); native graphics need an x86_64 machine.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * The relative path resolves against the JVM's working directory.
     */
    private final File screenshots = new File("target/screenshots");
    /**
     * Counts the screenshots written so far and gives each file its prefix. One splash, one home
     * and ten pages bring it to 12.
     */
    private int count;

    @Test
    public void startAsNewUser() throws Exception {
        TestSupport.resetApp();
        TestSupport.startStandIns();
        Application app = ApplicationProvider.getApplicationContext();

        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        shoot(splash, "splash");
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        // Consumes the permission request intent, so the next getNextStartedActivity call returns
        // the splash's MainActivity intent.
        shadowOf(splash).getNextStartedActivity(); // the system's permission screen
        shadowOf(app).grantPermissions(asked);
        int[] granted = new int[asked.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // Passes back every requested permission as granted, with code 200 as in
        // StartTest.answerPermission.
        splash.onRequestPermissionsResult(200, asked, granted);
        // This only peeks, so the intent stays queued for the build of MainActivity below.
        TestSupport.waitFor("registration", () -> shadowOf(splash).peekNextStartedActivity() != null);
        System.out.println("Registered as user " + new UserDetails(app).getUserData("user_id")
                + " (IMEI " + new UserDetails(app).getUserData("imei_number") + ")");

        // Builds MainActivity from the splash's own intent, so any extras the splash set reach it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        TestSupport.waitFor("home", () -> main.getSupportFragmentManager().findFragmentById(R.id.frameLayout) != null);
        shoot(main, "home");

        int[] pages = {R.id.songs, R.id.search_bible, R.id.praises, R.id.prayer_request, R.id.book_notes,
                R.id.eci_anthem, R.id.aboutus, R.id.sisesoft, R.id.bible, R.id.settings};
        for (int page : pages) {
            ((NavigationView) main.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(page, 0);
            // A condition that is already true idles the main looper for one 20 ms step and
            // returns, letting the menu action run.
            TestSupport.waitFor("page", () -> true);
            Intent started = shadowOf(main).getNextStartedActivity();
            // No started activity means the entry swapped content inside MainActivity, so
            // MainActivity is captured.
            if (started != null) {
                // asSubclass throws ClassCastException if the started component is not an
                // Activity.
                Class<? extends Activity> type = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
                Activity screen = Robolectric.buildActivity(type, started).setup().get();
                // The resource entry name becomes the file name, so R.id.songs as the third shot
                // gives 03-songs.png.
                shoot(screen, main.getResources().getResourceEntryName(page));
            } else {
                shoot(main, main.getResources().getResourceEntryName(page));
            }
        }
        // With all ten pages captured, count is 12.
        assertTrue(count > 10);
    }

    private void shoot(Activity activity, String name) throws Exception {
        // Lets the page's worker threads answer: 3 s of real time, with the clock going along.
        long end = System.currentTimeMillis() + 3000;
        // Each waitFor call idles 20 ms of looper time and returns without sleeping, so looper
        // time can run well ahead of the 3 s.
        while (System.currentTimeMillis() < end) {
            TestSupport.waitFor(name, () -> true);
        }
        View decor = activity.getWindow().getDecorView();
        // Bitmap.createBitmap throws if the decor view has not been laid out to a nonzero size.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        screenshots.mkdirs();
        // %02d zero-pads the counter, so files sort in capture order up to 99 shots.
        File file = new File(screenshots, String.format("%02d-%s.png", ++count, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }
}
