package com.app.model.protocol;

import com.app.model.protocol.bean.UserSimpleB;

import java.util.List;

/** A page of the users the signed-in user follows. */
public class FollowerP extends BaseListProtocol {
    private List<UserSimpleB> users;

    public List<UserSimpleB> getUsers() {
        return users;
    }
}
