package com.app.hx.im;

import com.hyphenate.chat.EMMessage;

import java.io.Serializable;
import java.util.List;

/** IM messages handed on in a broadcast; type 1 are messages the home screen leaves alone. */
public class ImMessageEvent implements Serializable {
    private final int type;
    private final transient List<EMMessage> messages;

    public ImMessageEvent(int type, List<EMMessage> messages) {
        this.type = type;
        this.messages = messages;
    }

    public int getType() {
        return type;
    }

    public List<EMMessage> getMessages() {
        return messages;
    }
}
