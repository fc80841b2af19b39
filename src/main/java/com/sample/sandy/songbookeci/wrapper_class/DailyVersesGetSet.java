/*
 * Links one day id to a book, chapter and verse, all kept as strings that are fixed at
 * construction.
 */
package com.sample.sandy.songbookeci.wrapper_class;

public class DailyVersesGetSet {

    /**
     * The ids are strings here, while DailyVersesModel holds the day and chapter ids as ints.
     */
    private String day_id = "", book_id = "", chapter_id = "", verse_id = "";

    public DailyVersesGetSet(String day_id, String book_id, String chapter_id, String verse_id) {
        this.day_id = day_id;
        this.book_id = book_id;
        this.chapter_id = chapter_id;
        this.verse_id = verse_id;
    }

    public String getDay_id() {
        return day_id;
    }

    public String getBook_id() {
        return book_id;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public String getVerse_id() {
        return verse_id;
    }
}
