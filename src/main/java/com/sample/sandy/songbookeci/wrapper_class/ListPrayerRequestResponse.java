package com.sample.sandy.songbookeci.wrapper_class;

import com.bignerdranch.expandablerecyclerview.Model.ParentObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One prayer request, as stored in prayer_request_tbl and as sent under
 * "ListPrayerRequestResponse". Field names equal the column names and the JSON keys. listReplyList
 * is not a column: the server sends it with the request, and PrayerLocalServer fills it from
 * prayer_reply_tbl. It starts empty, so a request sent without replies has none instead of null.
 * The child list is what the expandable list shows under this request; it is null until
 * setChildObjectList is called.
 */
public class ListPrayerRequestResponse implements ParentObject {

    private int prayer_request_id;
    private String name, content, audio, reply, request_date;
    private List<ListReply> listReplyList = new ArrayList<>();
    private List<Object> childObjectList;

    public int getPrayer_request_id() {
        return prayer_request_id;
    }

    public void setPrayer_request_id(int prayer_request_id) {
        this.prayer_request_id = prayer_request_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public String getRequest_date() {
        return request_date;
    }

    public void setRequest_date(String request_date) {
        this.request_date = request_date;
    }

    public List<ListReply> getListReplyList() {
        return listReplyList;
    }

    public void setListReplyList(List<ListReply> listReplyList) {
        this.listReplyList = listReplyList;
    }

    @Override
    public List<Object> getChildObjectList() {
        return childObjectList;
    }

    @Override
    public void setChildObjectList(List<Object> list) {
        childObjectList = list;
    }
}
