package com.app.model.protocol.bean;

/** A user in a list, with the room they are in (0 for none), or a group chat's owner with the group and whether the viewer is a member. */
public class UserSimpleB {
    private int id;
    private String nickname;
    private String avatar_small_url;
    private int current_room_id;
    private int group_id;
    private String group_name;
    private boolean is_member;

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar_small_url() {
        return avatar_small_url;
    }

    public int getCurrent_room_id() {
        return current_room_id;
    }

    public int getGroup_id() {
        return group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public boolean isIs_member() {
        return is_member;
    }
}
