/*
 * Groups PraisesModel entries under a range label; it is the counterpart of PraisesRangeGetSet and
 * accepts any List type.
 */
package com.sample.sandy.songbookeci.wrapper_class;

import java.util.List;

public class PraisesRangeModel {

    private String range = "";
    private List<PraisesModel> praisesArrayList;


    public PraisesRangeModel(String range, List<PraisesModel> praisesArrayList) {
        this.range = range;
        this.praisesArrayList = praisesArrayList;
    }

    public String getRange() {
        return range;
    }

    public List<PraisesModel> getPraisesArrayList() {
        return praisesArrayList;
    }
}
