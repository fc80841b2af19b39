/*
 * Holds one note's id, content, hint and date as strings that are fixed at construction, built
 * only through the four-argument constructor.
 */
package com.sample.sandy.songbookeci.wrapper_class;

public class BookNotesGetSet {

    /**
     * notes_date is plain text, so any ordering by date is left to the code that reads it.
     */
    private String notes_id = "", content = "", hint = "", notes_date = "";

    public BookNotesGetSet(String notes_id, String content, String hint, String notes_date) {
        this.notes_id = notes_id;
        this.content = content;
        this.hint = hint;
        this.notes_date = notes_date;
    }

    public String getNotes_id() {
        return notes_id;
    }

    public String getContent() {
        return content;
    }

    public String getHint() {
        return hint;
    }

    public String getNotes_date() {
        return notes_date;
    }
}
