/*
 * Is the "mine" screen: it receives its menu configuration and the user's detail.
 */
package com.app.yuewangame.iview;

import com.app.iview.IView;
import com.app.model.protocol.MenuConfigP;
import com.app.model.protocol.UserDetailP;

public interface IMineView extends IView {

    void showMenu(MenuConfigP p);

    void showUserDetail(UserDetailP userDetail);
}
