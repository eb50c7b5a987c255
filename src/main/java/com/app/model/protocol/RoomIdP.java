package com.app.model.protocol;

/** The room the server made or let the user into, with its voice channel. */
public class RoomIdP extends BaseProtocol {
    private int room_id;
    private int channel_id;
    private String channel_name;

    public int getRoom_id() {
        return room_id;
    }

    public int getChannel_id() {
        return channel_id;
    }

    public String getChannel_name() {
        return channel_name;
    }
}
