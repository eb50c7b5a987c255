package com.app.yuewangame.iview;

import com.app.model.protocol.bean.RoomListB;

/** Taps on a room the search found: on the room, or on its owner's avatar. */
public interface ISearchRoomListener {

    void onRoomClick(RoomListB room);

    void onUserClick(RoomListB room);
}
