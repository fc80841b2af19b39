/*
 * Checks the video status screen and the About us and Sisesoft web pages against the server the
 * tests can reach, reusing openMain and page from PrayerTest. Video tests open VideoPlayer1
 * through home card 7, then track the playing video through the VideoView shadow's URI. tapRow and
 * waitForChange poll until that URI differs from the one before a click and return the new one.
 * The web pages are checked by the web view's last loaded URL, which must be BASE_URL plus the
 * page file and must answer HTTP 200.
 */
package com.sample.sandy.songbookeci;

import static com.sample.sandy.songbookeci.PrayerTest.openMain;
import static com.sample.sandy.songbookeci.PrayerTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.sample.sandy.songbookeci.fragment.AboutUsFragment;
import com.sample.sandy.songbookeci.fragment.HomeFragment;
import com.sample.sandy.songbookeci.fragment.SisesoftFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

/** Video status, About us and Sisesoft pages. */
@RunWith(RobolectricTestRunner.class)
public class OnlinePagesTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        TestSupport.startStandIns();
    }

    @Test
    public void videoCardListsVideosWithThumbnailsAndPlaysTheFirst() {
        VideoPlayer1 player = openVideos(openMain());
        RecyclerView list = player.findViewById(R.id.videoStatusRecyclerView);
        // Next and previous can only move to a different video when there are at least two.
        assertTrue(list.getAdapter().getItemCount() >= 2);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(((TextView) first.findViewById(R.id.nameTextView)).getText().length() > 0);
        ImageView thumbnail = first.findViewById(R.id.videoThumbnailImageView);
        // The thumbnail arrives asynchronously; once it is a bitmap, it must not be the one
        // created from the thumbnail_image resource.
        TestSupport.waitFor("thumbnail loaded", () -> thumbnail.getDrawable() instanceof BitmapDrawable);
        assertNotEquals(R.drawable.thumbnail_image, shadowOf(thumbnail.getDrawable()).getCreatedFromResId());

        // The first video starts on its own: its URI has a numeric id under the server's video
        // path, the view is started and the cover image hidden.
        assertTrue(playing(player).matches("http://songbook-server\\.example/ECI_NEW/media\\.php/video/\\d+\\.mp4"));
        assertEquals(ShadowVideoView.START, shadowOf((VideoView) player.findViewById(R.id.videoView)).getCurrentVideoState());
        assertEquals(View.GONE, player.findViewById(R.id.thumbnailImageView).getVisibility());
    }

    @Test
    public void tappedRowPreviousAndNextChooseTheVideo() {
        VideoPlayer1 player = openVideos(openMain());
        RecyclerView list = player.findViewById(R.id.videoStatusRecyclerView);
        String first = playing(player);
        // Starting from the last row puts both wrap-around directions at known ends.
        String last = tapRow(player, list, list.getAdapter().getItemCount() - 1);
        player.findViewById(R.id.nextVideoLinearLayout).performClick(); // after the last: the first
        assertEquals(first, waitForChange(player, last));
        player.findViewById(R.id.nextVideoLinearLayout).performClick();
        String second = waitForChange(player, first);
        // This holds only with three or more videos; with exactly two, the second video is also
        // the last.
        assertNotEquals(last, second);
        player.findViewById(R.id.previousVideoLinearLayout).performClick();
        assertEquals(first, waitForChange(player, second));
        player.findViewById(R.id.previousVideoLinearLayout).performClick(); // before the first: the last
        assertEquals(last, waitForChange(player, first));
        // Tapping row 1 directly must give the same video that next reached from the first.
        assertEquals(second, tapRow(player, list, 1));
    }

    @Test
    public void aboutUsFromTheDrawerAndSisesoftFromItsCardShowTheServerPages() throws Exception {
        MainActivity main = openMain();
        ((NavigationView) main.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.aboutus, 0);
        // The view must exist too, because assertPageShown reads its WebView.
        TestSupport.waitFor("about us", () -> page(main) instanceof AboutUsFragment && page(main).getView() != null);
        assertPageShown(main, "about_us.html");

        ((NavigationView) main.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.mainPage, 0);
        TestSupport.waitFor("home", () -> page(main) instanceof HomeFragment && page(main).getView() != null);
        clickCard(main, 11); // Sisesoft
        TestSupport.waitFor("sisesoft", () -> page(main) instanceof SisesoftFragment && page(main).getView() != null);
        assertPageShown(main, "sisesoft.html");
    }

    @Test
    public void offlineTheDrawerSaysNoConnection() {
        MainActivity main = openMain();
        // Cut after startup so Home is already showing when the drawer items are tapped.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        String noInternet = main.getString(R.string.no_internet);
        NavigationView nav = main.findViewById(R.id.navigationView);
        for (int item : new int[]{R.id.aboutus, R.id.sisesoft}) {
            ShadowToast.reset();
            nav.getMenu().performIdentifierAction(item, 0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertEquals(noInternet, ShadowToast.getTextOfLatestToast());
            assertTrue(page(main) instanceof HomeFragment);
        }
    }

    // ---- helpers ----

    private static void clickCard(MainActivity main, int position) {
        // A holder for an off-screen position is null, so the grid is scrolled and the test waits
        // until the card is bound.
        RecyclerView cards = page(main).getView().findViewById(R.id.homeDataRecyclerView);
        cards.scrollToPosition(position);
        TestSupport.waitFor("card " + position, () -> cards.findViewHolderForAdapterPosition(position) != null);
        cards.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cardView).performClick();
    }

    private static VideoPlayer1 openVideos(MainActivity main) {
        TestSupport.waitFor("home", () -> page(main) instanceof HomeFragment && page(main).getView() != null);
        clickCard(main, 7); // video status
        // The card starts an activity rather than a fragment, so the player is built by hand from
        // the queued intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlayer1.class.getName(), next.getComponent().getClassName());
        VideoPlayer1 player = Robolectric.buildActivity(VideoPlayer1.class, next).setup().get();
        // Waits for the player layout and a set URI, so callers always begin with a non-null
        // current video.
        TestSupport.waitFor("video playing", () -> player.findViewById(R.id.viewPlayerLinearLayout).getVisibility() == View.VISIBLE
                && playing(player) != null);
        return player;
    }

    /**
     * Null until the VideoView has been given a URI.
     */
    private static String playing(VideoPlayer1 player) {
        return shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoURIString();
    }

    private static String tapRow(VideoPlayer1 player, RecyclerView list, int row) {
        list.scrollToPosition(row);
        TestSupport.waitFor("row " + row, () -> list.findViewHolderForAdapterPosition(row) != null);
        // Captured before the click so the wait below can detect the change.
        String before = playing(player);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.clickVideoCardView).performClick();
        return waitForChange(player, before);
    }

    private static String waitForChange(VideoPlayer1 player, String before) {
        // before must not be null, or equals would throw; openVideos guarantees a URI before any
        // caller gets here.
        TestSupport.waitFor("another video", () -> !before.equals(playing(player)));
        return playing(player);
    }

    /** The page's web view loads the app's server page, and that address answers. */
    private static void assertPageShown(MainActivity main, String file) throws Exception {
        WebView web = page(main).getView().findViewById(R.id.webView);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(BuildConfig.BASE_URL + file, url);
        // Opens a real HTTP connection to the same address, so the test also fails when the server
        // does not serve that file.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }
}
