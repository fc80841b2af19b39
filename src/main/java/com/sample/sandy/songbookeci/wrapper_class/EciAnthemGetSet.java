/*
 * Pairs a title with the anthem text, and both are fixed when the object is built.
 */
package com.sample.sandy.songbookeci.wrapper_class;

public class EciAnthemGetSet {

    private String title = "", anthem = "";

    public EciAnthemGetSet(String title, String anthem) {
        this.title = title;
        this.anthem = anthem;
    }

    public String getTitle() {
        return title;
    }

    public String getAnthem() {
        return anthem;
    }
}
