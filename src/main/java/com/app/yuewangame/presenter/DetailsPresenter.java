/*
 * Loads a user's detail, cars and paged gift wall over HTTP, and gives gifts. Each answer goes
 * through a protected onX hook, which by default casts the view to DetailsView, so a subclass can
 * send results to another screen by overriding the hooks. The gift wall builds up in gifts across
 * pages, and lastGiftPage keeps the latest page so loadMoreGifts can ask for the next one. Most
 * callbacks go through Answer, so refusals reach requestDataFail and every answer ends the
 * request.
 */
package com.app.yuewangame.presenter;

import com.app.controller.HTTPCaller;
import com.app.controller.ResultCallback;
import com.app.controller.impl.UserController;
import com.app.iview.IView;
import com.app.model.protocol.BaseListProtocol;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.GiftB;
import com.app.presenter.PresenterContract;
import com.app.yuewangame.view.DetailsView;

import java.util.ArrayList;
import java.util.List;

import static com.app.controller.HTTPCaller.params;

/** A user's detail, cars and gift wall (page by page), and giving a gift; userId 0 is the signed-in user. */
public class DetailsPresenter extends PresenterContract {
    protected final IView view;
    /**
     * Holds the whole gift wall so far, page 1 first: a refresh clears it, and each later page
     * appends to it.
     */
    private final List<GiftB> gifts = new ArrayList<>();
    /**
     * Null until the first page arrives; nextPage on it decides whether loadMoreGifts asks for
     * more.
     */
    private GiftInfoP lastGiftPage;

    public DetailsPresenter(IView view) {
        this.view = view;
    }

    /**
     * Returns the live list, not a copy, so callers see pages added later.
     */
    public List<GiftB> getGiftList() {
        return gifts;
    }

    public void getUserDetail(int userId) {
        UserController.getInstance().getUserDetail(userId, new Answer<UserDetailP>() {
            @Override
            void ok(UserDetailP obj) {
                onUserDetail(obj);
            }
        });
    }

    public void getCarGifts(int userId) {
        HTTPCaller.getInstance().get(GiftInfoP.class, "/api/users/cars", params("user_id", userId), new Answer<GiftInfoP>() {
            @Override
            void ok(GiftInfoP obj) {
                onCarGifts(obj);
            }
        });
    }

    public void refreshGifts(int userId) {
        loadGifts(userId, 1);
    }

    /** The next page of gifts; with none left the list just stays. */
    public void loadMoreGifts(int userId) {
        // A positive nextPage is the page to request next; otherwise nothing is loaded, but the
        // screen still gets its request-finished call.
        if (BaseListProtocol.nextPage(lastGiftPage) > 0) {
            loadGifts(userId, BaseListProtocol.nextPage(lastGiftPage));
        } else {
            view.requestDataFinish();
        }
    }

    private void loadGifts(int userId, final int page) {
        HTTPCaller.getInstance().get(GiftInfoP.class, "/api/users/gifts", params("user_id", userId, "page", page), new Answer<GiftInfoP>() {
            @Override
            void ok(GiftInfoP obj) {
                // Stored before the list is updated, so the next loadMoreGifts works from this
                // page.
                lastGiftPage = obj;
                // Page 1 means a refresh, so earlier pages are dropped and the wall is not
                // doubled.
                if (page == 1) {
                    gifts.clear();
                }
                gifts.addAll(obj.getGifts());
                // isRefresh is true only for page 1, which tells the screen to replace its wall
                // rather than append to it.
                onGifts(obj, page == 1);
            }
        });
    }

    /** Gives num of a gift to the user, paid from the signed-in user's coins; too few coins: where to pay. */
    public void sendGift(int giftId, int num, int userId, String src, String giftType) {
        HTTPCaller.getInstance().post(GiftBackP.class, "/api/gifts/give",
                params("gift_id", giftId, "num", num, "user_id", userId, "src", src, "gift_type", giftType), new ResultCallback<GiftBackP>() {
                    @Override
                    public void dataCallback(GiftBackP obj) {
                        // There are three outcomes: success, a refusal carrying a pay url (too few
                        // coins), or any other refusal with its reason. A null answer calls
                        // nothing, and unlike Answer this callback never calls requestDataFinish.
                        if (obj != null && obj.isErrorNone()) {
                            onGiftSent(obj);
                        } else if (obj != null && obj.getPay_url() != null) {
                            onNeedPay(obj);
                        } else if (obj != null) {
                            view.requestDataFail(obj.getError_reason());
                        }
                    }
                });
    }

    /**
     * The default hooks cast view to DetailsView, but the constructor accepts any IView. A view of
     * another type therefore needs these hooks overridden, as DetailsPresenter2 does, or the cast
     * throws ClassCastException.
     */
    protected void onUserDetail(UserDetailP userDetail) {
        ((DetailsView) view).onUserDetailLoaded(userDetail);
    }

    protected void onGifts(GiftInfoP info, boolean isRefresh) {
        ((DetailsView) view).onGiftWallLoaded(info, isRefresh);
    }

    protected void onCarGifts(GiftInfoP info) {
        ((DetailsView) view).onCarGiftsLoaded(info);
    }

    protected void onGiftSent(GiftBackP result) {
        ((DetailsView) view).onSendGiftSuccess(result);
    }

    protected void onNeedPay(GiftBackP result) {
        ((DetailsView) view).onSendGiftNeedPay(result);
    }

    /** An answer whose success goes to ok(); a refusal is told to the screen, and the request ends. */
    abstract class Answer<T extends BaseProtocol> extends ResultCallback<T> {
        /**
         * Receives only successful answers.
         */
        abstract void ok(T obj);

        @Override
        public void dataCallback(T obj) {
            if (obj != null && obj.isErrorNone()) {
                ok(obj);
            } else if (obj != null) {
                // A null answer skips both branches but still ends the request below.
                view.requestDataFail(obj.getError_reason());
            }
            // Runs on every answer, success or not, so the screen always leaves its loading state.
            view.requestDataFinish();
        }
    }
}
