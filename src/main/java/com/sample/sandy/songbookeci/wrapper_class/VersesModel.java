/*
 * Holds one verse's numeric id and text, both final and marked for Gson with @Expose.
 */
package com.sample.sandy.songbookeci.wrapper_class;

import com.google.gson.annotations.Expose;

public class VersesModel {

    @Expose
    private final int verses_id;
    @Expose
    private final String verses;

    public VersesModel(int verses_id, String verses) {
        this.verses_id = verses_id;
        this.verses = verses;
    }

    public int getVerses_id() {
        return verses_id;
    }

    public String getVerses() {
        return verses;
    }
}
