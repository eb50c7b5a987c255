/*
 * Runs the home screen's requests: the signed-in user, the home and upload settings, the menu, the
 * unread counts, room creation, the IM account, the treasure box and the daily sign-in. Most
 * answers are checked by ok, which passes refusals to requestDataFail. Only good answers reach the
 * view, FRuntimeData, RoomManager or the event bus. checkSignIn runs only after a good user
 * answer, since loading the user is what starts it. The constructor also makes the view the Agora
 * helper's listener.
 */
package com.app.yuewangame.presenter;

import com.app.controller.AppController;
import com.app.controller.HTTPCaller;
import com.app.controller.ResultCallback;
import com.app.controller.impl.UserController;
import com.app.controller.manager.RoomManager;
import com.app.model.FRuntimeData;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.CommomsResultP;
import com.app.model.protocol.HomeDataP;
import com.app.model.protocol.LoginRegistP;
import com.app.model.protocol.OssConfigP;
import com.app.model.protocol.RoomIdP;
import com.app.model.protocol.SignInResultP;
import com.app.model.protocol.TreasureBoxP;
import com.app.model.protocol.UserDetailP;
import com.app.presenter.PresenterContract;
import com.app.yuewangame.iview.HomeView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.io.agoralib.AgoraHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;

/** The home screen's requests: the user, the home settings, the menu, the red dots and the daily items. */
public class HomePresenter extends PresenterContract {
    private final HomeView view;

    public HomePresenter(HomeView view) {
        this.view = view;
        // The view itself receives the Agora helper's callbacks, so it must be of that listener's
        // type.
        AgoraHelper.getInstance().setListener(view);
    }

    public AppController getAppManager() {
        return AppController.getAppManager();
    }

    /** Loads the signed-in user, keeps them, and then asks whether they signed in today. */
    public void loadUserDetail() {
        UserController.getInstance().getUserDetail(0, new ResultCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP obj) {
                if (ok(obj)) {
                    // The details are saved in RoomManager before the view is told, and
                    // checkSignIn follows only after both.
                    RoomManager.getInstance().saveUserDetail(obj);
                    view.showUserDetail(obj);
                    checkSignIn();
                }
            }
        });
    }

    /** The home settings (kept in FRuntimeData) and the upload settings. */
    public void loadHomeData() {
        // This request and the upload settings request are independent: either can succeed while
        // the other fails, and neither waits for the other.
        HTTPCaller.getInstance().get(HomeDataP.class, "/api/home", new HashMap<String, String>(), new ResultCallback<HomeDataP>() {
            @Override
            public void dataCallback(HomeDataP obj) {
                if (ok(obj)) {
                    // The home settings go only to FRuntimeData; nothing here passes them to the
                    // view.
                    FRuntimeData.getInstance().setHomeData(obj);
                }
            }
        });
        HTTPCaller.getInstance().get(OssConfigP.class, "/api/oss_config", new HashMap<String, String>(), new ResultCallback<OssConfigP>() {
            @Override
            public void dataCallback(OssConfigP obj) {
                if (ok(obj)) {
                    view.uploadConfig(obj);
                }
            }
        });
    }

    public void loadMenu() {
        HTTPCaller.getInstance().get(CommomsResultP.class, "/api/menu_config", new HashMap<String, String>(), new ResultCallback<CommomsResultP>() {
            @Override
            public void dataCallback(CommomsResultP obj) {
                if (ok(obj)) {
                    view.showMenu(obj.getMenu_config());
                }
            }
        });
    }

    /** The unread message and new friend counts, handed to the red dots as an event. */
    public void refreshData() {
        HTTPCaller.getInstance().get(CommomsResultP.class, "/api/users/unread", new HashMap<String, String>(), new ResultCallback<CommomsResultP>() {
            @Override
            public void dataCallback(CommomsResultP obj) {
                if (ok(obj)) {
                    // The whole answer is posted on the default EventBus, and nothing goes to the
                    // view directly.
                    EventBus.getDefault().post(obj);
                }
            }
        });
    }

    /** A friend request arrived: the counts again. */
    public void refreshFriends() {
        // A friend request changes the same counts, so this repeats the unread request.
        refreshData();
    }

    /** Creates the user's room with the tags chosen. */
    public void saveRoomTags(List<String> tags) {
        RoomManager.getInstance().createRoom(tags, new ResultCallback<RoomIdP>() {
            @Override
            public void dataCallback(RoomIdP obj) {
                if (ok(obj)) {
                    view.setRoomId(obj.getRoom_id());
                }
            }
        });
    }

    /** IM has no account for the user: the server registers one, then the app signs in with it. */
    public void handleImLoginFailure() {
        HTTPCaller.getInstance().post(LoginRegistP.class, "/api/im/register", new HashMap<String, String>(), new ResultCallback<LoginRegistP>() {
            @Override
            public void dataCallback(final LoginRegistP obj) {
                if (ok(obj)) {
                    try {
                        // The account name is the user id as text, and the password comes from the
                        // server's answer.
                        EMClient.getInstance().createAccount(obj.getId() + "", obj.getIm_password());
                    } catch (HyphenateException e) {
                        // the account exists already: signing in with it is all that is left
                    }
                    // Reached whether or not createAccount threw, so the view goes on to sign in
                    // either way.
                    view.loginImRegist(obj);
                }
            }
        });
    }

    public void checkTreasureBox() {
        HTTPCaller.getInstance().get(TreasureBoxP.class, "/api/treasure_box", new HashMap<String, String>(), new ResultCallback<TreasureBoxP>() {
            @Override
            public void dataCallback(TreasureBoxP obj) {
                // Shown only when the server says the box is available; a good answer with
                // isAvailable false shows nothing.
                if (ok(obj) && obj.isAvailable()) {
                    view.showTreasureBox(obj.getMessage());
                }
            }
        });
    }

    public void requestOpenTreasureBox() {
        view.startRequestData();
        HTTPCaller.getInstance().post(TreasureBoxP.class, "/api/treasure_box/open", new HashMap<String, String>(), new ResultCallback<TreasureBoxP>() {
            @Override
            public void dataCallback(TreasureBoxP obj) {
                // Handled without ok. A refusal closes the box with the reason instead of calling
                // requestDataFail, and a null answer closes it with an empty message.
                if (obj != null && obj.isErrorNone()) {
                    view.openTreasureBox(obj.getMessage());
                    // After a good open the box still closes, with an empty message.
                    view.closeTreasureBox("");
                } else {
                    view.closeTreasureBox(obj == null ? "" : obj.getError_reason());
                }
            }
        });
    }

    private void checkSignIn() {
        HTTPCaller.getInstance().get(SignInResultP.class, "/api/sign_in", new HashMap<String, String>(), new ResultCallback<SignInResultP>() {
            @Override
            public void dataCallback(SignInResultP obj) {
                // Only a user who has not yet signed in sees the sign-in prompt.
                if (ok(obj) && !obj.isSigned_in()) {
                    view.showSignIn(obj);
                }
            }
        });
    }

    public void signIn() {
        HTTPCaller.getInstance().post(SignInResultP.class, "/api/sign_in", new HashMap<String, String>(), new ResultCallback<SignInResultP>() {
            @Override
            public void dataCallback(SignInResultP obj) {
                if (obj != null) {
                    // One toast either way: the server's message on success, or the reason on
                    // refusal. A null answer shows nothing.
                    view.showToast(obj.isErrorNone() ? obj.getMessage() : obj.getError_reason());
                }
            }
        });
    }

    /** A good answer; a refusal is told to the screen. */
    private boolean ok(BaseProtocol obj) {
        // The only side effect is for a refusal; a null answer returns false without telling the
        // view.
        if (obj != null && !obj.isErrorNone()) {
            view.requestDataFail(obj.getError_reason());
        }
        return obj != null && obj.isErrorNone();
    }
}
