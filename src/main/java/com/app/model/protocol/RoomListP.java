package com.app.model.protocol;

import com.app.model.protocol.bean.RoomListB;

import java.util.List;

/** A page of rooms; the followed-rooms list also carries the recommended rooms. */
public class RoomListP extends BaseListProtocol {
    private List<RoomListB> rooms;
    private List<RoomListB> recommend_rooms;

    public List<RoomListB> getRooms() {
        return rooms;
    }

    public List<RoomListB> getRecommend_rooms() {
        return recommend_rooms;
    }
}
