/*
 * Heading object for an expandable list from the expandablerecyclerview library; it carries a
 * caption and the child rows that the library requests through ParentObject.
 */
package com.sample.sandy.songbookeci.wrapper_class;

import com.bignerdranch.expandablerecyclerview.Model.ParentObject;

import java.util.List;

public class TodayVersesParentGetSet implements ParentObject {

    private String today_caption;
    /**
     * Null until setChildObjectList is called, and getChildObjectList returns it as it is.
     */
    private List<Object> objectList;

    public TodayVersesParentGetSet(String today_caption) {
        this.today_caption = today_caption;
    }

    public String getToday_caption() {
        return today_caption;
    }

    @Override
    public List<Object> getChildObjectList() {
        return objectList;
    }

    @Override
    public void setChildObjectList(List<Object> list) {
        objectList = list;
    }
}
