/*
 * Carries one book's id, name, chapter count and chapters value as strings; there are no setters,
 * so the values are fixed after construction.
 */
package com.sample.sandy.songbookeci.wrapper_class;

public class BibleGetSet {

    /**
     * total_chapters is kept as text, so callers that need a number must parse it.
     */
    private String book_id = "", book_name = "", total_chapters = "", chapters = "";

    public BibleGetSet() {
    }

    public BibleGetSet(String book_id, String book_name, String total_chapters, String chapters) {
        this.book_id = book_id;
        this.book_name = book_name;
        this.total_chapters = total_chapters;
        this.chapters = chapters;
    }

    public String getBook_id() {
        return book_id;
    }

    public String getBook_name() {
        return book_name;
    }

    public String getTotal_chapters() {
        return total_chapters;
    }

    public String getChapters() {
        return chapters;
    }
}
