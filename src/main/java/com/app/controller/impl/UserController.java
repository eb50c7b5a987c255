/*
 * Singleton that sends the signed-in user's requests through HTTPCaller and reads the user's
 * cached detail from RoomManager.
 */
package com.app.controller.impl;

import com.app.controller.HTTPCaller;
import com.app.controller.ResultCallback;
import com.app.controller.manager.RoomManager;
import com.app.model.protocol.CpHistoriesP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.UserDetailP;

import static com.app.controller.HTTPCaller.params;

/** The signed-in user's requests to the server. */
public class UserController {
    private static final UserController instance = new UserController();

    public static UserController getInstance() {
        return instance;
    }

    /** The signed-in user's detail as last loaded. */
    public UserDetailP getCurrentUser() {
        // Whatever RoomManager last saved; null until saveUserDetail has been called.
        return RoomManager.getInstance().getUserDetail();
    }

    /** A user's detail; 0 for the signed-in user. */
    public void getUserDetail(int userId, ResultCallback<UserDetailP> callback) {
        // The id is sent as text through params, so 0 goes to the server as "0".
        HTTPCaller.getInstance().get(UserDetailP.class, "/api/users/detail", params("user_id", userId), callback);
    }

    public void getCpHistories(int page, ResultCallback<CpHistoriesP> callback) {
        HTTPCaller.getInstance().get(CpHistoriesP.class, "/api/cp_histories", params("page", page), callback);
    }

    public void quitRoom(int roomId, ResultCallback<GeneralResultP> callback) {
        // Sent as POST because leaving a room changes state on the server.
        HTTPCaller.getInstance().post(GeneralResultP.class, "/api/rooms/quit", params("room_id", roomId), callback);
    }
}
