package com.app.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.app.activity.CoreActivity;
import com.app.activity.FragmentHostActivity;
import com.app.activity.WebViewActivity;
import com.app.chatRoom.VioceRoomActivity;
import com.app.form.UserForm;
import com.app.model.RuntimeData;
import com.app.util.PrefsManager;

import java.io.Serializable;

/**
 * Opens the app's pages: server web pages ("url://path" or a path) in the WebView screen, and
 * "app://FragmentName?arg=value" in the screen that hosts that fragment.
 */
public class FunctionRouter {
    public static final String APP_SCHEME = "app://";
    public static final String URL_SCHEME = "url://";
    public static final String ACTION_ENTER_ROOM = "enterchatroom from chatroom";
    private Activity homeActivity;

    /** Opens a server page; withToken adds the signed-in user's token for pages that need the user. */
    public void openWebView(String path, boolean withToken) {
        String url = RuntimeData.getInstance().getURL(path);
        if (withToken) {
            url = Uri.parse(url).buildUpon()
                    .appendQueryParameter("token", PrefsManager.getInstance().getString(PrefsManager.KEY_TOKEN))
                    .build().toString();
        }
        start(intent(WebViewActivity.class, url));
    }

    public void openWeex(String url) {
        if (url.startsWith(APP_SCHEME)) {
            Uri uri = Uri.parse(url);
            Bundle arguments = new Bundle();
            for (String name : uri.getQueryParameterNames()) {
                arguments.putString(name, uri.getQueryParameter(name));
            }
            Intent intent = intent(FragmentHostActivity.class, uri.getHost());
            intent.putExtra(FragmentHostActivity.EXTRA_ARGUMENTS, arguments);
            start(intent);
        } else {
            openWebView(url.startsWith(URL_SCHEME) ? url.substring(URL_SCHEME.length()) : url, true);
        }
    }

    /** Opens the screen with the form, as CoreActivity.goTo does. */
    public void goTo(Class<? extends CoreActivity> target, Serializable form) {
        start(intent(target, form));
    }

    /** Opens the room the form names. */
    public void gotoChatRoom(Activity activity, UserForm form) {
        Intent intent = new Intent(activity, VioceRoomActivity.class);
        intent.putExtra(CoreActivity.EXTRA_PARAM, form);
        activity.startActivity(intent);
    }

    /** Asks the home screen to close the screen in front and enter the room the form names. */
    public void sendEnterRoomBrodCast(UserForm form) {
        Intent intent = new Intent(ACTION_ENTER_ROOM);
        intent.putExtra(CoreActivity.EXTRA_PARAM, form);
        LocalBroadcastManager.getInstance(RuntimeData.getInstance().getContext()).sendBroadcast(intent);
    }

    /** Follows a link that came from outside the app. */
    public void notifyClientUrl(String url) {
        openWeex(url);
    }

    /** The home screen is the root the app exits from. */
    public void onActivityAfterCreate(Activity activity) {
        homeActivity = activity;
    }

    public void onActivityDestory(Activity activity) {
        if (homeActivity == activity) {
            homeActivity = null;
        }
    }

    /** Closes every screen of the app. */
    public void appExit() {
        if (homeActivity != null) {
            homeActivity.finishAffinity();
        }
    }

    private Intent intent(Class<? extends CoreActivity> target, Serializable form) {
        Intent intent = new Intent(context(), target);
        if (form != null) {
            intent.putExtra(CoreActivity.EXTRA_PARAM, form);
        }
        if (!(context() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private void start(Intent intent) {
        context().startActivity(intent);
    }

    private Context context() {
        Activity activity = RuntimeData.getInstance().getCurrentActivity();
        return activity != null ? activity : RuntimeData.getInstance().getContext();
    }
}
