/*
 * Is the followed-rooms screen: it shows followed and recommended rooms, says when no pages are
 * left, and updates one room's follow state.
 */
package com.app.yuewangame.iview;

import android.view.View;

import com.app.model.protocol.bean.RoomListB;
import com.app.utils.RoomEntryHelper;

import java.util.List;

public interface FollowView extends RoomEntryHelper.RoomEntryView {

    void showRooms(List<RoomListB> followedRooms, List<RoomListB> recommendRooms, boolean isFresh);

    void showNoMore();

    void updateFollowView(View view, RoomListB room, boolean isFollow);
}
