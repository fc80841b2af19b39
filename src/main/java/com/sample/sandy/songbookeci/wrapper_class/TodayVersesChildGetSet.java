/*
 * Holds one verse row under a day heading: the chapter id and name, the verse's position and id,
 * and its text, all changeable through setters.
 */
package com.sample.sandy.songbookeci.wrapper_class;

public class TodayVersesChildGetSet {

    /**
     * When the no-argument constructor is used, the numeric fields default to 0 and the text
     * fields to empty strings.
     */
    private int chapter_id;
    private String chapter_name = "";
    private int verses_position;
    private int verses_id;
    private String verses = "";

    /**
     * Lets callers build the row step by step with setters instead of using the five-argument
     * constructor.
     */
    public TodayVersesChildGetSet() {

    }

    /**
     * The arguments run chapter id, chapter name, position, verse id, then text; position and
     * verse id are both ints, so swapping them still compiles.
     */
    public TodayVersesChildGetSet(int chapter_id, String chapter_name, int verses_position, int verses_id, String verses) {
        this.chapter_id = chapter_id;
        this.chapter_name = chapter_name;
        this.verses_position = verses_position;
        this.verses_id = verses_id;
        this.verses = verses;
    }

    public int getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(int chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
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

    public String getVerses() {
        return verses;
    }

    public void setVerses(String verses) {
        this.verses = verses;
    }
}
