package com.app.model.protocol.bean;

/** A room in a list, or a user in a list with the room they are in. */
public class RoomListB {
    private int id;
    private String name;
    private String avatar_small_url;
    private int user_num;
    private boolean lock;
    private boolean has_red_packet;
    private boolean is_follow;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar_small_url() {
        return avatar_small_url;
    }

    public int getUser_num() {
        return user_num;
    }

    public boolean isLock() {
        return lock;
    }

    public boolean isHasRedPacket() {
        return has_red_packet;
    }

    public boolean isIs_follow() {
        return is_follow;
    }

    public void setIs_follow(boolean is_follow) {
        this.is_follow = is_follow;
    }
}
