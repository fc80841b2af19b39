package com.sample.sandy.songbookeci.wrapper_class;

/**
 * One reply to a prayer request, as stored in prayer_reply_tbl and as sent by the server. Field
 * names equal the column names and the JSON keys. prayer_request_id names the request it answers.
 */
public class ListReply {

    private int reply_id, prayer_request_id;
    private String title, content, reply_date;

    public int getReply_id() {
        return reply_id;
    }

    public void setReply_id(int reply_id) {
        this.reply_id = reply_id;
    }

    public int getPrayer_request_id() {
        return prayer_request_id;
    }

    public void setPrayer_request_id(int prayer_request_id) {
        this.prayer_request_id = prayer_request_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReply_date() {
        return reply_date;
    }

    public void setReply_date(String reply_date) {
        this.reply_date = reply_date;
    }
}
