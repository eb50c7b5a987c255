/*
 * Adds to the base screen helpers for the title bar in its layout, a left image button and a
 * centre title, and one message notice laid over the top of the content view. showMessage first
 * removes any earlier notice, so at most one is shown. Tapping a notice removes it and opens
 * ChatActivity with a MessageChatForm built from the notice's sender, title and icon.
 */
package com.app.activity;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.form.MessageChatForm;
import com.app.model.protocol.bean.NotifiesItemB;
import com.app.presenter.ImageLoader;
import com.app.yuewangame.ChatActivity;
import com.hiyuyin.main.R;

/** A screen with the app's title bar (layout_title) and in-app notices of messages. */
public class YWBaseActivity extends CoreActivity {
    /**
     * The notice now on screen, or null when none is shown.
     */
    private View messageNotice;

    /**
     * Finds the view in the screen's own layout, so it must be called after setContentView.
     */
    public void setLeftPic(int resId, View.OnClickListener listener) {
        ImageView left = (ImageView) findViewById(R.id.iv_top_left);
        left.setImageResource(resId);
        left.setVisibility(View.VISIBLE);
        left.setOnClickListener(listener);
    }

    /**
     * An overload taking String: calls with a String, as in WebViewActivity's onReceivedTitle, set
     * the title bar's centre text rather than the window title.
     */
    public void setTitle(String title) {
        ((TextView) findViewById(R.id.txt_top_center)).setText(title);
    }

    /** Shows a notice of a message at the top of the screen; tapping it opens the chat with its sender. */
    public void showMessage(final NotifiesItemB item) {
        // Removing first keeps a single notice when messages arrive one after another.
        removeMessage();
        messageNotice = LayoutInflater.from(this).inflate(R.layout.layout_message_notice, null);
        ((TextView) messageNotice.findViewById(R.id.txt_notice_title)).setText(item.getTitle());
        new ImageLoader(R.drawable.avatar_default_round).displayImage(item.getIcon_url(), (ImageView) messageNotice.findViewById(R.id.iv_notice_icon));
        messageNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeMessage();
                MessageChatForm form = new MessageChatForm();
                form.toUserId = item.getToUserId();
                form.toNickName = item.getTitle();
                form.toUserAvatar = item.getIcon_url();
                goTo(ChatActivity.class, form);
            }
        });
        ((ViewGroup) findViewById(android.R.id.content)).addView(messageNotice,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void removeMessage() {
        if (messageNotice != null) {
            ((ViewGroup) messageNotice.getParent()).removeView(messageNotice);
            // Cleared so a second call, or one from the tap after a newer notice, does nothing.
            messageNotice = null;
        }
    }
}
