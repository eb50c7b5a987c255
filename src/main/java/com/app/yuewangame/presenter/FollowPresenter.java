/*
 * Fetches one page of followed users and hands it to IFollowView, opening the request with
 * startRequestData and closing it with requestDataFinish.
 */
package com.app.yuewangame.presenter;

import com.app.controller.HTTPCaller;
import com.app.controller.ResultCallback;
import com.app.model.protocol.FollowerP;
import com.app.presenter.PresenterContract;
import com.app.yuewangame.iview.IFollowView;

import static com.app.controller.HTTPCaller.params;

public class FollowPresenter extends PresenterContract {
    private final IFollowView view;

    public FollowPresenter(IFollowView view) {
        this.view = view;
    }

    /** Asks the server for a page of the users the signed-in user follows. */
    public void getFollowings(int page) {
        view.startRequestData();
        HTTPCaller.getInstance().get(FollowerP.class, "/api/users/followings", params("page", page), new ResultCallback<FollowerP>() {
            @Override
            public void dataCallback(FollowerP obj) {
                // A success shows the page and a refusal shows its reason; a null answer shows
                // nothing but still ends the request below.
                if (obj != null && obj.isErrorNone()) {
                    view.showFollowers(obj);
                } else if (obj != null) {
                    view.requestDataFail(obj.getError_reason());
                }
                view.requestDataFinish();
            }
        });
    }
}
