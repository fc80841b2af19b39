package com.sample.sandy.songbookeci;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.sample.sandy.songbookeci.global.GlobalClass;
import com.sample.sandy.songbookeci.global.SharedPreferenceClass;
import com.sample.sandy.songbookeci.room_repository.RoomDatabaseClient;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Test helpers: a fresh app per test, waiting on the app's worker threads, and the stand-in servers.
 */
final class TestSupport {

    private static boolean standInsStarted;

    private TestSupport() {
    }

    /**
     * The app keeps singletons in statics; each test gets a new Application, so they are dropped.
     */
    static void resetApp() {
        setStatic(RoomDatabaseClient.class, "roomDatabaseClient");
        setStatic(SharedPreferenceClass.class, "sharedPreferenceClass");
        setStatic(GlobalClass.class, "globalClass");
        GlobalClass.changeTheme = false;
    }

    private static void setStatic(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper until the condition holds; the app answers from executors and AsyncTasks.
     */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * A finger's tap on the view, which takes the focus as a tapped field does.
     */
    static void touch(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Starts the server and mail stand-ins from stubs/ (they keep running; the script skips a
     * running one).
     */
    static synchronized void startStandIns() throws Exception {
        if (!standInsStarted) {
            Process process = new ProcessBuilder("bash", "stubs/start-servers.sh")
                    .directory(new File(System.getProperty("user.dir"))).inheritIO().start();
            if (process.waitFor() != 0) {
                throw new AssertionError("stubs/start-servers.sh failed");
            }
            standInsStarted = true;
        }
    }
}
