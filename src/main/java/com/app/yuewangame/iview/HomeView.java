/*
 * Is the home screen: along with IM home callbacks, it shows the user detail, opens the chat room
 * and exposes its root view. It follows a treasure box through state changes and show, open and
 * close messages, and shows the menu, sign-in and upload config.
 */
package com.app.yuewangame.iview;

import android.view.ViewGroup;

import com.app.form.UserForm;
import com.app.iview.IView;
import com.app.iview.ImHomeView;
import com.app.model.protocol.CommomsResultP;
import com.app.model.protocol.OssConfigP;
import com.app.model.protocol.SignInResultP;
import com.app.model.protocol.UserDetailP;

import java.util.List;

public interface HomeView extends IView, ImHomeView {

    void showUserDetail(UserDetailP userDetailP);

    void gotoChatRoomForm(UserForm form);

    ViewGroup getRootView();

    void setRoomId(int room_id);

    void onTreasureStateChanged(int state);

    void showTreasureBox(String clickMessage);

    void openTreasureBox(String clickMessage);

    void closeTreasureBox(String message);

    void showMenu(List<CommomsResultP.MenuConfig> configs);

    void showSignIn(SignInResultP p);

    void uploadConfig(OssConfigP config);
}
