/*
 * Callbacks that a user details screen receives: the user, the gift wall page by page, the car
 * gifts, and the outcome of sending a gift, either done or needing payment.
 */
package com.app.yuewangame.view;

import com.app.iview.IView;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.UserDetailP;

public interface DetailsView extends IView {

    void onUserDetailLoaded(UserDetailP userDetail);

    void onGiftWallLoaded(GiftInfoP info, boolean isRefresh);

    void onCarGiftsLoaded(GiftInfoP info);

    void onSendGiftSuccess(GiftBackP result);

    void onSendGiftNeedPay(GiftBackP result);
}
