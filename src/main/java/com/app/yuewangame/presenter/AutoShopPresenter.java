package com.app.yuewangame.presenter;

import com.app.controller.HTTPCaller;
import com.app.controller.ResultCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.bean.UserCarGift;
import com.app.presenter.PresenterContract;
import com.app.yuewangame.iview.IAutoShopView;

import java.util.HashMap;

import static com.app.controller.HTTPCaller.params;

/** The signed-in user's cars: the list, the one in use, and renewing one against the user's coins. */
public class AutoShopPresenter extends PresenterContract {
    private final IAutoShopView view;

    public AutoShopPresenter(IAutoShopView view) {
        this.view = view;
    }

    public void getData() {
        view.startRequestData();
        HTTPCaller.getInstance().get(GiftInfoP.class, "/api/users/cars", new HashMap<String, String>(), new ResultCallback<GiftInfoP>() {
            @Override
            public void dataCallback(GiftInfoP obj) {
                if (obj != null && obj.isErrorNone()) {
                    view.showGiftList(obj);
                }
                view.requestDataFinish();
            }
        });
    }

    /** Asks the server whether the car can be renewed: if so the renew dialog, else the server's message. */
    public void preparePurchase(final UserCarGift gift) {
        HTTPCaller.getInstance().post(GeneralResultP.class, "/api/cars/prepare_purchase", params("gift_id", gift.getGift_id()), new ResultCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP obj) {
                if (obj != null && obj.isErrorNone()) {
                    view.purchaseGift(gift);
                } else if (obj != null) {
                    view.showMessage(obj.getError_reason());
                }
            }
        });
    }

    /** Makes the car the one in use. */
    public void useGift(int giftId) {
        HTTPCaller.getInstance().post(GeneralResultP.class, "/api/cars/use", params("gift_id", giftId), new ResultCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP obj) {
                if (obj != null && obj.isErrorNone()) {
                    view.reloadData();
                }
            }
        });
    }

    /** Renews the car against the user's coins; too few coins: the server's message. */
    public void buyGift(int giftId, int num) {
        HTTPCaller.getInstance().post(GeneralResultP.class, "/api/cars/buy", params("gift_id", giftId, "num", num), new ResultCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP obj) {
                if (obj != null && obj.isErrorNone()) {
                    view.refreshData();
                } else if (obj != null) {
                    view.showMessage(obj.getError_reason());
                }
            }
        });
    }
}
