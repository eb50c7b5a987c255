/*
 * Extends DetailsPresenter for the profile screen, sending every load hook to DetailsView2
 * instead. Loading the user leads on to loading the first page of their gift wall and their cars,
 * and the userId field remembers whom the last getUserDetail asked about, so those follow-up loads
 * ask about the same user. Follow, unfollow, blacklisting and unfriending share userAction, which
 * posts the user id to a path and runs the given success step; notes, calls and room lookups also
 * go through Answer.
 */
package com.app.yuewangame.presenter;

import com.app.controller.HTTPCaller;
import com.app.controller.impl.UserController;
import com.app.form.MessageChatForm;
import com.app.model.protocol.CallInfoP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.RoomIdP;
import com.app.model.protocol.UserDetailP;
import com.app.yuewangame.iview.DetailsView2;

import static com.app.controller.HTTPCaller.params;

/** The profile screen's presenter: the user with their gifts and cars, and what one does to a user. */
public class DetailsPresenter2 extends DetailsPresenter {
    /**
     * Is the same object as the base's view, kept with its DetailsView2 type so no casts are
     * needed.
     */
    private final DetailsView2 view2;
    /**
     * Set by getUserDetail and read when its answer arrives; if getUserDetail is called again
     * before the first answer, both answers load the later user's gifts and cars.
     */
    private int userId;

    public DetailsPresenter2(DetailsView2 view) {
        super(view);
        this.view2 = view;
    }

    public UserDetailP getCurrentUser() {
        return UserController.getInstance().getCurrentUser();
    }

    /** The user, then their gifts and cars. */
    @Override
    public void getUserDetail(int userId) {
        // Stored before the request, since onUserDetail has no other way to know the user.
        this.userId = userId;
        super.getUserDetail(userId);
    }

    @Override
    protected void onUserDetail(UserDetailP userDetail) {
        view2.setUserDetail(userDetail);
        // Gifts and cars are requested only after the detail has loaded successfully, so a refusal
        // stops the chain. Both also go through Answer, so a full load ends three requests on the
        // screen.
        refreshGifts(userId);
        getCarGifts(userId);
    }

    @Override
    protected void onGifts(GiftInfoP info, boolean isRefresh) {
        view2.giftListSuccess(info, isRefresh);
    }

    @Override
    protected void onCarGifts(GiftInfoP info) {
        view2.carGiftsSuccess(info);
    }

    @Override
    protected void onGiftSent(GiftBackP result) {
        view2.buyGiftSuccess(result);
    }

    @Override
    protected void onNeedPay(GiftBackP result) {
        view2.needRecharge(result);
    }

    /**
     * Each action gives userAction only its path and what to tell the screen on success; Answer
     * handles failures.
     */
    public void follow(int userId) {
        userAction("/api/users/follow", userId, new Runnable() {
            public void run() {
                view2.followSuccess();
            }
        });
    }

    public void unfollow(int userId) {
        userAction("/api/users/unfollow", userId, new Runnable() {
            public void run() {
                view2.unfollowSuccess();
            }
        });
    }

    public void addBlacklist(int userId) {
        userAction("/api/blacklist/add", userId, new Runnable() {
            public void run() {
                view2.blackSuccess();
            }
        });
    }

    public void removeBlacklist(int userId) {
        userAction("/api/blacklist/remove", userId, new Runnable() {
            public void run() {
                view2.unblackSuccess();
            }
        });
    }

    public void deleteFriend(int userId) {
        userAction("/api/friends/delete", userId, new Runnable() {
            public void run() {
                view2.friendStateChanged(false);
            }
        });
    }

    /** The server keeps the note; the screen shows the user again with it. */
    public void setFriendNote(int userId, String note) {
        // ok runs only on success; reloadUserDetail then lets the screen fetch the detail again
        // with the note.
        HTTPCaller.getInstance().post(GeneralResultP.class, "/api/friends/note", params("user_id", userId, "note", note), new Answer<GeneralResultP>() {
            @Override
            void ok(GeneralResultP obj) {
                view2.reloadUserDetail();
            }
        });
    }

    /** Opens the chat with the user. */
    public void sayHello(int userId, UserDetailP userDetail) {
        MessageChatForm form = new MessageChatForm();
        // IM ids are strings, so the numeric id is concatenated into one, e.g. 1024 becomes
        // "1024".
        form.toUserId = userId + "";
        // userDetail must be this user's loaded detail; a null one throws here.
        form.toNickName = userDetail.getNickname();
        form.toUserAvatar = userDetail.getAvatar_small_url();
        view2.toChat(form);
    }

    /** Asks the server to set up a voice call with the user. */
    public void call(int userId) {
        HTTPCaller.getInstance().post(CallInfoP.class, "/api/calls", params("user_id", userId), new Answer<CallInfoP>() {
            @Override
            void ok(CallInfoP obj) {
                // On success the screen gets the CallInfoForm carried in the answer.
                view2.callSuccess(obj.getCall_info());
            }
        });
    }

    /** The room the user is in (0: none). */
    public void enterUserRoom(int userId) {
        HTTPCaller.getInstance().get(RoomIdP.class, "/api/users/room", params("user_id", userId), new Answer<RoomIdP>() {
            @Override
            void ok(RoomIdP obj) {
                // The room id reaches the screen unchanged, and the screen decides what to do with
                // 0.
                view2.onUserRoom(obj.getRoom_id());
            }
        });
    }

    /**
     * Is shared by the five user actions: it posts user_id to path and runs success only when the
     * server accepts; Answer reports refusals and ends the request either way.
     */
    private void userAction(String path, int userId, final Runnable success) {
        HTTPCaller.getInstance().post(GeneralResultP.class, path, params("user_id", userId), new Answer<GeneralResultP>() {
            @Override
            void ok(GeneralResultP obj) {
                success.run();
            }
        });
    }
}
