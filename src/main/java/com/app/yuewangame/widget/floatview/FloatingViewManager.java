package com.app.yuewangame.widget.floatview;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.app.controller.AppController;
import com.app.form.UserForm;
import com.hiyuyin.main.R;

/** The floating button of the room the user is in but has left the screen of; tapping it goes back in. */
public class FloatingViewManager {
    private static final FloatingViewManager instance = new FloatingViewManager();
    private ImageView floatingView;

    public static FloatingViewManager getInstance() {
        return instance;
    }

    /** The screen the button floats over. */
    public void init(final Activity activity) {
        floatingView = new ImageView(activity);
        floatingView.setImageResource(R.drawable.img_home_room_true);
        floatingView.setVisibility(View.GONE);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(floatingView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    /** The room the button goes back to; null hides it. */
    public void setRoomForm(final UserForm form) {
        floatingView.setVisibility(form == null ? View.GONE : View.VISIBLE);
        floatingView.setOnClickListener(form == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppController.getFunctionRouter().gotoChatRoom((Activity) v.getContext(), form);
            }
        });
    }
}
