/*
 * Fetches the menu the server configures for the mine page and passes the whole answer to the
 * view.
 */
package com.app.yuewangame.presenter;

import com.app.controller.HTTPCaller;
import com.app.controller.ResultCallback;
import com.app.model.protocol.MenuConfigP;
import com.app.presenter.PresenterContract;
import com.app.yuewangame.iview.IMineView;

import java.util.HashMap;

public class MinePresenter extends PresenterContract {
    private final IMineView view;

    public MinePresenter(IMineView view) {
        this.view = view;
    }

    /** The menu the server configures for the mine page. */
    public void getData() {
        HTTPCaller.getInstance().get(MenuConfigP.class, "/api/menu_config", new HashMap<String, String>(), new ResultCallback<MenuConfigP>() {
            @Override
            public void dataCallback(MenuConfigP obj) {
                // A refusal is not reported to the view, but requestDataFinish still runs after
                // every answer, a null one included.
                if (obj != null && obj.isErrorNone()) {
                    view.showMenu(obj);
                }
                view.requestDataFinish();
            }
        });
    }
}
