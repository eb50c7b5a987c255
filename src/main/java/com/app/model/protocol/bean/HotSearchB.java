package com.app.model.protocol.bean;

/** A hot search: a kind of room, searched for and shown by its type. */
public class HotSearchB {
    private String type;

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return type;
    }
}
