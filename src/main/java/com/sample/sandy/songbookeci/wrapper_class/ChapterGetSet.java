/*
 * Groups a chapter's verse list, which Gson maps to the JSON key Verse, with the audio track
 * details for that chapter.
 */
package com.sample.sandy.songbookeci.wrapper_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ChapterGetSet {


    @SerializedName("Verse")
    @Expose
    private ArrayList<VersesGetSet> versesArrayList = new ArrayList<>();
    /**
     * Carries no Gson annotations, unlike the verse list, so the key mapping covers only
     * versesArrayList.
     */
    private AudioBibleGetSet audioBibleGetSet = new AudioBibleGetSet();


    public ChapterGetSet(ArrayList<VersesGetSet> versesArrayList, AudioBibleGetSet audioBibleGetSet) {
        this.versesArrayList = versesArrayList;
        this.audioBibleGetSet = audioBibleGetSet;
    }

    public ArrayList<VersesGetSet> getVersesArrayList() {
        return versesArrayList;
    }

    public AudioBibleGetSet getAudioBibleGetSet() {
        return audioBibleGetSet;
    }
}
