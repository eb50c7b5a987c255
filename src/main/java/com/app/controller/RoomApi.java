package com.app.controller;

import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.UserDetailP;

/** The signed-in user's rooms and the user detail kept for them. */
public interface RoomApi {

    UserDetailP getUserDetail();

    void saveUserDetail(UserDetailP userDetail);

    void reportPosterClick(int posterId, ResultCallback<GeneralResultP> callback);
}
