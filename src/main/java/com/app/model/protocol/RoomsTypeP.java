package com.app.model.protocol;

import java.util.List;

/** The room types the server offers, with the tags a new room may take. */
public class RoomsTypeP {
    private List<String> room_tags;

    public List<String> getRoom_tags() {
        return room_tags;
    }
}
