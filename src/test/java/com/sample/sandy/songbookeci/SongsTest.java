/*
 * Robolectric tests for the song catalogue: the list and search in SongsFragment under
 * MainActivity, the paged SongsActivityNew screen with its media player, the older SongsActivity
 * that drives SongServices through startService commands, and the Tamil keyboard typing into the
 * search field. Songs are put into Room through room or fetched from the server at
 * BuildConfig.BASE_URL, and audio playback is simulated by ShadowMediaPlayer media info keyed by
 * URL. Every MediaPlayer the app creates is recorded in players by a listener set in setUp, so
 * state(i) reads the i-th player's state. The play button's icon is checked by drawing it and
 * measuring its shape's left edge.
 */
package com.sample.sandy.songbookeci;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.sample.sandy.songbookeci.custom_keyboard.CustomKeyboardView;
import com.sample.sandy.songbookeci.fragment.SongsFragment;
import com.sample.sandy.songbookeci.room_repository.RoomDatabaseClient;
import com.sample.sandy.songbookeci.room_repository.dao_package.SongsDAO;
import com.sample.sandy.songbookeci.services.SongServices;
import com.sample.sandy.songbookeci.wrapper_class.SongModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Song list, song screen (and the older, service-driven one), Tamil keyboard, from
 * MainActivity, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SongsTest {

    /**
     * Audio URLs on the server's media path; a test either registers a file name with
     * ShadowMediaPlayer or leaves it unregistered to get the missing-file case.
     */
    private static final String MEDIA = BuildConfig.BASE_URL + "media.php/audio/";
    /** Left edge of the play button's shape on its 24-unit grid: the triangle, the pause bars. */
    private static final float PLAY_SHAPE = 8f, PAUSE_SHAPE = 6f;
    /**
     * Filled in creation order by the listener set in setUp; JUnit makes a new test instance per
     * test, so index 0 is the first player the current test creates.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        TestSupport.startStandIns();
        // ShadowMediaPlayer calls this for each MediaPlayer made inside the app, letting tests
        // reach players they hold no reference to.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @Test
    public void songsItemDownloadsCatalogueListsAndSearches() throws Exception {
        MainActivity main = openSongs();
        // Opening the Songs item with an empty table fills it, so the stored list is the
        // downloaded catalogue.
        List<SongModel> stored = room(SongsDAO::listSongs);
        assertTrue(!stored.isEmpty());
        // The list shows the stored songs in the DAO's order.
        assertEquals(titles(stored), shownTitles(main));
        assertTrue(shownTitles(main).contains("நன்றி சொல்லுவேன்"));

        // Setting the text filters at once, so shownTitles can be read without waiting.
        searchField(main).setText("நன்றி");
        assertEquals(List.of("நன்றி சொல்லுவேன்"), shownTitles(main));
    }

    @Test
    public void downloadsOnlyWhenTheTableIsEmpty() throws Exception {
        // One local song makes the table non-empty before MainActivity starts.
        room(dao -> { dao.insertSongs(song(900, "உள்ளூர் பாடல்", "")); return null; });
        MainActivity main = startMain();
        RecyclerView home = main.findViewById(R.id.homeDataRecyclerView);
        // The first home card is laid out and opens the song list.
        TestSupport.waitFor("home cards", () -> home.findViewHolderForAdapterPosition(0) != null);
        home.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardView).performClick();
        waitForList(main);
        // Only the local song is listed and checkAllSongs still counts 1, so no catalogue was
        // fetched.
        assertEquals(List.of("உள்ளூர் பாடல்"), shownTitles(main));
        assertEquals(1, room(SongsDAO::checkAllSongs).intValue());
    }

    @Test
    public void filterMatchesPartOfTheTitleAndShowsEmptyViewWhenNothingMatches() throws Exception {
        MainActivity main = openSongs();
        // The full count before filtering, compared again once the search is cleared.
        int all = list(main).getAdapter().getItemCount();
        View empty = main.findViewById(R.id.emptyRecordLinearLayout);

        // Spaces around the fragment are ignored, and the fragment matches the middle of a title.
        searchField(main).setText("  விடிய ");
        assertEquals(List.of("காலை விடியலில்"), shownTitles(main));
        // A query with no match hides the list and shows the empty layout.
        searchField(main).setText("zzz-no-such-title");
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, list(main).getVisibility());
        // An empty query restores every song and hides the empty layout.
        searchField(main).setText("");
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(all, list(main).getAdapter().getItemCount());
    }

    @Test
    public void searchedSongOpensOnItselfAndPlaysPausesAndStops() throws Exception {
        MainActivity main = openSongs();
        searchField(main).setText("அன்பின்");
        RecyclerView list = list(main);
        // Waits until the filter leaves one row and it is laid out, so its view holder exists to
        // click.
        TestSupport.waitFor("filtered row", () -> list.getAdapter().getItemCount() == 1
                && list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The click starts SongsActivityNew; Robolectric only records the intent, so the test
        // builds the screen from it.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SongsActivityNew.class.getName(), next.getComponent().getClassName());

        SongsActivityNew screen = Robolectric.buildActivity(SongsActivityNew.class, next).setup().get();
        ViewPager pager = screen.findViewById(R.id.vpSongs);
        TestSupport.waitFor("pager", () -> pager.getAdapter() != null);
        TabLayout tabs = screen.findViewById(R.id.tlSong);
        // The pager opens on the searched song rather than the first song, and the selected tab
        // and tab count follow the pager.
        assertEquals("அன்பின் தேவன்", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        assertEquals(pager.getCurrentItem(), tabs.getSelectedTabPosition());
        assertEquals(pager.getAdapter().getCount(), tabs.getTabCount());
        // Only pages the pager has created are searched, and one of them shows the song's lyric.
        assertTrue(pageTexts(pager).stream().anyMatch(t -> t.startsWith("அன்பின் தேவன் அருகில்")));

        // Takes the pager's index to match the DAO list order, so this is the song on the current
        // page.
        SongModel song = room(SongsDAO::listSongs).get(pager.getCurrentItem());
        // Registers 90,000 ms of audio with no preparation delay for that URL, so the player can
        // prepare and report its length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(screen, Uri.parse(song.getAudio())),
                new ShadowMediaPlayer.MediaInfo(90_000, 0));
        View play = screen.findViewById(R.id.fabPlayPause);
        assertEquals(PLAY_SHAPE, shapeLeft(play), 0.01f);
        play.performClick();
        TestSupport.waitFor("playing", () -> state(0) == ShadowMediaPlayer.State.STARTED);
        TextView elapsed = screen.findViewById(R.id.atvSongStartTime);
        TextView total = screen.findViewById(R.id.atvSongEndTime);
        // 90,000 ms is 90 s, shown as 01:30; elapsed is compared as text, which works because both
        // labels are zero-padded mm:ss, so 00:02 or more means at least 2 s played.
        TestSupport.waitFor("time labels", () -> "01:30".equals(total.getText().toString())
                && elapsed.getText().toString().compareTo("00:02") >= 0);
        assertEquals(PAUSE_SHAPE, shapeLeft(play), 0.01f);

        // Pause and resume act on the same player, index 0.
        play.performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, state(0));
        assertEquals(PLAY_SHAPE, shapeLeft(play), 0.01f);
        play.performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, state(0));
        assertEquals(PAUSE_SHAPE, shapeLeft(play), 0.01f);
        // Back ends the player, returns the icon to play and finishes the screen.
        screen.onBackPressed();
        assertEquals(ShadowMediaPlayer.State.END, state(0));
        assertEquals(PLAY_SHAPE, shapeLeft(play), 0.01f);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void previousAndNextStopAtTheEndsAndAMissingAudioFileIsReported() throws Exception {
        // Only 1.wav gets media info further down; 987654.wav is the file expected to be reported
        // as missing.
        room(dao -> {
            dao.insertSongs(song(801, "முதல்", MEDIA + "987654.wav"));
            dao.insertSongs(song(802, "இரண்டாம்", MEDIA + "1.wav"));
            return null;
        });
        // SONG_ID 801 opens the screen on the first of the two songs.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SongsActivityNew.class)
                .putExtra("SONG_ID", 801);
        SongsActivityNew screen = Robolectric.buildActivity(SongsActivityNew.class, intent).setup().get();
        ViewPager pager = screen.findViewById(R.id.vpSongs);
        TestSupport.waitFor("pager", () -> pager.getAdapter() != null);
        View play = screen.findViewById(R.id.fabPlayPause);

        // click idles the looper, so the toast and page change can be asserted straight after.
        click(screen.findViewById(R.id.ivPreviousSong));
        assertEquals(0, pager.getCurrentItem());
        assertEquals(screen.getString(R.string.first_song), ShadowToast.getTextOfLatestToast());

        // Playing the missing file shows song_not_found, hides the progress bar, shows the
        // controls again and creates no MediaPlayer.
        play.performClick();
        TestSupport.waitFor("not-found toast", () -> screen.getString(R.string.song_not_found).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, screen.findViewById(R.id.pbPlayer).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llPayer).getVisibility());
        assertTrue(players.isEmpty());

        // Two next presses on a two-song list end on index 1, the second giving the last_song
        // toast.
        click(screen.findViewById(R.id.ivNextSong));
        click(screen.findViewById(R.id.ivNextSong));
        assertEquals(1, pager.getCurrentItem());
        assertEquals(screen.getString(R.string.last_song), ShadowToast.getTextOfLatestToast());

        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(screen, Uri.parse(MEDIA + "1.wav")),
                new ShadowMediaPlayer.MediaInfo(60_000, 0));
        play.performClick();
        TestSupport.waitFor("playing", () -> state(0) == ShadowMediaPlayer.State.STARTED);
        // Changing song while playing ends the current player and resets the icon.
        click(screen.findViewById(R.id.ivPreviousSong));
        assertEquals(0, pager.getCurrentItem());
        assertEquals(ShadowMediaPlayer.State.END, state(0));
        assertEquals(PLAY_SHAPE, shapeLeft(play), 0.01f);
    }

    @Test
    public void aSongLeftWhileLoadingNeverPlaysAndPlayThenStartsTheShownOne() throws Exception {
        // asked opens when the server receives the request; answer releases the held reply.
        CountDownLatch asked = new CountDownLatch(1), answer = new CountDownLatch(1);
        // The first song's audio comes from the holding server, so its load can be kept pending.
        String slow = "http://" + holdingServer(asked, answer) + "/slow.wav";
        room(dao -> {
            dao.insertSongs(song(801, "முதல்", slow));
            dao.insertSongs(song(802, "இரண்டாம்", MEDIA + "1.wav"));
            return null;
        });
        // With no SONG_ID extra the screen starts on index 0, the slow song.
        SongsActivityNew screen = Robolectric.buildActivity(SongsActivityNew.class,
                new Intent(ApplicationProvider.getApplicationContext(), SongsActivityNew.class)).setup().get();
        ViewPager pager = screen.findViewById(R.id.vpSongs);
        TestSupport.waitFor("pager", () -> pager.getAdapter() != null);
        // Both URLs get media info, so a player could prepare for either; the assertions then show
        // none is made for the song left behind.
        for (String audio : new String[]{slow, MEDIA + "1.wav"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(screen, Uri.parse(audio)), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        }
        View play = screen.findViewById(R.id.fabPlayPause);
        play.performClick();
        // Play has reached the server and the load is now in flight.
        assertTrue(asked.await(10, TimeUnit.SECONDS));
        // The page changes while the first song's load is held, and only then is the answer
        // released.
        click(screen.findViewById(R.id.ivNextSong));
        answer.countDown();
        // After the late answer and 500 ms more of looper time, no player exists and the icon
        // still shows play.
        TestSupport.waitFor("controls", () -> screen.findViewById(R.id.llPayer).getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(players.isEmpty());
        assertEquals(PLAY_SHAPE, shapeLeft(play), 0.01f);

        // Play now starts the shown song and makes exactly one player.
        play.performClick();
        TestSupport.waitFor("playing", () -> state(0) == ShadowMediaPlayer.State.STARTED);
        assertEquals(1, players.size());
    }

    @Test
    public void serviceSongScreenStopsAtTheEndsPausesForACallAndOutlivesARestart() throws Exception {
        room(dao -> {
            dao.insertSongs(song(801, "முதல்", MEDIA + "1.wav"));
            dao.insertSongs(song(802, "இரண்டாம்", MEDIA + "2.wav"));
            return null;
        });
        Application app = ApplicationProvider.getApplicationContext();
        // Granted before the service starts, for the call-state steps below.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Only 1.wav is registered, so 802's 2.wav later fails as unplayable.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(MEDIA + "1.wav")), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        // The service is created before the screen; serve then hands it each command the screen
        // sends.
        ServiceController<SongServices> service = songService();
        // CURRENT_POSITION 0 starts on the first song.
        SongsActivity screen = Robolectric.buildActivity(SongsActivity.class,
                new Intent(app, SongsActivity.class).putExtra("CURRENT_POSITION", 0)).setup().get();
        View play = screen.findViewById(R.id.playPauseFloating);
        // The screen's start command reaches the service only when serve passes it on.
        serve(service.get());
        TestSupport.waitFor("playing", () -> state(0) == ShadowMediaPlayer.State.STARTED
                && screen.findViewById(R.id.playerLayout).getVisibility() == View.VISIBLE);
        assertEquals(PAUSE_SHAPE, shapeLeft(play), 0.01f);

        TelephonyManager phone = (TelephonyManager) service.get().getSystemService(Context.TELEPHONY_SERVICE);
        // Setting RINGING on the shadow TelephonyManager pauses the player; IDLE is then followed
        // by idle so any work it posts runs.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertEquals(ShadowMediaPlayer.State.PAUSED, state(0));
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idle();

        // Previous from the first song ends the current player and toasts first_song.
        screen.findViewById(R.id.previousSongImageView).performClick();
        serve(service.get());
        assertEquals(ShadowMediaPlayer.State.END, state(0));
        assertEquals(screen.getString(R.string.first_song), ShadowToast.getTextOfLatestToast());
        // Play then creates a new player, index 1.
        play.performClick();
        serve(service.get());
        TestSupport.waitFor("playing again", () -> state(1) == ShadowMediaPlayer.State.STARTED);

        // Next moves to 802, whose audio has no media info, so the toast is song_not_found and
        // player 1 ends.
        screen.findViewById(R.id.nextSongImageView).performClick();
        serve(service.get());
        TestSupport.waitFor("unplayable", () -> screen.getString(R.string.song_not_found).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(ShadowMediaPlayer.State.END, state(1));
        assertEquals(PLAY_SHAPE, shapeLeft(play), 0.01f);

        // Android calls onStartCommand with a null intent when it restarts a service, so a fresh
        // instance with startId 2 stands for that restart.
        service.destroy();
        ServiceController<SongServices> restarted = songService();
        restarted.get().onStartCommand(null, 0, 2);
        // The restarted instance still answers previous with first_song.
        screen.findViewById(R.id.previousSongImageView).performClick();
        serve(restarted.get());
        assertEquals(screen.getString(R.string.first_song), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tamilKeyboardTypesSwitchesDeletesAndTheSearchFollows() throws Exception {
        MainActivity main = openSongs();
        EditText search = searchField(main);
        // Touching the search field shows the custom keyboard with its letter keys.
        CustomKeyboardView keyboard = main.findViewById(R.id.customKeyboardView);
        TestSupport.touch(search);
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        assertTrue(hasKey(keyboard, 'க'));

        tap(keyboard, 'க');
        // Key code -114 switches to a layout that has the vowel sign ா.
        tap(keyboard, -114);
        assertTrue(hasKey(keyboard, 'ா'));
        tap(keyboard, 'ா');
        // The two taps combine into கா, and the list filters as it is typed.
        assertEquals("கா", search.getText().toString());
        assertEquals(List.of("காலை விடியலில்"), shownTitles(main));

        // Key code -115 switches to a layout with அ.
        tap(keyboard, -115);
        assertTrue(hasKey(keyboard, 'அ'));
        // Key code 67 deletes one character per tap, so two taps empty the field.
        tap(keyboard, 67);
        tap(keyboard, 67);
        assertEquals("", search.getText().toString());
        tap(keyboard, 'அ');
        assertEquals(List.of("அன்பின் தேவன்"), shownTitles(main));
    }

    @Test
    public void keysInsertAtTheCursorAndDeleteRemovesTheLetterBeforeIt() throws Exception {
        MainActivity main = openSongs();
        EditText search = searchField(main);
        CustomKeyboardView keyboard = main.findViewById(R.id.customKeyboardView);
        TestSupport.touch(search);
        tap(keyboard, 'அ');
        tap(keyboard, 'ப');
        // Cursor between the two letters; the next key goes there and the cursor moves past it, to
        // 2.
        search.setSelection(1);
        tap(keyboard, 'ம');
        assertEquals("அமப", search.getText().toString());
        assertEquals(2, search.getSelectionEnd());
        tap(keyboard, 'க');
        assertEquals("அமகப", search.getText().toString());

        // Delete removes the character before the cursor, index 2, the க, leaving the cursor at 2.
        search.setSelection(3);
        tap(keyboard, 67);
        assertEquals("அமப", search.getText().toString());
        assertEquals(2, search.getSelectionEnd());
        // With the cursor at 0 there is nothing before it, so the text is unchanged.
        search.setSelection(0);
        tap(keyboard, 67);
        assertEquals("அமப", search.getText().toString());
    }

    // ---- helpers ----

    /** The song service with its list loaded, as Android creates it for the first command. */
    private static ServiceController<SongServices> songService() {
        // create runs only onCreate; the wait reads the field songModelArrayList by reflection
        // until it is non-empty.
        ServiceController<SongServices> service = Robolectric.buildService(SongServices.class).create();
        TestSupport.waitFor("service's songs", () -> !((List<?>) ReflectionHelpers.getField(service.get(), "songModelArrayList")).isEmpty());
        return service;
    }

    /** Hands the screen's latest startService command to the service, as Android does. */
    private static void serve(SongServices service) {
        // Takes the next recorded startService intent, so each call handles a new command, and
        // fails if the screen sent none.
        Intent command = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedService();
        assertNotNull("no command sent", command);
        // Delivered with flags 0 and startId 1, then the looper is idled so toasts and UI updates
        // are in place.
        service.onStartCommand(command, 0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A local server that holds its answer (200) to the first request until let go; gives host:port. */
    private static String holdingServer(CountDownLatch asked, CountDownLatch answer) throws Exception {
        // Port 0 asks for any free port, with a backlog of 5, bound to loopback only.
        ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> {
            // Accepts a single connection; both sockets close when the block exits.
            try (ServerSocket s = server; Socket socket = s.accept()) {
                BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                // Reads header lines up to the blank line ending the request; the latch opens on
                // the first. A connection closed earlier makes readLine return null, and the
                // thread ends with an exception.
                while (!request.readLine().isEmpty()) {
                    asked.countDown();
                }
                // The response is held until the test counts answer down.
                answer.await();
                // An empty 200 response.
                socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\n\r\n".getBytes());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // A daemon thread, so one still waiting does not keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
        // host:port text of the loopback address, for use in an http URL.
        return InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getLocalPort();
    }

    private static MainActivity startMain() {
        // Advances the main looper 300 ms of simulated time so tasks posted with a short delay
        // during startup have run.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return main;
    }

    /** Taps the Songs drawer item and waits for the list. */
    private static MainActivity openSongs() {
        MainActivity main = startMain();
        NavigationView drawer = main.findViewById(R.id.navigationView);
        drawer.getMenu().performIdentifierAction(R.id.songs, 0);
        waitForList(main);
        return main;
    }

    private static void waitForList(MainActivity main) {
        // Ready means SongsFragment is in the frame container, its list has an adapter and the
        // search field is inflated.
        TestSupport.waitFor("song list", () -> main.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof SongsFragment
                && list(main).getAdapter() != null && main.findViewById(R.id.edit_text_search) != null);
    }

    private static RecyclerView list(MainActivity main) {
        return main.findViewById(R.id.songsRecyclerView);
    }

    private static EditText searchField(MainActivity main) {
        return main.findViewById(R.id.edit_text_search);
    }

    /** The titles the list's adapter binds, in order. */
    private static List<String> shownTitles(MainActivity main) {
        RecyclerView list = list(main);
        // Binds every adapter position into a fresh holder of view type 0, so all filtered titles
        // are read, not only rows on screen.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            titles.add(((TextView) holder.itemView.findViewById(R.id.songTitleTextView)).getText().toString());
        }
        return titles;
    }

    private static List<String> titles(List<SongModel> songs) {
        List<String> titles = new ArrayList<>();
        songs.forEach(s -> titles.add(s.getTitle()));
        return titles;
    }

    private static List<String> pageTexts(ViewPager pager) {
        List<String> texts = new ArrayList<>();
        // Only pages the pager currently holds as children, not every song.
        for (int i = 0; i < pager.getChildCount(); i++) {
            texts.add(((TextView) pager.getChildAt(i).findViewById(R.id.atvSong)).getText().toString());
        }
        return texts;
    }

    private ShadowMediaPlayer.State state(int index) {
        // Null when the app has not created that many players, so waitFor keeps polling instead of
        // failing on an index.
        return players.size() > index ? shadowOf(players.get(index)).getState() : null;
    }

    /** Lets a morph end, then draws the button's shape and measures its left edge. */
    private static float shapeLeft(View button) {
        // Lets the morph animation end before drawing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Drawable shape = ((ImageView) button).getDrawable();
        // Bounds equal to the 24-unit grid, so the measured edge reads directly in grid units.
        shape.setBounds(0, 0, 24, 24);
        Canvas canvas = new Canvas();
        // Drawn onto a Canvas with no bitmap; Robolectric's legacy canvas shadow records the paths
        // drawn.
        shape.draw(canvas);
        // Exact bounds of the first path drawn; only its left edge is returned.
        RectF drawn = new RectF();
        ((ShadowLegacyCanvas) Shadow.extract(canvas)).getDrawnPath(0).computeBounds(drawn, true);
        return drawn.left;
    }

    private static SongModel song(int id, String title, String audio) {
        // Text is the title plus " text", enough for a song page to show.
        SongModel song = new SongModel();
        song.setSong_id(id);
        song.setTitle(title);
        song.setText(title + " text");
        song.setAudio(audio);
        return song;
    }

    /**
     * Lets tests pass SongsDAO method references such as SongsDAO::listSongs.
     */
    private interface DaoCall<T> {
        T call(SongsDAO dao);
    }

    /** Room refuses the main thread, so the DAO runs on a worker. */
    private static <T> T room(DaoCall<T> call) throws Exception {
        // The DAO is looked up inside the task, so every call runs on the worker.
        Callable<T> task = () -> call.call(RoomDatabaseClient.getInstance(ApplicationProvider.getApplicationContext())
                .getRoomDatabaseECI().songsDAO());
        // A new executor per call; a failure in the call surfaces as ExecutionException from get.
        return Executors.newSingleThreadExecutor().submit(task).get();
    }

    private static void click(View view) {
        // Idles so posted toasts and page changes are in place before the caller asserts.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Keyboard.Key key(CustomKeyboardView keyboard, int code) {
        // Matches on each key's first code only; null when the shown layout has no such key.
        for (Keyboard.Key key : keyboard.getKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                return key;
            }
        }
        return null;
    }

    private static boolean hasKey(CustomKeyboardView keyboard, int code) {
        return key(keyboard, code) != null;
    }

    /** Presses and releases a key of the shown layout where it is drawn. */
    private static void tap(CustomKeyboardView keyboard, int code) {
        Keyboard.Key key = key(keyboard, code);
        assertTrue("no key " + code, key != null);
        // Centre of the key in view coordinates, adding the view's padding to the key's position
        // in the layout.
        float x = keyboard.getPaddingLeft() + key.x + key.width / 2f;
        float y = keyboard.getPaddingTop() + key.y + key.height / 2f;
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point 20 ms apart, one press.
        keyboard.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        keyboard.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
