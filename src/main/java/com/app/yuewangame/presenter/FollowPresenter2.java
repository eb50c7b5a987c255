/*
 * Loads the rooms the user follows, one page per request, together with recommended rooms, and
 * follows or unfollows a single room. refreshData and loadMoreData both go through load. load
 * keeps the last good page in lastPage, and the next page number is worked out from that page.
 * Each good answer goes to the view, and every load ends with requestDataFinish, whether it
 * worked, was refused or came back null.
 */
package com.app.yuewangame.presenter;

import android.view.View;

import com.app.controller.ResultCallback;
import com.app.controller.manager.RoomManager;
import com.app.model.protocol.BaseListProtocol;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.RoomListP;
import com.app.model.protocol.bean.RoomListB;
import com.app.presenter.PresenterContract;
import com.app.yuewangame.iview.FollowView;

/** The followed rooms, page by page, with the recommended rooms; follows and unfollows rooms. */
public class FollowPresenter2 extends PresenterContract {
    private final FollowView view;
    /**
     * The last page that came back without error. It alone decides what loadMoreData asks for
     * next, and a failed page leaves it unchanged.
     */
    private RoomListP lastPage;

    public FollowPresenter2(FollowView view) {
        this.view = view;
    }

    public void refreshData() {
        load(1);
    }

    public void loadMoreData() {
        // A next page number of zero or less means the list is complete. The view is told there is
        // no more and the pull is ended without a request.
        if (BaseListProtocol.nextPage(lastPage) > 0) {
            load(BaseListProtocol.nextPage(lastPage));
        } else {
            view.showNoMore();
            view.requestDataFinish();
        }
    }

    private void load(final int page) {
        view.startRequestData();
        RoomManager.getInstance().getFollowedRooms(page, new ResultCallback<RoomListP>() {
            @Override
            public void dataCallback(RoomListP obj) {
                if (obj != null && obj.isErrorNone()) {
                    lastPage = obj;
                    // page == 1 tells the view to replace its list rather than add to it. The
                    // recommended rooms come with every page.
                    view.showRooms(obj.getRooms(), obj.getRecommend_rooms(), page == 1);
                } else if (obj != null) {
                    view.requestDataFail(obj.getError_reason());
                }
                // Runs after success, after a refusal and after a null answer alike, so the view's
                // loading state always ends.
                view.requestDataFinish();
            }
        });
    }

    public void follow(View button, RoomListB room) {
        setFollow(button, room, true);
    }

    public void unfollow(View button, RoomListB room) {
        setFollow(button, room, false);
    }

    /**
     * Follow and unfollow share this path. The button and room are handed back to the view so it
     * can redraw that one item, and a null answer shows nothing.
     */
    private void setFollow(final View button, final RoomListB room, final boolean follow) {
        RoomManager.getInstance().followRoom(room.getId(), follow, new ResultCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP obj) {
                if (obj != null && obj.isErrorNone()) {
                    view.updateFollowView(button, room, follow);
                } else if (obj != null) {
                    view.requestDataFail(obj.getError_reason());
                }
            }
        });
    }
}
