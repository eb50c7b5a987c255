package com.app.controller.impl;

import com.app.controller.HTTPCaller;
import com.app.controller.ResultCallback;
import com.app.model.protocol.CpHistoriesP;

import java.util.HashMap;
import java.util.Map;

/** The signed-in user's requests to the server. */
public class UserController {
    private static final UserController instance = new UserController();

    public static UserController getInstance() {
        return instance;
    }

    public void getCpHistories(int page, ResultCallback<CpHistoriesP> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        HTTPCaller.getInstance().get(CpHistoriesP.class, "/api/cp_histories", params, callback);
    }
}
