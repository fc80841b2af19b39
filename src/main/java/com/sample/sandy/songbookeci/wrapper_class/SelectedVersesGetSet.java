/*
 * Holds a selected verse's position, its text and a combined book-and-chapter label, all as fixed
 * strings.
 */
package com.sample.sandy.songbookeci.wrapper_class;

public class SelectedVersesGetSet {

    /**
     * position is a string, so a caller that uses it as an index must parse it first.
     */
    private String position = "", verses = "", bookNameChapterNo = "";

    public SelectedVersesGetSet(String position, String verses, String bookNameChapterNo) {
        this.position = position;
        this.verses = verses;
        this.bookNameChapterNo = bookNameChapterNo;
    }

    public String getPosition() {
        return position;
    }

    public String getVerses() {
        return verses;
    }

    public String getBookNameChapterNo() {
        return bookNameChapterNo;
    }
}
