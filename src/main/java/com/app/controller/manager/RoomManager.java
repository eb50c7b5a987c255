package com.app.controller.manager;

import android.text.TextUtils;

import com.app.controller.HTTPCaller;
import com.app.controller.ResultCallback;
import com.app.controller.RoomApi;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.RoomIdP;
import com.app.model.protocol.RoomListP;
import com.app.model.protocol.UserDetailP;

import java.util.List;

import static com.app.controller.HTTPCaller.params;

/** The room requests to the server, and the signed-in user's detail as last loaded. */
public class RoomManager implements RoomApi {
    private static final RoomManager instance = new RoomManager();
    private UserDetailP userDetail;

    public static RoomManager getInstance() {
        return instance;
    }

    @Override
    public UserDetailP getUserDetail() {
        return userDetail;
    }

    @Override
    public void saveUserDetail(UserDetailP userDetail) {
        this.userDetail = userDetail;
    }

    @Override
    public void reportPosterClick(int posterId, ResultCallback<GeneralResultP> callback) {
        HTTPCaller.getInstance().post(GeneralResultP.class, "/api/posters/click", params("id", posterId), callback);
    }

    /** A page of the rooms of one type ("hot", "new"...). */
    public void getRooms(String type, int page, ResultCallback<RoomListP> callback) {
        HTTPCaller.getInstance().get(RoomListP.class, "/api/rooms", params("page", page, "type", type), callback);
    }

    /** A page of the rooms the user follows, with the rooms recommended beside them. */
    public void getFollowedRooms(int page, ResultCallback<RoomListP> callback) {
        HTTPCaller.getInstance().get(RoomListP.class, "/api/rooms/followed", params("page", page), callback);
    }

    public void followRoom(int roomId, boolean follow, ResultCallback<GeneralResultP> callback) {
        HTTPCaller.getInstance().post(GeneralResultP.class, follow ? "/api/rooms/follow" : "/api/rooms/unfollow", params("room_id", roomId), callback);
    }

    /** Creates the user's own room with the tags chosen; the answer names the new room. */
    public void createRoom(List<String> tags, ResultCallback<RoomIdP> callback) {
        HTTPCaller.getInstance().post(RoomIdP.class, "/api/rooms/create", params("tags", TextUtils.join(",", tags)), callback);
    }

    /** Asks to enter a room, telling where from; the answer names its voice channel. */
    public void enterRoom(int roomId, String src, ResultCallback<RoomIdP> callback) {
        HTTPCaller.getInstance().post(RoomIdP.class, "/api/rooms/enter", params("room_id", roomId, "src", src), callback);
    }
}
