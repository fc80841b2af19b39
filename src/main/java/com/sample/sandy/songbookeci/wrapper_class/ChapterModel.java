package com.sample.sandy.songbookeci.wrapper_class;

import java.util.ArrayList;

/**
 * One Bible book's text, as stored in chapter_tbl. chapters holds the raw JSON array of its
 * chapters; versesOverAllModels is that array parsed, is not a column, and stays null until
 * setVersesOverAllModels is called.
 */
public class ChapterModel {

    private int chapter_id;
    private String chapter_name, chapters;
    private ArrayList<VersesOverAllModel> versesOverAllModels;

    public ChapterModel() {
    }

    public ChapterModel(int chapter_id, String chapter_name, String chapters) {
        this.chapter_id = chapter_id;
        this.chapter_name = chapter_name;
        this.chapters = chapters;
    }

    public int getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(int chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    public String getChapters() {
        return chapters;
    }

    public void setChapters(String chapters) {
        this.chapters = chapters;
    }

    public ArrayList<VersesOverAllModel> getVersesOverAllModels() {
        return versesOverAllModels;
    }

    public void setVersesOverAllModels(ArrayList<VersesOverAllModel> versesOverAllModels) {
        this.versesOverAllModels = versesOverAllModels;
    }
}
