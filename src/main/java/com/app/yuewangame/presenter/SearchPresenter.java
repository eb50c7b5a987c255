package com.app.yuewangame.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.app.controller.AppController;
import com.app.controller.HTTPCaller;
import com.app.controller.ResultCallback;
import com.app.controller.manager.RoomManager;
import com.app.form.UserForm;
import com.app.model.RuntimeData;
import com.app.model.protocol.BaseListProtocol;
import com.app.model.protocol.RoomIdP;
import com.app.model.protocol.SearchInfoP;
import com.app.presenter.PresenterContract;
import com.app.yuewangame.iview.ISearchView;

import static com.app.controller.HTTPCaller.params;

/**
 * Searches users or rooms page by page (the search is kept for pulls to refresh and load more),
 * loads the hot searches and enters rooms.
 */
public class SearchPresenter extends PresenterContract {
    private final ISearchView view;
    private String keyword = "";
    private String searchType = "";
    private SearchInfoP lastPage;

    public SearchPresenter(ISearchView view) {
        this.view = view;
    }

    public void searchUsers(String keyword) {
        this.keyword = keyword;
        loadUsers(1);
    }

    public void refreshUsers() {
        loadUsers(1);
    }

    public void loadMoreUsers() {
        if (BaseListProtocol.nextPage(lastPage) > 0) {
            loadUsers(BaseListProtocol.nextPage(lastPage));
        } else {
            view.requestDataFinish();
        }
    }

    /** Whether the last page loaded is a search's first. */
    public boolean isFirstPage() {
        return lastPage == null || lastPage.getCurrent_page() <= 1;
    }

    private void loadUsers(int page) {
        HTTPCaller.getInstance().get(SearchInfoP.class, "/api/search/users", params("keyword", keyword, "page", page),
                new ResultCallback<SearchInfoP>() {
                    @Override
                    public void dataCallback(SearchInfoP obj) {
                        if (answered(obj)) {
                            lastPage = obj;
                            if (isFirstPage() && obj.getUsers().isEmpty()) {
                                view.showNoResult();
                            } else {
                                view.showUsers(obj.getUsers());
                            }
                        }
                    }
                });
    }

    /** A new search by keyword and room type; with neither, the current search again. */
    public void searchRooms(String keyword, String type) {
        if (!TextUtils.isEmpty(keyword) || !TextUtils.isEmpty(type)) {
            this.keyword = keyword;
            this.searchType = type;
        }
        loadRooms(1);
    }

    /** The next page of the current search. */
    public void loadMoreRooms(String keyword, String type) {
        if (BaseListProtocol.nextPage(lastPage) > 0) {
            loadRooms(BaseListProtocol.nextPage(lastPage));
        } else {
            view.requestDataFinish();
        }
    }

    public void resetSearch() {
        keyword = "";
        searchType = "";
        lastPage = null;
    }

    private void loadRooms(final int page) {
        HTTPCaller.getInstance().get(SearchInfoP.class, "/api/search/rooms",
                params("keyword", keyword, "search_type", searchType, "page", page), new ResultCallback<SearchInfoP>() {
                    @Override
                    public void dataCallback(SearchInfoP obj) {
                        if (answered(obj)) {
                            lastPage = obj;
                            if (page == 1 && obj.getRooms().isEmpty()) {
                                view.showEmptyView();
                            } else {
                                view.showSearchResult(page == 1, obj);
                            }
                        }
                    }
                });
    }

    public void loadHotSearch() {
        HTTPCaller.getInstance().get(SearchInfoP.class, "/api/search/hot", params(), new ResultCallback<SearchInfoP>() {
            @Override
            public void dataCallback(SearchInfoP obj) {
                if (answered(obj)) {
                    view.showHotSearch(obj.getHot_keywords(), obj.getHot_searches());
                }
            }
        });
    }

    /** Ends the request on the screen; whether the answer came without error. */
    private boolean answered(SearchInfoP obj) {
        view.requestDataFinish();
        if (obj != null && !obj.isErrorNone()) {
            view.requestDataFail(obj.getError_reason());
        }
        return obj != null && obj.isErrorNone();
    }

    /** Enters the room a found user is in; whether a locked room lets the user in is the server's to say. */
    public void gotoRoom(int roomId, int userId, boolean lock) {
        enterRoom(roomId, userId, "");
    }

    /** Enters the room (its owner is userId), telling the server where from, and opens it. */
    public void enterRoom(int roomId, int userId, String src) {
        RoomManager.getInstance().enterRoom(roomId, src, new ResultCallback<RoomIdP>() {
            @Override
            public void dataCallback(RoomIdP obj) {
                if (obj != null && obj.isErrorNone()) {
                    Activity activity = RuntimeData.getInstance().getCurrentActivity();
                    UserForm form = new UserForm();
                    form.room_id = obj.getRoom_id();
                    form.channel_name = obj.getChannel_name();
                    form.aClass = activity.getClass();
                    AppController.getFunctionRouter().gotoChatRoom(activity, form);
                } else if (obj != null) {
                    view.requestDataFail(obj.getError_reason());
                }
            }
        });
    }
}
