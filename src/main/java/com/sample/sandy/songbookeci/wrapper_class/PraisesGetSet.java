/*
 * Pairs a praise id with its text as strings that are fixed at construction.
 */
package com.sample.sandy.songbookeci.wrapper_class;

public class PraisesGetSet {

    private String praises_id = "", praises = "";

    public PraisesGetSet(String praises_id, String praises) {
        this.praises_id = praises_id;
        this.praises = praises;
    }

    public String getPraises_id() {
        return praises_id;
    }

    public String getPraises() {
        return praises;
    }
}
