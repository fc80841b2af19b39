/*
 * Bundles a list of verses, which Gson maps to the JSON key verses, with an audio_name string.
 */
package com.sample.sandy.songbookeci.wrapper_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VersesOverAllModel {

    /**
     * Starts as an empty list, so getVersesModels returns an empty list rather than null until
     * setVersesModels replaces it.
     */
    @SerializedName("verses")
    @Expose
    private ArrayList<VersesModel> versesModels = new ArrayList<>();
    @Expose
    private String audio_name;

    public ArrayList<VersesModel> getVersesModels() {
        return versesModels;
    }

    public void setVersesModels(ArrayList<VersesModel> versesModels) {
        this.versesModels = versesModels;
    }

    public String getAudio_name() {
        return audio_name;
    }

    public void setAudio_name(String audio_name) {
        this.audio_name = audio_name;
    }
}
