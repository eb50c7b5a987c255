package com.app.model.protocol.bean;

/** An entry of the menu the server configures: its text, icon and the link it opens. */
public class MenuConfigB {
    private String title;
    private String icon;
    private String description;
    private String url;
    private boolean show;

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public boolean isShow() {
        return show;
    }
}
