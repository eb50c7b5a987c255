package com.app.model.protocol.bean;

/** A poster the home screen shows once: its image and the link it opens. */
public class PosterB {
    public int id;
    public String image_url;
    public String url;
}
