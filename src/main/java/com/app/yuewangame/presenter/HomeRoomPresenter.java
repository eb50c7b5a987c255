/*
 * Creates the user's own room with the chosen tags through RoomManager. The new room id goes to
 * the view, and a refusal's reason goes to requestDataFail. A null answer is ignored, and no
 * loading state is started or ended here.
 */
package com.app.yuewangame.presenter;

import com.app.controller.ResultCallback;
import com.app.controller.manager.RoomManager;
import com.app.model.protocol.RoomIdP;
import com.app.presenter.PresenterContract;
import com.app.yuewangame.iview.HomeRoomView;

import java.util.List;

public class HomeRoomPresenter extends PresenterContract {
    private final HomeRoomView view;

    public HomeRoomPresenter(HomeRoomView view) {
        this.view = view;
    }

    /** Creates the user's own room with the tags chosen. */
    public void saveRoomTags(List<String> tags) {
        RoomManager.getInstance().createRoom(tags, new ResultCallback<RoomIdP>() {
            @Override
            public void dataCallback(RoomIdP obj) {
                if (obj != null && obj.isErrorNone()) {
                    view.onRoomIdReceived(obj.getRoom_id());
                } else if (obj != null) {
                    view.requestDataFail(obj.getError_reason());
                }
            }
        });
    }
}
