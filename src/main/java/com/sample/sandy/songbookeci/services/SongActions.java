/*
 * Relays playback broadcasts from SongServices to the rest of the app. Each explicit broadcast to
 * this receiver is copied into a new intent with action SONG_TRACK and sent on through the
 * context. The three common extras are always copied, and doAction adds the extras that belong to
 * the reported action.
 */
package com.sample.sandy.songbookeci.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sample.sandy.songbookeci.wrapper_class.SongModel;

import static com.sample.sandy.songbookeci.services.SongServices.CURRENT_POSITION;
import static com.sample.sandy.songbookeci.services.SongServices.CURRENT_SEEK_TIMING;
import static com.sample.sandy.songbookeci.services.SongServices.GET_CURRENT_POSITION;
import static com.sample.sandy.songbookeci.services.SongServices.IS_PLAY_MODE;
import static com.sample.sandy.songbookeci.services.SongServices.MESSAGE;
import static com.sample.sandy.songbookeci.services.SongServices.NEW_PLAY;
import static com.sample.sandy.songbookeci.services.SongServices.SEEK_BAR_MOVE;
import static com.sample.sandy.songbookeci.services.SongServices.SONGS_MODEL;
import static com.sample.sandy.songbookeci.services.SongServices.SONG_ACTION;
import static com.sample.sandy.songbookeci.services.SongServices.SONG_STATUS;
import static com.sample.sandy.songbookeci.services.SongServices.SONG_TRACK;
import static com.sample.sandy.songbookeci.services.SongServices.TOTAL_SEEK_TIMING;

public class SongActions extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent receiveIntent) {
        // The three common extras are put for every action, so SONG_TRACK listeners can read them
        // even when the service sent null.
        Intent sendIntent = new Intent(SONG_TRACK)
                .putExtra(SONG_ACTION, receiveIntent.getStringExtra(SONG_ACTION))
                .putExtra(SONG_STATUS, receiveIntent.getStringExtra(SONG_STATUS))
                .putExtra(MESSAGE, receiveIntent.getStringExtra(MESSAGE));

        context.sendBroadcast(
                doAction(
                        receiveIntent,
                        sendIntent)
        );
    }


    /**
     * Adds the extras specific to the action and returns the same sendIntent it was given. Actions
     * with no case here, such as PAUSE, RESUME or STOP, leave only the common extras, so a
     * CURRENT_SEEK_POSITION sent with them is not passed on.
     */
    private Intent doAction(Intent receiveIntent, Intent sendIntent){
        String action = receiveIntent.getStringExtra(SONG_ACTION);
        if(action != null){
            switch (action){
                case GET_CURRENT_POSITION:
                    // -1 stands for a missing position, the same value the service holds before
                    // any song is chosen.
                    sendIntent
                            .putExtra(IS_PLAY_MODE, receiveIntent.getStringExtra(IS_PLAY_MODE))
                            .putExtra(CURRENT_POSITION, receiveIntent.getIntExtra(CURRENT_POSITION, -1))
                            .putExtra(SONGS_MODEL, (SongModel) receiveIntent.getParcelableExtra(SONGS_MODEL));
                    break;
                case NEW_PLAY:
                    sendIntent
                            .putExtra(CURRENT_POSITION, receiveIntent.getIntExtra(CURRENT_POSITION, -1))
                            .putExtra(SONGS_MODEL, (SongModel) receiveIntent.getParcelableExtra(SONGS_MODEL));
                    break;
                case SEEK_BAR_MOVE:
                    sendIntent
                            .putExtra(IS_PLAY_MODE, receiveIntent.getStringExtra(IS_PLAY_MODE))
                            .putExtra(CURRENT_SEEK_TIMING, receiveIntent.getIntExtra(CURRENT_SEEK_TIMING, 0))
                            .putExtra(TOTAL_SEEK_TIMING, receiveIntent.getIntExtra(TOTAL_SEEK_TIMING, 0));
            }
        }
        return sendIntent;
    }

}
