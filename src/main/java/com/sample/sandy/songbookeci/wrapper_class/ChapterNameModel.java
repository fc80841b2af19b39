package com.sample.sandy.songbookeci.wrapper_class;

/**
 * One Bible book, as stored in chapter_name_tbl and as read from chapter_names.json. Field names
 * equal the column names and the JSON keys. testament_type tells the Old and New Testament apart.
 */
public class ChapterNameModel {

    private int chapter_id;
    private String chapter_name;
    private int total_verses, testament_type;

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

    public int getTotal_verses() {
        return total_verses;
    }

    public void setTotal_verses(int total_verses) {
        this.total_verses = total_verses;
    }

    public int getTestament_type() {
        return testament_type;
    }

    public void setTestament_type(int testament_type) {
        this.testament_type = testament_type;
    }
}
