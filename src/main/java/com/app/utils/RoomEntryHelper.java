package com.app.utils;

import com.app.controller.ResultCallback;
import com.app.controller.manager.RoomManager;
import com.app.iview.IView;
import com.app.model.protocol.RoomIdP;
import com.app.model.protocol.bean.RoomListB;

/** Enters a room from a list: the server lets the user in and names the room's voice channel. */
public class RoomEntryHelper {
    private static final RoomEntryHelper instance = new RoomEntryHelper();

    /** A screen rooms are entered from. */
    public interface RoomEntryView extends IView {
        void enterRoom(int roomId, int channelId, String channelName);
    }

    public static RoomEntryHelper getInstance() {
        return instance;
    }

    /** src tells the server where the room was entered from; withProgress shows the request running. */
    public void openRoom(final RoomEntryView view, String src, RoomListB room, final boolean withProgress) {
        if (withProgress) {
            view.startRequestData();
        }
        RoomManager.getInstance().enterRoom(room.getId(), src, new ResultCallback<RoomIdP>() {
            @Override
            public void dataCallback(RoomIdP obj) {
                if (withProgress) {
                    view.requestDataFinish();
                }
                if (obj != null && obj.isErrorNone()) {
                    view.enterRoom(obj.getRoom_id(), obj.getChannel_id(), obj.getChannel_name());
                } else if (obj != null) {
                    view.requestDataFail(obj.getError_reason());
                }
            }
        });
    }
}
