package com.app.model.protocol;

import com.app.model.protocol.bean.HotSearchB;
import com.app.model.protocol.bean.RoomListB;

import java.util.List;

/** A page of the users or rooms a search found, or the hot searches: keywords and room kinds. */
public class SearchInfoP extends BaseListProtocol {
    private List<RoomListB> users;
    private List<RoomListB> rooms;
    private String[] hot_keywords;
    private List<HotSearchB> hot_searches;

    public List<RoomListB> getUsers() {
        return users;
    }

    public List<RoomListB> getRooms() {
        return rooms;
    }

    public String[] getHot_keywords() {
        return hot_keywords;
    }

    public List<HotSearchB> getHot_searches() {
        return hot_searches;
    }
}
