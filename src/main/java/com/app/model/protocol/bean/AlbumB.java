package com.app.model.protocol.bean;

/** A photo of a user's album. */
public class AlbumB {
    private String image_url;

    public String getImage_url() {
        return image_url;
    }
}
