/*
 * Mutable holder for a day id, chapter id, verse position and verse id as ints, filled through
 * setters after the default constructor.
 */
package com.sample.sandy.songbookeci.wrapper_class;

public class DailyVersesModel {

    /**
     * All four fields start at 0 until their setters run, since the class declares no constructor.
     */
    private int day_id, chapter_id, verses_position, verses_id;

    public int getDay_id() {
        return day_id;
    }

    public void setDay_id(int day_id) {
        this.day_id = day_id;
    }

    public int getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(int chapter_id) {
        this.chapter_id = chapter_id;
    }

    public int getVerses_position() {
        return verses_position;
    }

    public void setVerses_position(int verses_position) {
        this.verses_position = verses_position;
    }

    public int getVerses_id() {
        return verses_id;
    }

    public void setVerses_id(int verses_id) {
        this.verses_id = verses_id;
    }
}
