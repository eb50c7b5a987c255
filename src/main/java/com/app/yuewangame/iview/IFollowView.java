/*
 * Is a screen that shows a FollowerP page and enters a room for a user form.
 */
package com.app.yuewangame.iview;

import com.app.form.UserForm;
import com.app.iview.IView;
import com.app.model.protocol.FollowerP;

public interface IFollowView extends IView {

    void showFollowers(FollowerP followerP);

    void onEnterRoom(UserForm userForm);
}
