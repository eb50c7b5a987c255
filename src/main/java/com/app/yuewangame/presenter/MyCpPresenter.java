/*
 * Fetches one page of CP histories through UserController and hands the whole answer to the view.
 * The request is marked started before, and finished after every answer.
 */
package com.app.yuewangame.presenter;

import com.app.controller.ResultCallback;
import com.app.controller.impl.UserController;
import com.app.model.protocol.CpHistoriesP;
import com.app.presenter.PresenterContract;
import com.app.yuewangame.iview.IMyCpView;

public class MyCpPresenter extends PresenterContract {
    private final IMyCpView view;

    public MyCpPresenter(IMyCpView view) {
        this.view = view;
    }

    /** Asks the server for a page of the signed-in user's CP histories. */
    public void getCpHistories(int page) {
        view.startRequestData();
        UserController.getInstance().getCpHistories(page, new ResultCallback<CpHistoriesP>() {
            @Override
            public void dataCallback(CpHistoriesP obj) {
                if (obj != null && obj.isErrorNone()) {
                    view.showCpHistories(obj);
                } else if (obj != null) {
                    view.requestDataFail(obj.getError_reason());
                }
                view.requestDataFinish();
            }
        });
    }
}
