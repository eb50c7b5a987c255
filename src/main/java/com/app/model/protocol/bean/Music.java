/*
 * Carries one track as the server sends it: its id, name, singer and URL, each read through a
 * getter and none set here.
 */
package com.app.model.protocol.bean;

/** A piece of music the user has. */
public class Music {
    private int id;
    private String name;
    private String singer;
    private String url;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSinger() {
        return singer;
    }

    public String getUrl() {
        return url;
    }
}
