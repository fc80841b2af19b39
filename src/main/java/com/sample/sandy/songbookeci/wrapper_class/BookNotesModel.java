package com.sample.sandy.songbookeci.wrapper_class;

/**
 * One book note, as stored in book_notes_tbl. hint is the short title the list shows, content the
 * note itself, and notes_date the text date it was written.
 */
public class BookNotesModel {

    private int notes_id;
    private String content, hint, notes_date;

    public BookNotesModel() {
    }

    public BookNotesModel(int notes_id, String content, String hint, String notes_date) {
        this.notes_id = notes_id;
        this.content = content;
        this.hint = hint;
        this.notes_date = notes_date;
    }

    public int getNotes_id() {
        return notes_id;
    }

    public void setNotes_id(int notes_id) {
        this.notes_id = notes_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getNotes_date() {
        return notes_date;
    }

    public void setNotes_date(String notes_date) {
        this.notes_date = notes_date;
    }
}
