/*
 * Holds one message notice: its title, icon URL, target user id and message type. Setters let code
 * fill in a notice field by field before it is read back for display.
 */
package com.app.model.protocol.bean;

/** An in-app notice of a message: who sent it and what kind it is. */
public class NotifiesItemB {
    private String title;
    private String icon_url;
    private String toUserId;
    private String messageType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }
}
