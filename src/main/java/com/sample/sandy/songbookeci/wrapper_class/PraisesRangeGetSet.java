/*
 * Groups praises under a range label and keeps the list it was given.
 */
package com.sample.sandy.songbookeci.wrapper_class;

import java.util.ArrayList;

public class PraisesRangeGetSet {

    private String range = "";
    /**
     * Stores the caller's list reference, so later changes to that list show through
     * getPraisesArrayList.
     */
    private ArrayList<PraisesGetSet> praisesArrayList;

    public PraisesRangeGetSet(String range, ArrayList<PraisesGetSet> praisesArrayList) {
        this.range = range;
        this.praisesArrayList = praisesArrayList;
    }

    public ArrayList<PraisesGetSet> getPraisesArrayList() {
        return praisesArrayList;
    }

    public String getRange() {
        return range;
    }
}
