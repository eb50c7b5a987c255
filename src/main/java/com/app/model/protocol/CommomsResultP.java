package com.app.model.protocol;

import com.app.model.protocol.bean.MenuConfigB;

import java.util.List;

/** The common counts the home screen's red dots show, and the server's menu. */
public class CommomsResultP extends BaseProtocol {
    private int unread_num;
    private int new_friend_num;
    private boolean clear_msg;
    private List<MenuConfig> menu_config;

    public static class MenuConfig extends MenuConfigB {
    }

    public int getUnread_num() {
        return unread_num;
    }

    public int getNew_friend_num() {
        return new_friend_num;
    }

    /** An event that clears the messages tab's red dot. */
    public boolean isClearMsg() {
        return clear_msg;
    }

    public void setClearMsg(boolean clear_msg) {
        this.clear_msg = clear_msg;
    }

    public List<MenuConfig> getMenu_config() {
        return menu_config;
    }
}
