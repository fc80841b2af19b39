/*
 * Holds the ids and the audio name that tie one audio track to a book and chapter, and they are
 * read only through getters once the object is built.
 */
package com.sample.sandy.songbookeci.wrapper_class;

public class AudioBibleGetSet {

    /**
     * Each field starts as an empty string, so an object from the no-argument constructor returns
     * empty text rather than null.
     */
    private String audio_id = "", audio_name = "", book_id = "", chapter_id = "";

    public AudioBibleGetSet() {
    }

    public AudioBibleGetSet(String audio_id, String audio_name, String book_id, String chapter_id) {
        this.audio_id = audio_id;
        this.audio_name = audio_name;
        this.book_id = book_id;
        this.chapter_id = chapter_id;

    }

    public String getAudio_id() {
        return audio_id;
    }

    public String getAudio_name() {
        return audio_name;
    }

    public String getBook_id() {
        return book_id;
    }

    public String getChapter_id() {
        return chapter_id;
    }
}
