package com.app.model.protocol.bean;

/** An ornament a user wears, and the days it has left. */
public class OrnamentInfoB {
    private int id;
    private String name;
    private String image_url;
    private int expire_day;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage_url() {
        return image_url;
    }

    public int getExpire_day() {
        return expire_day;
    }
}
