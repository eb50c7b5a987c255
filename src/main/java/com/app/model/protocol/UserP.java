package com.app.model.protocol;

/** The user's state as an event: whether the home screen shows the messages red dot. */
public class UserP extends BaseProtocol {
    private boolean show_home_red_dot;

    public boolean isShowHomeRedDot() {
        return show_home_red_dot;
    }
}
