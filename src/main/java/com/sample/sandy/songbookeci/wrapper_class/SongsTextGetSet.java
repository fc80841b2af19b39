/*
 * Holds one song's id, title, text, audio, video, language and creation date as strings, read
 * through getters only.
 */
package com.sample.sandy.songbookeci.wrapper_class;

public class SongsTextGetSet {


    /**
     * Because of the empty-string defaults, the no-argument constructor yields a song whose
     * getters all return empty text rather than null.
     */
    private String song_id = "", title = "", text = "", audio = "", video = "", language = "", create_date = "";


    public SongsTextGetSet() {

    }

    /**
     * The argument order must match the field order here; all seven are strings, so the compiler
     * will not catch a swap.
     */
    public SongsTextGetSet(String song_id, String title, String text, String audio, String video, String language, String create_date) {
        this.song_id = song_id;
        this.title = title;
        this.text = text;
        this.audio = audio;
        this.video = video;
        this.language = language;
        this.create_date = create_date;

    }

    public String getSong_id() {
        return song_id;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getAudio() {
        return audio;
    }

    public String getVideo() {
        return video;
    }

    public String getLanguage() {
        return language;
    }

    public String getCreate_date() {
        return create_date;
    }
}
