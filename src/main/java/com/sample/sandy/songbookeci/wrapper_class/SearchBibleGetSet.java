/*
 * Holds one Bible search hit: the book id and name, the chapter and verse ids, and the verse text,
 * all as strings fixed at construction.
 */
package com.sample.sandy.songbookeci.wrapper_class;

public class SearchBibleGetSet {

    /**
     * Each field defaults to an empty string, but the only constructor assigns all five, so the
     * values always come from the caller.
     */
    private String book_id = "", book_name = "", chapter_id = "", verses_id = "", verse = "";

    public SearchBibleGetSet(String book_id, String book_name, String chapter_id, String verses_id, String verse) {
        this.book_id = book_id;
        this.book_name = book_name;
        this.chapter_id = chapter_id;
        this.verses_id = verses_id;
        this.verse = verse;
    }

    public String getBook_id() {
        return book_id;
    }

    public String getBook_name() {
        return book_name;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public String getVerses_id() {
        return verses_id;
    }

    public String getVerse() {
        return verse;
    }
}
