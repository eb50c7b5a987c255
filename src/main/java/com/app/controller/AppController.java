package com.app.controller;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.app.activity.CoreActivity;
import com.app.controller.impl.UserController;
import com.app.form.UserForm;
import com.app.model.RuntimeData;
import com.app.model.protocol.UserDetailP;
import com.app.yuewangame.DetailsActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The app's one controller and manager: the way to other screens, rooms and the user's requests. */
public class AppController {
    private static final AppController instance = new AppController();
    private static final FunctionRouter functionRouter = new FunctionRouter();
    private final Map<String, Object> tempData = new HashMap<>();
    private boolean autoEnterRoom;

    public static AppController getInstance() {
        return instance;
    }

    public static AppController getAppManager() {
        return instance;
    }

    public static FunctionRouter getFunctionRouter() {
        return functionRouter;
    }

    public static UserController getUserController() {
        return UserController.getInstance();
    }

    /** The signed-in user's detail as last loaded. */
    public UserDetailP getCurrentUser() {
        return UserController.getInstance().getCurrentUser();
    }

    public void gotoChatRoom(CoreActivity activity, UserForm form) {
        functionRouter.gotoChatRoom(activity, form);
    }

    /** Opens the screen with the form. */
    public void goTo(Class<? extends CoreActivity> target, Serializable form) {
        functionRouter.goTo(target, form);
    }

    /** Opens the details of the user the form names. */
    public void visitOtherUserDetails(UserForm form) {
        goTo(DetailsActivity.class, form);
    }

    /** The IM messages a broadcast hands on. */
    public Object parseImEvent(Intent intent) {
        return intent.getSerializableExtra(CoreActivity.EXTRA_PARAM);
    }

    /** Sends the broadcast inside the app with the bean as its param. */
    public void sendLocalBroadcast(Intent intent, Serializable bean) {
        intent.putExtra(CoreActivity.EXTRA_PARAM, bean);
        LocalBroadcastManager.getInstance(RuntimeData.getInstance().getContext()).sendBroadcast(intent);
    }

    /** Whether the app enters the user's room by itself once signed in. */
    public void setAutoEnterRoom(boolean autoEnterRoom) {
        this.autoEnterRoom = autoEnterRoom;
    }

    /** Data one screen left for another; remove takes it away once read. */
    public Object getTempData(String key, boolean remove) {
        return remove ? tempData.remove(key) : tempData.get(key);
    }
}
