/*
 * Checks the start flows of SplashScreen under Robolectric. A stored user goes straight to
 * MainActivity and the Home page. A new device asks for READ_PHONE_STATE, registers with the
 * servers that TestSupport.startStandIns runs, and stores what they return. A refused permission
 * finishes the splash, and having no network shows a toast and leaves it open. answerPermission
 * plays the system dialog: it consumes the request intent, optionally grants, then calls
 * onRequestPermissionsResult.
 */
package com.sample.sandy.songbookeci;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.iid.FirebaseInstanceId;
import com.sample.sandy.songbookeci.fragment.HomeFragment;
import com.sample.sandy.songbookeci.global.UserDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        // Clears the app's static singletons, so each test's fresh Application is not paired with
        // state from the previous test.
        TestSupport.resetApp();
    }

    @Test
    public void storedUserOpensHome() {
        // The permission is granted up front, so the first activity the splash starts is expected
        // to be MainActivity, not the permission screen.
        shadowOf(ApplicationProvider.<android.app.Application>getApplicationContext())
                .grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        // Stores a user before the splash starts, so the splash finds an existing user instead of
        // registering.
        new UserDetails(ApplicationProvider.getApplicationContext())
                .setSingleUser("7", "imei-7", "token-7", "Anbu", "9876543210");

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        TestSupport.waitFor("MainActivity started", () -> shadowOf(splash).peekNextStartedActivity() != null);
        // The intent is peeked, then used to build MainActivity so its extras carry over.
        Intent next = shadowOf(splash).peekNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The fragment arrives through the looper, so the test waits until the container holds a
        // HomeFragment.
        TestSupport.waitFor("home shown", () -> main.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof HomeFragment);
        assertEquals(main.getString(R.string.mainpage), main.getSupportActionBar().getTitle().toString());
    }

    /** A new device asks for the phone permission, registers with the server and opens Home. */
    @Test
    public void newDeviceRegistersWithServerAndOpensMain() throws Exception {
        TestSupport.startStandIns();
        Application app = ApplicationProvider.getApplicationContext();
        // A random IMEI per run makes the server see a device not registered in earlier runs.
        String imei = "test-" + UUID.randomUUID();
        shadowOf(app.getSystemService(TelephonyManager.class)).setImei(imei);

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The splash must ask for exactly this one permission and no other.
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE},
                shadowOf(splash).getLastRequestedPermission().requestedPermissions);

        answerPermission(splash, true);
        // The splash finishes after starting MainActivity, so isFinishing marks the end of
        // registration.
        TestSupport.waitFor("splash done", splash::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // the stand-in answers the row it stored for this IMEI and token
        UserDetails user = new UserDetails(app);
        assertEquals(imei, user.getUserData("imei_number"));
        // The stored token must equal this device's Firebase instance id token.
        assertEquals(FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken(), user.getUserData("token"));
        // parseInt throws on a non-numeric id, which also fails the test.
        assertTrue(Integer.parseInt(user.getUserData("user_id")) > 0);
    }

    /** Start error paths: a refused permission closes the app; no connection says so and stays. */
    @Test
    public void refusedPermissionClosesAppAndOfflineSaysNoInternet() {
        SplashScreen refused = Robolectric.buildActivity(SplashScreen.class).setup().get();
        answerPermission(refused, false);
        assertTrue(refused.isFinishing());

        Application app = ApplicationProvider.getApplicationContext();
        // A null active network makes the device look offline to the second splash.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        SplashScreen offline = Robolectric.buildActivity(SplashScreen.class).setup().get();
        answerPermission(offline, true);
        // The toast is posted through the looper, so the test waits for it.
        TestSupport.waitFor("toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(offline).peekNextStartedActivity());
        assertFalse(offline.isFinishing());
    }

    /** The system's permission dialog (a started activity) is answered, as the system would. */
    private static void answerPermission(SplashScreen splash, boolean grant) {
        // Takes the permission request intent off the queue and fails if the splash did not ask.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).getNextStartedActivity().getAction());
        if (grant) {
            // Grants the permission in the shadow application before the callback, so the granted
            // state matches the result passed in.
            shadowOf((Application) ApplicationProvider.getApplicationContext())
                    .grantPermissions(Manifest.permission.READ_PHONE_STATE);
        }
        splash.onRequestPermissionsResult(200, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
    }
}
