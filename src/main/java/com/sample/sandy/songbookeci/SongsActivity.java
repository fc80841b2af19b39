/*
 * Shows a song's text with a play, pause, seek, previous and next controller that drives
 * SongServices through started-service intents, and updates itself from "SONG_TRACK" broadcasts
 * that the service sends back. onCreate applies the theme, binds views, sets listeners, registers
 * the receiver and then asks the service either to start the song at CURRENT_POSITION or to report
 * what it already has. doAction handles every reply: it updates the title, text, seek bar and
 * play/pause icon, and sets song_action, which the play/pause button reads to choose its next
 * command. While a command is pending, the controller is hidden behind a progress bar until a
 * reply with both an action and a status shows it again.
 */
package com.sample.sandy.songbookeci;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.sample.sandy.songbookeci.global.GlobalClass;
import com.sample.sandy.songbookeci.services.SongServices;
import com.sample.sandy.songbookeci.utils.UtilsClass;
import com.sample.sandy.songbookeci.utils.advance.PlayPauseDrawable;
import com.sample.sandy.songbookeci.wrapper_class.SongModel;

public class SongsActivity extends AppCompatActivity {
    private Context context;
    private LinearLayout playerLayout;
    private ProgressBar playerProgressBar;
    private AppCompatTextView songTextTextView,songStartingTime,songTotalTime;
    private FloatingActionButton playPauseFloating;
    private ImageView previousSongImageView,nextSongImageView;
    private SeekBar songSeekBar;
    /**
     * Index of the song sent to the service; -1 when neither the launch intent nor a reply has
     * supplied one.
     */
    private int currentPosition = -1;
    private final PlayPauseDrawable playPauseDrawable = new PlayPauseDrawable();
    /**
     * Drives the play/pause button: "PAUSE" makes a tap send RESUME, "RESUME" sends PAUSE,
     * "NEW_PLAY" starts the song at currentPosition, and any other value makes the tap do nothing.
     */
    private String song_action = "NEW_PLAY";
    /**
     * Chooses, in setBroadcastReceiver, between starting a song and asking the service for its
     * current one.
     */
    private boolean isNewSong = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(GlobalClass.getInstance(this).getTheme());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_songs);
        initialization();
        setOnClickListener();
        setBroadcastReceiver();
    }

    private void initialization(){
        context = getApplicationContext();
        setToolBar();
        GlobalClass.getInstance(this).adView(findViewById(R.id.adViewLinearLayout));
        currentPosition = getIntent().getIntExtra("CURRENT_POSITION",-1);
        // The true default means a launch without IS_NEW_SONG asks the service to start the song
        // at currentPosition.
        isNewSong = getIntent().getBooleanExtra("IS_NEW_SONG",true);
        playerLayout = findViewById(R.id.playerLayout);
        playerProgressBar = findViewById(R.id.playerProgressBar);
        // Hides the controller from the start; it only touches playerLayout and playerProgressBar,
        // which are bound just above.
        toggleSongController(false);
        songTextTextView = findViewById(R.id.songTextTextView);
        songStartingTime = findViewById(R.id.songStartingTime);
        songTotalTime = findViewById(R.id.songTotalTime);
        playPauseFloating = findViewById(R.id.playPauseFloating);
        previousSongImageView = findViewById(R.id.previousSongImageView);
        nextSongImageView = findViewById(R.id.nextSongImageView);
        songSeekBar = findViewById(R.id.songSeekBar);

        // SRC_ATOP tints only the drawable's painted shapes, so the play and pause figures keep
        // their form and take the chosen colour.
        playPauseDrawable.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(GlobalClass.getBlackWhiteColor(R.color.colorAccent), BlendModeCompat.SRC_ATOP));
        playPauseFloating.setImageDrawable(playPauseDrawable);
    }

    /**
     * Every SONG_TRACK broadcast is handed to doAction.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            doAction(intent);
        }
    };

    private void doAction(Intent intent){
        song_action = intent.getStringExtra("SONG_ACTION");

        if(intent.getExtras() != null){
            String song_status = intent.getStringExtra("SONG_STATUS");
            // A reply missing its action or status falls to the else branch, which resets
            // song_action so the next tap starts the song afresh.
            if (song_action != null && song_status != null) {
                // Any complete reply reveals the controller; GET_CURRENT_POSITION may hide it
                // again just below.
                toggleSongController(true);
                switch (song_action) {
                    // song_action stays "PAUSE" whether or not the pause succeeded, so the next
                    // tap sends RESUME.
                    case "PAUSE":
                        if (song_status.equals(context.getResources().getString(R.string.success_english))) {
                            Toast.makeText(context, intent.getStringExtra("MESSAGE"), Toast.LENGTH_SHORT).show();
                            pauseSongButton();
                        }
                        break;
                    case "RESUME":
                        if (song_status.equals(context.getResources().getString(R.string.success_english))) {
                            Toast.makeText(context, intent.getStringExtra("MESSAGE"), Toast.LENGTH_SHORT).show();
                            resumeSongButton();
                        }
                        break;
                    case "GET_CURRENT_POSITION":
                        if (intent.getExtras() != null) {
                            currentPosition = intent.getIntExtra("CURRENT_POSITION", -1);
                        }
                        //If player was not released.
                        toggleSongController(song_status.equals(context.getResources().getString(R.string.success_english)) && currentPosition > -1);

                        // IS_PLAY_MODE carries the service's current state so the button sends the
                        // matching command; for example, reopening while paused gives "PAUSE", and
                        // a tap then sends RESUME. Without it, a tap starts a new song.
                        String playMode = intent.getStringExtra("IS_PLAY_MODE");
                        if (playMode != null) {
                            song_action = playMode;
                        } else {
                            song_action = "NEW_PLAY";
                        }
                        // Without a model, the title and text keep their previous values, an empty
                        // title on first load.
                        SongModel songModel = intent.getParcelableExtra("SONGS_MODEL");
                        if (songModel != null) {
                            if (getSupportActionBar() != null) {
                                getSupportActionBar().setTitle(songModel.getTitle());
                            }
                            songTextTextView.setText(songModel.getText());
                        }
                        break;
                    case "NEW_PLAY":
                        // On success the icon switches and song_action becomes "RESUME", so the
                        // next tap pauses. On failure song_action stays "NEW_PLAY", so the next
                        // tap retries the same position.
                        currentPosition = intent.getIntExtra("CURRENT_POSITION", -1);
                        if (song_status.equals(context.getResources().getString(R.string.success_english))) {
                            resumeSongButton();
                            song_action = "RESUME";
                        } else {
                            pauseSongButton();
                            Toast.makeText(context, intent.getStringExtra("MESSAGE"), Toast.LENGTH_LONG).show();
                        }
                        SongModel newSongModel = intent.getParcelableExtra("SONGS_MODEL");
                        if (newSongModel != null) {
                            if (getSupportActionBar() != null) {
                                getSupportActionBar().setTitle(newSongModel.getTitle());
                            }
                            songTextTextView.setText(newSongModel.getText());
                        }
                        break;
                    case "STOP":
                        if (song_status.equals(context.getResources().getString(R.string.success_english))) {
                            Toast.makeText(context, intent.getStringExtra("MESSAGE"), Toast.LENGTH_SHORT).show();
                            pauseSongButton();
                        } else {
                            Toast.makeText(context, intent.getStringExtra("MESSAGE"), Toast.LENGTH_SHORT).show();
                        }
                        // The service has no player after a stop, so the next tap starts the song.
                        song_action = "NEW_PLAY";
                        break;
                    case "SEEK_BAR_MOVE":
                        String seekPlayMode = intent.getStringExtra("IS_PLAY_MODE");
                        if (seekPlayMode != null) {
                            song_action = seekPlayMode;
                        } else {
                            song_action = "NEW_PLAY";
                        }
                        int current_seek_timing = intent.getIntExtra("CURRENT_SEEK_TIMING", 0);
                        int total_seek_timing = intent.getIntExtra("TOTAL_SEEK_TIMING", 0);
                        // The maximum is set before the progress because SeekBar clamps progress
                        // to the current maximum; in the other order a later position in a longer
                        // song would be cut short.
                        songSeekBar.setMax(total_seek_timing);
                        songSeekBar.setProgress(current_seek_timing);
                        songStartingTime.setText(UtilsClass.getTiming(current_seek_timing));
                        songTotalTime.setText(UtilsClass.getTiming(total_seek_timing));
                        // Marks the song as finished so a tap restarts it; for example, current
                        // 180 of total 180 gives NEW_PLAY. The current > 0 test keeps a reply
                        // without timing extras, where both default to 0, from counting as
                        // finished.
                        if (current_seek_timing > 0 && (current_seek_timing >= total_seek_timing))
                            song_action = "NEW_PLAY";
                        break;
                }
            }else {
                song_action = "NEW_PLAY";
            }
        }
    }

    /**
     * Called after a successful RESUME or NEW_PLAY reply; pauseSongButton below flips the same two
     * transforms for PAUSE, STOP and failed NEW_PLAY replies.
     */
    private void resumeSongButton(){
        playPauseDrawable.transformToPlay(false);
        playPauseDrawable.transformToPause(true);
    }

    private void pauseSongButton(){
        playPauseDrawable.transformToPlay(true);
        playPauseDrawable.transformToPause(false);
    }

    private void setOnClickListener(){
        // Previous and next hide the controller until the service replies about the new song.
        previousSongImageView.setOnClickListener(view -> {
            toggleSongController(false);
            startService(new Intent(this, SongServices.class).setAction("PREVIOUS"));
        });
        playPauseFloating.setOnClickListener(view -> {
            // Switches on song_action, which only doAction and its initial value set.
            switch (song_action){
                case "PAUSE":
                    startService(new Intent(this, SongServices.class).setAction("RESUME"));
                    break;
                case "RESUME":
                    startService(new Intent(this, SongServices.class).setAction("PAUSE"));
                    break;
                case "NEW_PLAY":
                    toggleSongController(false);
                    // Sends currentPosition as it stands, which is -1 if neither the launch intent
                    // nor any reply has set it.
                    startService(new Intent(this, SongServices.class).setAction("NEW_PLAY").putExtra("CURRENT_POSITION",currentPosition));
                    break;
            }
        });
        nextSongImageView.setOnClickListener(view -> {
            toggleSongController(false);
            startService(new Intent(this, SongServices.class).setAction("NEXT"));
        });
        songSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean setFromUser) {
                // Only drags by the user are forwarded; the setProgress calls made for
                // SEEK_BAR_MOVE replies report setFromUser as false, so they do not echo back to
                // the service.
                if(setFromUser) {
                    startService(new Intent(SongsActivity.this, SongServices.class).setAction("SEEK_BAR_MOVE").putExtra("SEEK_BAR_MOVE_PROGRESS", i));
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void setBroadcastReceiver(){
        // Registered before the service is started so its first reply is not missed. The replies
        // come from this app alone (SongActions), which Android 13 and later are told.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, new IntentFilter("SONG_TRACK"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, new IntentFilter("SONG_TRACK"));
        }

        // A new song starts at the position from the launch intent; otherwise the service is asked
        // to report its current song, which doAction handles as GET_CURRENT_POSITION.
        if (isNewSong) {
            startService(new Intent(this, SongServices.class).setAction("NEW_PLAY").putExtra("CURRENT_POSITION", currentPosition));
        } else {
            startService(new Intent(this, SongServices.class).setAction("GET_CURRENT_POSITION"));
        }
    }

    /**
     * The controller and the progress bar are shown one at a time: true when a reply has arrived,
     * false while a command is pending.
     */
    private void toggleSongController(boolean isPlayerLoaded){
        if(isPlayerLoaded){
            playerLayout.setVisibility(View.VISIBLE);
            playerProgressBar.setVisibility(View.GONE);
        }else{
            playerLayout.setVisibility(View.GONE);
            playerProgressBar.setVisibility(View.VISIBLE);
        }
    }

    private void setToolBar() {
        try {
            Toolbar toolbar = findViewById(R.id.toolbar);
            if (toolbar != null) {
                setSupportActionBar(toolbar);
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    getSupportActionBar().setDisplayShowHomeEnabled(true);
                    // Left empty until a reply carrying a SongModel supplies the song title.
                    getSupportActionBar().setTitle("");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // setBroadcastReceiver registered it in onCreate.
        unregisterReceiver(broadcastReceiver);
    }
}
