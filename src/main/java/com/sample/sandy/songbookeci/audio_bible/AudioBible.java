/*
 * Holds five string keys naming the previous, play, pause, next and stop actions, and one
 * MediaPlayer shared app-wide, created when the class first loads.
 */
package com.sample.sandy.songbookeci.audio_bible;

import android.media.MediaPlayer;

public class AudioBible {

    public static final String PREVIOUS_BIBLE = "PREVIOUS_BIBLE";
    public static final String PLAY_BIBLE = "PLAY_BIBLE";
    public static final String PAUSE_BIBLE = "PAUSE_BIBLE";
    public static final String NEXT_BIBLE = "NEXT_BIBLE";
    public static final String STOP_BIBLE = "STOP_BIBLE";
    public static MediaPlayer mediaPlayer = new MediaPlayer();

}
