/*
 * Holds one verse's id and text, which Gson maps from the JSON keys Verseid and Verse.
 */
package com.sample.sandy.songbookeci.wrapper_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VersesGetSet {

    @SerializedName("Verseid")
    @Expose
    private final String verseid;
    @SerializedName("Verse")
    @Expose
    private final String verse;

    public VersesGetSet(String verseid, String verse) {
        this.verseid = verseid;
        this.verse = verse;
    }

    public String getVerseid() {
        return verseid;
    }

    public String getVerse() {
        return verse;
    }
}
