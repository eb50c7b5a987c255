/*
 * Is a screen that is handed a room id once one arrives.
 */
package com.app.yuewangame.iview;

import com.app.iview.IView;

public interface HomeRoomView extends IView {

    void onRoomIdReceived(int roomId);
}
