package com.app.yuewangame.iview;

import com.app.iview.IView;
import com.app.model.protocol.FamilyP;
import com.app.model.protocol.SearchInfoP;
import com.app.model.protocol.bean.HotSearchB;
import com.app.model.protocol.bean.RoomListB;

import java.util.List;

/** A search screen: what SearchPresenter found for it. */
public interface ISearchView extends IView {

    /** A page of rooms; isFirstPage: the first page of a new search. */
    void showSearchResult(boolean isFirstPage, SearchInfoP p);

    void showUsers(List<RoomListB> users);

    void showFamilies(List<FamilyP> families);

    void showSearchInfo(SearchInfoP p);

    void showHotSearch(String[] hotKeywords, List<HotSearchB> hotSearches);

    /** The user search found nobody. */
    void showNoResult();

    /** The room search found no room. */
    void showEmptyView();

    void showRooms(List<RoomListB> rooms);

    void notifyListChanged();
}
