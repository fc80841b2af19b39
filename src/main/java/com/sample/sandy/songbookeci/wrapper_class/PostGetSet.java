package com.sample.sandy.songbookeci.wrapper_class;

/**
 * One form field of a POST request: its name and its value.
 */
public class PostGetSet {

    private String name, value;

    public PostGetSet(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
