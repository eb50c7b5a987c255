/*
 * Shows the messages tab: a list of IM conversations read from EMClient, a system-message line
 * updated by a local broadcast, and a notice count set from outside through updateUnreadNum.
 * onCreateView builds the list, registers the receiver and loads the conversations; onResume loads
 * them again so unread badges stay current; onDestroyView unregisters the receiver. The
 * conversations field is the one list that both the click handler and the inner adapter read, so
 * refreshData rewrites it in place.
 */
package com.app.yuewangame.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.CoreActivity;
import com.app.form.MessageChatForm;
import com.app.fragment.BaseFragment;
import com.app.model.protocol.bean.SystemUserB;
import com.app.yuewangame.ChatActivity;
import com.hiyuyin.main.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.ArrayList;
import java.util.List;

/** The messages tab: the system's last message, the server's unread notices and the IM conversations. */
public class ConversationFragment extends BaseFragment {
    /**
     * Passed to ConversationAdapter as its backing list, so it must be changed in place; assigning
     * a new list would leave the adapter showing the old one.
     */
    private final List<EMConversation> conversations = new ArrayList<>();
    private ConversationAdapter adapter;
    private TextView noticeText;
    /**
     * Handles the "refresh.conver" local broadcast, whose EXTRA_PARAM carries a SystemUserB with
     * the latest system description and time.
     */
    private final BroadcastReceiver systemReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SystemUserB system = (SystemUserB) intent.getSerializableExtra(CoreActivity.EXTRA_PARAM);
            ((TextView) findView(R.id.txt_system_content)).setText(system.getDescription());
            ((TextView) findView(R.id.txt_system_time)).setText(system.getLast_message_time());
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_conversation, container, false);
        setRootView(view);
        noticeText = (TextView) view.findViewById(R.id.txt_notice_num);
        adapter = new ConversationAdapter(getContext());
        ListView list = (ListView) view.findViewById(R.id.lv_conversations);
        // While conversations is empty, the list hides itself and shows txt_no_conversation
        // instead.
        list.setEmptyView(view.findViewById(R.id.txt_no_conversation));
        list.setAdapter(adapter);
        list.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View v, int position, long id) {
                // The position indexes the same list the adapter shows, so the tapped row and the
                // conversation match as long as the ListView has no header.
                EMConversation conversation = conversations.get(position);
                // Marked read before leaving, so when the tab resumes, refreshData rebuilds this
                // row with 0 unread and its badge hidden.
                conversation.markAllMessagesAsRead();
                MessageChatForm form = new MessageChatForm();
                // The conversation id is used as the chat partner's user id.
                form.toUserId = conversation.conversationId();
                goTo(ChatActivity.class, form);
            }
        });
        // Registered here and unregistered in onDestroyView, so the receiver only touches views
        // while they exist.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(systemReceiver, new IntentFilter("refresh.conver"));
        // The adapter was set just above, so this call really loads the list.
        refreshData();
        return view;
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(systemReceiver);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the tab, picking up newly arrived messages and any reads made
        // in ChatActivity.
        refreshData();
    }

    /** The conversations again, as IM holds them. */
    public void refreshData() {
        // adapter is null until onCreateView has run, so an earlier call is ignored.
        if (adapter != null) {
            conversations.clear();
            // The client keeps conversations in a map; its values are copied in the map's order,
            // with no sorting by time.
            conversations.addAll(EMClient.getInstance().chatManager().getAllConversations().values());
            adapter.notifyDataSetChanged();
        }
    }

    /** The unread notices the server counts. */
    public void updateUnreadNum(int num) {
        // Before the view exists noticeText is null, and the number is dropped rather than kept
        // for later.
        if (noticeText != null) {
            noticeText.setText(getString(R.string.txt_notice_num, num));
        }
    }

    private class ConversationAdapter extends ArrayAdapter<EMConversation> {

        ConversationAdapter(Context context) {
            // Uses the fragment's conversations list, so refreshData's clear, addAll and
            // notifyDataSetChanged are what update the rows.
            super(context, R.layout.item_conversation, conversations);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_conversation, parent, false);
            }
            EMConversation conversation = getItem(position);
            // With no last message the name is the conversation id; otherwise it is the message's
            // "chat_from_nick_name" attribute, which also falls back to the id.
            EMMessage last = conversation.getLastMessage();
            ((TextView) view.findViewById(R.id.txt_conversation_name)).setText(
                    last == null ? conversation.conversationId() : last.getStringAttribute("chat_from_nick_name", conversation.conversationId()));
            ((TextView) view.findViewById(R.id.txt_conversation_content)).setText(
                    last != null && last.getBody() instanceof EMTextMessageBody ? ((EMTextMessageBody) last.getBody()).getMessage() : "");
            // The badge shows only for a positive count, e.g. 3 shows "3" and 0 hides it.
            int unread = conversation.getUnreadMsgCount();
            TextView unreadText = (TextView) view.findViewById(R.id.txt_conversation_unread);
            unreadText.setText(String.valueOf(unread));
            unreadText.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            return view;
        }
    }
}
