/*
 * Plays songs from a filtered list in a background service and reports each change by broadcast.
 * Commands arrive in onStartCommand as intent actions and are dispatched by doAction. Play
 * requests first go through CheckAudio, whose HEAD request decides in onPostExecute whether
 * playMedia opens the audio. Results are sent as explicit broadcasts to SongActions, which sends
 * them on as SONG_TRACK. The song list, the current index and the single MediaPlayer are shared by
 * all these paths, and a call in progress pauses playback and blocks commands until the phone is
 * idle.
 */
package com.sample.sandy.songbookeci.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.sample.sandy.songbookeci.R;
import com.sample.sandy.songbookeci.local_server.SongsLocalServer;
import com.sample.sandy.songbookeci.wrapper_class.SongModel;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class SongServices extends Service {

    /**
     * Action names read by doAction, also reused as SONG_ACTION values in broadcasts; NEXT and
     * PREVIOUS report as NEW_PLAY once CheckAudio finishes, and as STOP at the ends of the list.
     */
    public static final String GET_CURRENT_POSITION = "GET_CURRENT_POSITION";
    public static final String NEW_PLAY = "NEW_PLAY";
    public static final String SEEK_BAR_MOVE = "SEEK_BAR_MOVE";
    public static final String NEXT = "NEXT";
    public static final String PREVIOUS = "PREVIOUS";
    public static final String RESUME = "RESUME";
    public static final String PAUSE = "PAUSE";
    public static final String STOP = "STOP";

    public static final String RECENT_PLAY = "RECENT_PLAY";
    public static final String RELOAD_SONG = "RELOAD_SONG";

    /**
     * SONG_TRACK is the action of the relayed broadcast; the names below are intent extra keys.
     */
    public static final String SONG_TRACK = "SONG_TRACK";
    public static final String IS_PLAY_MODE = "IS_PLAY_MODE";
    public static final String MESSAGE = "MESSAGE";
    public static final String SONG_ACTION = "SONG_ACTION";
    public static final String SONG_STATUS = "SONG_STATUS";
    public static final String CURRENT_POSITION = "CURRENT_POSITION";
    public static final String CURRENT_SEEK_POSITION = "CURRENT_SEEK_POSITION";
    public static final String CURRENT_SEEK_TIMING = "CURRENT_SEEK_TIMING";
    public static final String TOTAL_SEEK_TIMING = "TOTAL_SEEK_TIMING";
    public static final String SEEK_BAR_MOVE_PROGRESS = "SEEK_BAR_MOVE_PROGRESS";
    public static final String SONGS_MODEL = "SONGS_MODEL";
    /**
     * Static and mutable: the displaySongs callback reads it when it runs, so a new filter only
     * takes effect after a RELOAD_SONG command.
     */
    public static String SEARCH_SONG_TEXT = "";

    private MediaPlayer mediaPlayer;
    /**
     * True while the phone rings or a call is active and a player exists; onStartCommand drops
     * every command meanwhile.
     */
    private boolean ongoingCall = false;
    private Context context;

    /**
     * Replaced as a whole by displaySongs rather than edited, so after a reload currentPosition
     * may name a different song or lie past the end.
     */
    private ArrayList<SongModel> songModelArrayList = new ArrayList<>();
    /**
     * -1 means no song chosen yet; NEXT from -1 moves to index 0 and plays the first song.
     */
    private int currentPosition = -1;
    /**
     * Created in seekBar during onCreate; playMedia uses handler and runnable without a null
     * check.
     */
    private Handler handler;
    private Runnable runnable;

    @Override
    public void onCreate() {
        super.onCreate();

        context = getApplicationContext();
        displaySongs();
        // Must run before any playMedia call, which needs the handler and runnable it sets up.
        seekBar();
        checkTelephonyManager();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Commands are dropped while the list is empty or a call is flagged. START_STICKY asks the
        // system to recreate the service after it is killed, and then the intent is null.
        if(intent != null && songModelArrayList != null && songModelArrayList.size()>0 && !ongoingCall){
            doAction(intent);
        }
        return START_STICKY;
    }

    private void displaySongs() {
        SongsLocalServer.getAllSongs(context, (songModels) -> {
            ArrayList<SongModel> songs = new ArrayList<>();
            String searchSong = SEARCH_SONG_TEXT;
            // Keeps songs whose title contains the search text, case-sensitively, in the order the
            // server returned them.
            for(int i = 0; i< songModels.size(); i++){
                String title = songModels.get(i).getTitle();
                if(title.contains(searchSong)){
                    songs.add(songModels.get(i));
                }
            }

            songModelArrayList = songs;
        });
     }

     /**
      * Dispatches on the intent's action, not on an extra. Play commands start an asynchronous
      * CheckAudio, so the song starts and its broadcast is sent only after the network check
      * finishes.
      */
     private void doAction(Intent intent){
        String action = intent.getAction();
        if(action != null){
            switch (action){
                // Answers only once a song has been chosen; before that no broadcast is sent.
                case GET_CURRENT_POSITION:
                    if(this.currentPosition > -1)
                        currentMedia(GET_CURRENT_POSITION, context.getResources().getString(R.string.success_english), context.getResources().getString(R.string.playing));
                    break;
                case NEW_PLAY:
                    // The index is stored even when out of range; then nothing plays and later
                    // NEXT or PREVIOUS steps from it. A missing extra stores -1 and plays nothing.
                    this.currentPosition = intent.getIntExtra(CURRENT_POSITION, -1);
                    if(this.currentPosition > -1 && this.currentPosition < songModelArrayList.size())
                        new CheckAudio(songModelArrayList.get(this.currentPosition)).execute();
                    break;
                case NEXT:
                    if(this.currentPosition < songModelArrayList.size() - 1){
                        this.currentPosition++;
                        new CheckAudio(songModelArrayList.get(this.currentPosition)).execute();
                    }else{
                        // At the last song playMedia stops and releases the player, since a failed
                        // status skips creating a new one, and broadcasts STOP with songAt's
                        // result.
                        playMedia(STOP, context.getResources().getString(R.string.failed_english), context.getResources().getString(R.string.last_song), songAt(this.currentPosition));
                    }
                    break;
                case PREVIOUS:
                    // From index 0 or -1 nothing moves; the else branch stops playback and
                    // broadcasts first_song, with a null song for -1.
                    if(this.currentPosition > 0){
                        this.currentPosition--;
                        // Covers a list shortened by a reload: from index 10 with five songs the
                        // index becomes 9, still past the end, so nothing plays.
                        if(this.currentPosition < songModelArrayList.size())
                            new CheckAudio(songModelArrayList.get(this.currentPosition)).execute();
                    }else{
                        playMedia(STOP, context.getResources().getString(R.string.failed_english), context.getResources().getString(R.string.first_song), songAt(this.currentPosition));
                    }
                    break;
                case PAUSE:
                    pauseMedia(PAUSE, context.getResources().getString(R.string.success_english), context.getResources().getString(R.string.pause));
                    break;
                case RESUME:
                    resumeMedia(RESUME, context.getResources().getString(R.string.success_english), context.getResources().getString(R.string.resuming));
                    break;
                case SEEK_BAR_MOVE:
                    if(mediaPlayer != null) {
                        // Progress is a position in milliseconds, as MediaPlayer.seekTo expects;
                        // the new position is broadcast at once rather than at the next tick.
                        int seekPosition = intent.getIntExtra(SEEK_BAR_MOVE_PROGRESS, 0);
                        mediaPlayer.seekTo(seekPosition);
                        setCurrentSeekMoving(SEEK_BAR_MOVE, context.getResources().getString(R.string.success_english), context.getResources().getString(R.string.running));
                    }
                    break;
                case RELOAD_SONG:
                    displaySongs();
                    break;
            }
        }
     }

    /**
     * Always stops and releases the current player first. Only a success status starts the new
     * song, and the broadcast is sent either way.
     */
    private void playMedia(String action, String status, String message, SongModel songModel) {
        if(mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if(status.equals(context.getResources().getString(R.string.success_english))) {
            // MediaPlayer.create prepares the source synchronously, and on this path it runs on
            // the main thread from onPostExecute.
            mediaPlayer = MediaPlayer.create(SongServices.this, Uri.parse(songModel.getAudio()));
            if(mediaPlayer == null) {
                // The audio could not be opened, which is reported like a missing song.
                status = context.getResources().getString(R.string.failed_english);
                message = context.getResources().getString(R.string.song_not_found);
            } else {
                mediaPlayer.start();
                // Keep a single seek-bar update loop running
                handler.removeCallbacks(runnable);
                runnable.run();
            }
        }
        sendBroadcast(new Intent (SongServices.this, SongActions.class)
                .putExtra(SONG_ACTION, action)
                .putExtra(SONG_STATUS, status)
                .putExtra(MESSAGE, message)
                .putExtra(CURRENT_POSITION, currentPosition)
                .putExtra(SONGS_MODEL, songModel)
        );
    }

    private void pauseMedia(String action, String status, String message) {
        if(mediaPlayer != null){
            // Callers pass the status; with anything but success the player keeps playing, yet the
            // broadcast still goes out.
            if(status.equals(context.getResources().getString(R.string.success_english))) {
                mediaPlayer.pause();
            }
        }
        sendBroadcast(new Intent (SongServices.this, SongActions.class)
                .putExtra(SONG_ACTION, action)
                .putExtra(SONG_STATUS, status)
                .putExtra(MESSAGE, message)
                .putExtra(CURRENT_SEEK_POSITION, getCurrentSeek())
        );
    }

    private void resumeMedia(String action, String status, String message) {
        int currentSeek = 0;
        if(mediaPlayer != null){
            if(status.equals(context.getResources().getString(R.string.success_english))) {
                // Resumes one second before the paused point, clamped at 0: a pause at 5400 ms
                // resumes at 4400 ms, one at 800 ms resumes at 0.
                currentSeek = (getCurrentSeek() > 1000) ? (getCurrentSeek()- 1000) : (0);
                mediaPlayer.seekTo(currentSeek);
                mediaPlayer.start();
            }
        }
        // Without a player the broadcast still reports RESUME with seek 0, and nothing plays.
        sendBroadcast(new Intent (SongServices.this, SongActions.class)
                .putExtra(SONG_ACTION, action)
                .putExtra(SONG_STATUS, status)
                .putExtra(MESSAGE, message)
                .putExtra(CURRENT_SEEK_POSITION, currentSeek)
        );
    }

    /**
     * Sends no song when currentPosition is outside the list, e.g. after a reload shortened it.
     */
    private void currentMedia(String action, String status, String message) {
        sendBroadcast(
                new Intent(SongServices.this, SongActions.class)
                        .putExtra(SONG_ACTION, action)
                        .putExtra(SONG_STATUS, status)
                        .putExtra(MESSAGE, message)
                        .putExtra(IS_PLAY_MODE, isPlayingMode())
                        .putExtra(CURRENT_POSITION, currentPosition)
                        .putExtra(SONGS_MODEL, songAt(currentPosition))
        );
    }

    /**
     * The song at position, or null when the position is -1 or past the end of the list.
     */
    private SongModel songAt(int position) {
        return (position > -1 && position < songModelArrayList.size()) ? songModelArrayList.get(position) : null;
    }

    // Checks with a HEAD request that the song's audio URL answers 200 before playing it
    private class CheckAudio extends AsyncTask<Void, Void, Boolean> {
        private SongModel songModel;
        CheckAudio(SongModel songModel){
            this.songModel = songModel;
        }
        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                // setFollowRedirects is static, so it turns off redirects for every
                // HttpURLConnection in the process; a redirect answer then fails the check because
                // only 200 passes.
                HttpURLConnection.setFollowRedirects(false);
                HttpURLConnection con = (HttpURLConnection) new URL(songModel.getAudio()).openConnection();
                con.setRequestMethod("HEAD");
                return (con.getResponseCode() == HttpURLConnection.HTTP_OK);
            }
            catch (Exception e) {
                // Any failure, such as a malformed URL or no network, counts as missing audio.
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean isAudio) {
            String status = context.getResources().getString(R.string.failed_english);
            String message = context.getResources().getString(R.string.song_not_found);
            // Null is treated like false, so the broadcast carries the failed status and
            // song_not_found unless the check returned true.
            if(isAudio != null){
                if(isAudio) {
                    status = context.getResources().getString(R.string.success_english);
                    message = "";
                }
            }
            // Runs on the main thread, the same thread as doAction and the seek loop, so
            // mediaPlayer is only touched from one thread.
            playMedia(NEW_PLAY, status, message, songModel);
        }
    }


    private void setCurrentSeekMoving(String action, String status, String message) {
        int current = 0;
        int total = 0;
        if(mediaPlayer != null){
            // Both values are in milliseconds; without a player 0 and 0 are sent.
            current = mediaPlayer.getCurrentPosition();
            total = mediaPlayer.getDuration();
        }
        sendBroadcast(
                new Intent(SongServices.this, SongActions.class)
                        .putExtra(SONG_ACTION, action)
                        .putExtra(SONG_STATUS, status)
                        .putExtra(MESSAGE, message)
                        .putExtra(IS_PLAY_MODE, isPlayingMode())
                        .putExtra(CURRENT_SEEK_TIMING, current)
                        .putExtra(TOTAL_SEEK_TIMING, total)
        );
    }

    private int getCurrentSeek() {
        return (mediaPlayer != null) ? (mediaPlayer.getCurrentPosition()) : (0);
    }

    private String isPlayingMode() {
        // Encodes the state as an action name: RESUME while playing, PAUSE when a player exists
        // but is not playing, NEW_PLAY when none exists.
        return (mediaPlayer != null) ? (mediaPlayer.isPlaying() ? RESUME : PAUSE) : (NEW_PLAY);
    }

    // Broadcasts the seek position every second
    private void seekBar(){
        handler = new Handler(getApplicationContext().getMainLooper());
        // Reschedules itself, so once run it repeats until removeCallbacks. It keeps broadcasting
        // while paused, and after a failed play has released the player it reports 0 and 0.
        runnable = () -> {
            setCurrentSeekMoving(SEEK_BAR_MOVE, context.getResources().getString(R.string.success_english), context.getResources().getString(R.string.running));
            handler.postDelayed(runnable, 1000);
        };
    }

    private void checkTelephonyManager() {
        TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
        if( null != telephonyManager ){
            telephonyManager.listen(new PhoneStateListener() {
                @Override
                public void onCallStateChanged(int state, String incomingNumber) {
                    switch( state )
                    {
                        case TelephonyManager.CALL_STATE_OFFHOOK:
                        case TelephonyManager.CALL_STATE_RINGING:
                            // Calls pause only when a player exists; otherwise ongoingCall stays
                            // false and commands are still accepted during the call.
                            if( mediaPlayer != null )
                            {
                                pauseMedia(PAUSE, context.getResources().getString(R.string.success_english), context.getResources().getString(R.string.play_not_allowed));
                                ongoingCall = true;
                            }
                            break;
                        // Going idle only lifts the block on commands; playback stays paused until
                        // a RESUME command arrives.
                        case TelephonyManager.CALL_STATE_IDLE:
                            if( mediaPlayer != null ){
                                if( ongoingCall ){
                                    ongoingCall = false;
                                }
                            }
                            break;
                    }
                }
            } , PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mediaPlayer != null){
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Stops the seek loop so no broadcast follows the destroyed service.
        if(runnable != null)
            handler.removeCallbacks(runnable);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Removing the app's task stops the service, and onDestroy then releases the player.
        stopSelf();
    }
}
