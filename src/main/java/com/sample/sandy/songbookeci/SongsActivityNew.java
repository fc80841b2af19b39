/*
 * Shows each song's text as a swipeable page with tabs, and streams the current song's audio
 * through a player bar. loadSongs fills the pager from SongsLocalServer on the main thread and
 * picks the starting page. Changing the tab updates songPosition and songModel and cancels or
 * stops any audio in progress. The play/pause button drives loadAudio, a small state machine on
 * songAction: play loads on a background executor and moves to pause, pause and resume alternate,
 * and stop releases the player and returns to play. A main-looper handler refreshes the seek bar
 * and time labels every second until onDestroy.
 */
package com.sample.sandy.songbookeci;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.sample.sandy.songbookeci.global.GlobalClass;
import com.sample.sandy.songbookeci.global.Internet;
import com.sample.sandy.songbookeci.local_server.SongsLocalServer;
import com.sample.sandy.songbookeci.utils.UtilsClass;
import com.sample.sandy.songbookeci.utils.advance.PlayPauseDrawable;
import com.sample.sandy.songbookeci.wrapper_class.SongModel;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SongsActivityNew extends AppCompatActivity {

    private Context context;
    private ViewPager vpSongs;
    private AppCompatTextView atvSongStartTime;
    private SeekBar sbSong;
    private AppCompatTextView atvSongEndTime;
    private ImageView ivPreviousSong;
    private FloatingActionButton fabPlayPause;
    private ImageView ivNextSong;
    private ProgressBar pbPlayer;
    private LinearLayout llPayer;

    private SweetAlertDialog sweetAlertDialog;
    private TabLayout tlSong;
    /**
     * Created on the load executor's thread, but paused, resumed and released on the main thread;
     * null whenever no song is loaded.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Set together with runnable by seekBar; onDestroy uses both to end the repeating update.
     */
    private Handler handler;
    private Runnable runnable;

    /**
     * One drawable serves as the button icon for the whole activity and is switched between its
     * play and pause shapes by the two button helpers.
     */
    private final PlayPauseDrawable playPauseDrawable = new PlayPauseDrawable();

    /**
     * Index into songModels of the page on screen; onTabSelected keeps it in step with the tab,
     * and the previous and next buttons move it.
     */
    int songPosition = 0;
    SongModel songModel;
    ArrayList<SongModel> songModels;

    /**
     * These codes name what the next loadAudio call will do, not what is happening now: pause
     * means a song is playing and the next press pauses it.
     */
    private final int play = 1;
    private final int stop = 2;
    private final int pause = 3;
    private final int resume = 4;
    int songAction = play;

    /**
     * The most recent single-thread executor made by loadAudio; while it is not shut down, a load
     * is still in flight.
     */
    ExecutorService executorService = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be applied before super.onCreate and setContentView, so that the inflated
        // views pick it up.
        setTheme(GlobalClass.getInstance(this).getTheme());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_songs_new);
        // Must run first, because it finds the views and creates the dialog that loadSongs shows.
        initialization();
        setOnClickListener();
        loadSongs();
    }

    private void loadSongs() {
        sweetAlertDialog.show();
        // The callback may arrive off the main thread, so the result is posted to the main looper
        // before any view is touched.
        SongsLocalServer.getAllSongs(context, songModels -> {
            //noinspection CodeBlock2Expr
            new Handler(Looper.getMainLooper()).post(() -> {
                this.songModels = songModels;
                if (songModels != null) {
                    vpSongs.setPageTransformer(true, new GlobalClass.ZoomOutPageTransformer());
                    vpSongs.setAdapter(new SongsViewPagerAdapter(songModels));
                    // Linking the tabs to the pager makes every page change, including
                    // setCurrentItem from the buttons, select a tab and reach onTabSelected.
                    tlSong.setupWithViewPager(vpSongs, true);

                    tlSong.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {
                        }

                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            songPosition = tab.getPosition();
                            songModel = SongsActivityNew.this.songModels.get(songPosition);
                            // A live executor means the previous song is still loading. Once
                            // shut down, its task creates no player, and the stop releases
                            // whatever player already exists.
                            if (executorService != null && !executorService.isShutdown()) {
                                executorService.shutdown();
                                songAction = stop;
                                loadAudio();
                            }
                            // pause here means a song is playing, so it is stopped before moving
                            // on. Otherwise the next button press starts with play and loads the
                            // newly chosen song.
                            if (songAction == pause) {
                                songAction = stop;
                                loadAudio();
                            } else {
                                songAction = play;
                            }
                        }

                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {
                        }
                    });

                    // songPosition is the place of the song the caller named, or the first song.
                    if (this.songModels != null && songModels.size() > 0) {
                        for (int i = 0; i < songModels.size(); i++) {
                            // Each song whose id equals the "SONG_ID" extra (0 when the extra is
                            // absent) sets songPosition, so the last match wins. With no match,
                            // the value read from "SONG_POSITION" in initialization stays.
                            if (songModels.get(i).getSong_id() == getIntent().getIntExtra("SONG_ID", 0)) {
                                songPosition = i;
                            }
                        }
                        songModel = SongsActivityNew.this.songModels.get(songPosition);
                        vpSongs.setCurrentItem(songPosition);
                    }
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                }
                sweetAlertDialog.dismiss();
            });
        });
    }

    /**
     * The button repeats this call, so songAction steps through a cycle. From a fresh start, the
     * first press loads and starts the song and moves it to pause. The second press pauses and
     * moves it to resume, and the third plays again and moves it back to pause.
     */
    final void loadAudio() {
        switch (songAction) {
            case play:
                if (Internet.isConnection(context)) {
                    if (songModel != null && UtilsClass.isValidString(songModel.getAudio())) {
                        statusProgressBar(true, true);
                        // The task keeps its own executor in a local, so it checks its own
                        // shutdown state even after a newer load has replaced the field.
                        ExecutorService executor = executorService = Executors.newSingleThreadExecutor();
                        executor.execute(() -> {
                            try {
                                // This setting is static and applies to the whole process. A URL
                                // that answers with a 3xx redirect therefore fails the 200 test
                                // and is reported as not found.
                                HttpURLConnection.setFollowRedirects(false);
                                HttpURLConnection con = (HttpURLConnection) new URL(songModel.getAudio()).openConnection();
                                // A HEAD request checks that the audio URL answers 200 without
                                // downloading the file, before a player is built for it.
                                con.setRequestMethod("HEAD");
                                if (con.getResponseCode() == HttpURLConnection.HTTP_OK && executor.isShutdown()) {
                                    // Another song was chosen while this one was loading.
                                    statusProgressBar(false, false);
                                } else if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                    // MediaPlayer.create prepares the stream synchronously on this
                                    // worker thread. If it returns null, start throws, and the
                                    // catch reports the song as not found.
                                    mediaPlayer = MediaPlayer.create(this, Uri.parse(songModel.getAudio()));
                                    mediaPlayer.start();
                                    // The next button press will now pause.
                                    songAction = pause;
                                    statusProgressBar(false, true);
                                    seekBar();
                                } else {
                                    statusProgressBar(false, false);
                                    UtilsClass.makeText(context, context.getResources().getString(R.string.song_not_found));
                                }
                            } catch (Exception e) {
                                // Any network, URL or player error ends the same way as a non-200
                                // answer: the spinner is hidden, the play shape is shown, and a
                                // message appears.
                                e.printStackTrace();
                                statusProgressBar(false, false);
                                UtilsClass.makeText(context, context.getResources().getString(R.string.song_not_found));
                            }
                            // The thread ends once the task is done.
                            executor.shutdown();
                        });
                    } else {
                        UtilsClass.makeText(context, context.getResources().getString(R.string.song_not_found));
                    }
                } else {
                    UtilsClass.makeText(context, context.getResources().getString(R.string.no_internet));
                }
                break;
            // Releases the player and sets the next action back to play. It does nothing when no
            // player was created.
            case stop:
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    songAction = play;
                    mediaPlayer = null;
                    pauseSongButton();
                }
                break;
            case pause:
                if (mediaPlayer != null) {
                    // Pausing keeps the player and its position, so resume continues from the same
                    // point.
                    mediaPlayer.pause();
                    songAction = resume;
                    pauseSongButton();
                }
                break;
            case resume:
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                    songAction = pause;
                    resumeSongButton();
                }
        }
    }

    /**
     * Each call posts a runnable that runs setDuration and then reposts itself 1000 ms later on
     * the main looper, until onDestroy removes it.
     */
    private void seekBar() {
        handler = new Handler(getApplicationContext().getMainLooper());
        runnable = () -> {
            setDuration();
            handler.postDelayed(runnable, 1000);
        };
        // Run on the main thread, since this may be called from the player's worker thread
        handler.post(runnable);
    }

    /**
     * Both values come from MediaPlayer in milliseconds. Using the duration as the bar's maximum
     * makes progress the share played, e.g. 30000 of 180000 fills one sixth. With no player, both
     * stay 0.
     */
    private void setDuration() {
        int totalTime = 0, currentTime = 0;
        if (mediaPlayer != null) {
            currentTime = mediaPlayer.getCurrentPosition();
            totalTime = mediaPlayer.getDuration();
        }
        sbSong.setMax(totalTime);
        sbSong.setProgress(currentTime);
        atvSongStartTime.setText(UtilsClass.getTiming(currentTime));
        atvSongEndTime.setText(UtilsClass.getTiming(totalTime));
    }

    /**
     * While loading, the spinner is shown, the controls are hidden and the play icon is shown.
     * Otherwise the controls are shown again, and playing picks the icon.
     */
    private void statusProgressBar(final boolean loading, final boolean playing) {
        //noinspection CodeBlock2Expr
        new Handler(Looper.getMainLooper()).post(() -> {
            if (loading) {
                pbPlayer.setVisibility(View.VISIBLE);
                llPayer.setVisibility(View.GONE);
                pauseSongButton();
            } else {
                pbPlayer.setVisibility(View.GONE);
                llPayer.setVisibility(View.VISIBLE);
                if (!playing) {
                    pauseSongButton();
                } else {
                    resumeSongButton();
                }
            }
        });
    }

    /**
     * Shows the pause shape, used while a song is playing.
     */
    private void resumeSongButton() {
        playPauseDrawable.transformToPlay(false);
        playPauseDrawable.transformToPause(true);
    }

    /**
     * Shows the play shape, used while loading, paused or stopped.
     */
    private void pauseSongButton() {
        playPauseDrawable.transformToPlay(true);
        playPauseDrawable.transformToPause(false);
    }

    private void setOnClickListener() {
        // One button covers play, pause and resume, because loadAudio acts on whatever songAction
        // currently holds.
        fabPlayPause.setOnClickListener(v -> loadAudio());
        ivPreviousSong.setOnClickListener(v -> {
            // Stops at index 0. The page change selects a tab, and that runs the stop logic in
            // onTabSelected.
            if (songPosition > 0) {
                songPosition -= 1;
                vpSongs.setCurrentItem(songPosition);
            } else {
                UtilsClass.makeText(context, context.getResources().getString(R.string.first_song));
            }
        });

        ivNextSong.setOnClickListener(v -> {
            // Stops at the last index, size - 1. Nothing happens when the list failed to load.
            if (songModels == null) {
                return;
            }
            if (songModels.size() - 1 > songPosition) {
                songPosition += 1;
                vpSongs.setCurrentItem(songPosition);
            } else {
                UtilsClass.makeText(context, context.getResources().getString(R.string.last_song));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The player is released before finishing, so audio does not go on after the up arrow
            // closes the screen.
            songAction = stop;
            loadAudio();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        songAction = stop;
        loadAudio();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player if one is still held, and ends the one-second refresh. handler is
        // set whenever runnable is, because seekBar assigns handler first.
        songAction = stop;
        loadAudio();
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * Builds one page per song, showing its text, and supplies the song title that becomes each
     * tab's label.
     */
    private class SongsViewPagerAdapter extends PagerAdapter {
        ArrayList<SongModel> songModels;

        public SongsViewPagerAdapter(ArrayList<SongModel> songModels) {
            super();
            this.songModels = songModels;
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            View view = getLayoutInflater().inflate(R.layout.item_song, collection, false);
            AppCompatTextView atvSong;
            atvSong = view.findViewById(R.id.atvSong);
            atvSong.setText(songModels.get(position).getText());
            // The page view itself is the key object, so isViewFromObject compares by identity,
            // and destroyItem removes exactly the view it was given.
            collection.addView(view, 0);
            return view;
        }

        @Override
        public int getCount() {
            return songModels.size();
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            collection.removeView((View) view);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return songModels.get(position).getTitle();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Reads strings through context, so initialization calls it only after context is assigned.
     * Any error is only logged, and the activity carries on without an action bar.
     */
    private void setToolBar() {
        try {
            Toolbar toolbar = findViewById(R.id.toolbar);
            if (toolbar != null) {
                setSupportActionBar(toolbar);
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    getSupportActionBar().setDisplayShowHomeEnabled(true);
                    getSupportActionBar().setTitle(context.getResources().getString(R.string.song_book));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initialization() {
        // The application context is used for toasts and strings. The dialog below is given the
        // activity, since a dialog needs an activity window.
        context = getApplicationContext();
        setToolBar();
        // This is the starting page when the song list has no match for the "SONG_ID" extra.
        songPosition = getIntent().getIntExtra("SONG_POSITION", 0);
        sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        sweetAlertDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorPrimary));
        sweetAlertDialog.setCancelable(false);
        vpSongs = findViewById(R.id.vpSongs);
        tlSong = findViewById(R.id.tlSong);
        llPayer = findViewById(R.id.llPayer);
        atvSongStartTime = findViewById(R.id.atvSongStartTime);
        sbSong = findViewById(R.id.sbSong);
        atvSongEndTime = findViewById(R.id.atvSongEndTime);
        ivPreviousSong = findViewById(R.id.ivPreviousSong);
        fabPlayPause = findViewById(R.id.fabPlayPause);
        ivNextSong = findViewById(R.id.ivNextSong);
        pbPlayer = findViewById(R.id.pbPlayer);
        playPauseDrawable.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(GlobalClass.getBlackWhiteColor(R.color.colorAccent), BlendModeCompat.SRC_ATOP));
        fabPlayPause.setImageDrawable(playPauseDrawable);
        // Starts with the play shape, since nothing plays yet.
        pauseSongButton();
    }
}
