/*
 * Is the profile screen that DetailsPresenter2 drives. It receives the user, the pages of their
 * gift wall and their cars, and the results of follow, blacklist, friend, call and gift actions.
 * It is also asked to open a chat or a room.
 */
package com.app.yuewangame.iview;

import com.app.form.CallInfoForm;
import com.app.form.MessageChatForm;
import com.app.form.UserForm;
import com.app.iview.IView;
import com.app.model.protocol.AnchorDetailP;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.UserDetailP;

public interface DetailsView2 extends IView {

    void setUserDetail(UserDetailP userDetail);

    UserForm getUserForm();

    void followSuccess();

    void unfollowSuccess();

    void reloadUserDetail();

    void giftListSuccess(GiftInfoP giftInfo, boolean isRefresh);

    void carGiftsSuccess(GiftInfoP giftInfo);

    void callSuccess(CallInfoForm form);

    void friendStateChanged(boolean isFriend);

    void blackSuccess();

    void unblackSuccess();

    void enterRoom(UserForm form);

    /**
     * Gets the room id from enterUserRoom; 0 means the user is in no room.
     */
    void onUserRoom(int room_id);

    void buyGiftSuccess(GiftBackP giftBackP);

    void needRecharge(GiftBackP giftBackP);

    void anchorDetailSuccess(AnchorDetailP p);

    void toChat(MessageChatForm form);
}
