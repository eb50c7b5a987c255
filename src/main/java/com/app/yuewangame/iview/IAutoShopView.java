/*
 * Is the cars screen that AutoShopPresenter drives: it lists cars, shows server messages and opens
 * the renew dialog. It reloads after a car is switched (reloadData) and refreshes after a renewal
 * (refreshData).
 */
package com.app.yuewangame.iview;

import com.app.iview.IView;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.bean.UserCarGift;

public interface IAutoShopView extends IView {

    void showGiftList(GiftInfoP p);

    void showMessage(String message);

    void purchaseGift(UserCarGift gift);

    void refreshData();

    void reloadData();

    void notifyAdapter();
}
