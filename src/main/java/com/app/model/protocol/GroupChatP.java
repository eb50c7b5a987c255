package com.app.model.protocol;

import com.app.model.protocol.bean.UserSimpleB;

import java.util.List;

/** A page of group chats, each with whether the signed-in user is a member. */
public class GroupChatP extends BaseListProtocol {
    private List<UserSimpleB> group_chats;

    public List<UserSimpleB> getGroup_chats() {
        return group_chats;
    }
}
