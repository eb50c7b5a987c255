/*
 * Checks how the home screen reacts to live events. These are signing in to the IM service on
 * launch, incoming IM messages and commands, server-pushed notices, local broadcasts, signalling
 * invites and messages, and signing out when home is destroyed. Events are injected straight into
 * the IM and signalling singletons or sent as local broadcasts. Their effects are read back from
 * home's views, the latest toast, runtime data and the next started activity. These singletons
 * outlive each activity, so some tests log out or set state first.
 */
package com.app.yuewangame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.app.controller.manager.RoomManager;
import com.app.form.CallInfoForm;
import com.app.form.MessageChatForm;
import com.app.form.UserForm;
import com.app.model.FRuntimeData;
import com.app.model.protocol.UserDetailP;
import com.app.test.ServerTestBase;
import com.app.util.LogUtil;
import com.app.chatRoom.VioceRoomActivity;
import com.hiyuyin.main.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.io.agoralib.AgoraHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeLiveEventsTest extends ServerTestBase {

    private static EMMessage message(String from, EMMessage.Type type) {
        // Builds a received message from the given sender. Command messages get a command body and
        // every other type a text body, so callers describe the event through attributes.
        EMMessage message = EMMessage.createReceiveMessage(type);
        message.setFrom(from);
        message.addBody(type == EMMessage.Type.CMD ? new EMCmdMessageBody("notice") : new EMTextMessageBody("你好"));
        return message;
    }

    /** The IM network delivers the messages to this device, in one batch. */
    private static void deliver(EMMessage... messages) {
        EMClient.getInstance().chatManager().deliverMessages(Arrays.asList(messages));
    }

    private static int visibility(HomeActivity home, int id) {
        return home.findViewById(id).getVisibility();
    }

    @Test
    public void signsInToImAndRegistersTheAccountWhenImHasNone() {
        // Logging out first makes the launch go through the full IM sign-in rather than reuse an
        // existing session.
        EMClient.getInstance().logout(true, null);
        launchHome("token-3");
        waitFor(() -> "登陆环信成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(EMClient.getInstance().isLoggedInBefore());
        // The IM account expected for token-3 is "3"; for token-2 it is "2" below.
        assertEquals("3", EMClient.getInstance().getCurrentUser());

        EMClient.getInstance().logout(true, null);
        // The flag is restored in finally so that a failing wait cannot leave later tests running
        // with debug off.
        LogUtil.DEBUG = false; // a release build registers too
        try {
            launchHome("token-2");
            waitFor(() -> "2".equals(EMClient.getInstance().getCurrentUser()));
        } finally {
            LogUtil.DEBUG = true;
        }
    }

    @Test
    public void imMessagesSetTheDotRefreshTheConversationsAndShowANotice() {
        HomeActivity home = launchHome("token-1");
        // Visiting the message tab once and returning home builds the conversation list while the
        // home tab stays in front.
        home.findViewById(R.id.view_message).performClick();
        home.findViewById(R.id.view_home).performClick();
        EMMessage group = message("5", EMMessage.Type.TXT);
        // A message carrying a group chat id must leave the message dot invisible, as the next
        // assertion expects.
        group.setAttribute("extra_group_chat_id", 9);
        deliver(group);
        assertEquals(View.INVISIBLE, visibility(home, R.id.tv_message_tip));

        EMMessage chat = message("2", EMMessage.Type.TXT);
        chat.setAttribute("chat_talent_invite_user_if_show", false);
        chat.setAttribute("chat_from_nick_name", "阿星");
        // Delivering the group message again together with a private one: the private one sets the
        // dot, and the list then counts two conversations. The notice title takes the nickname
        // from the message attribute.
        deliver(group, chat);
        assertEquals(View.VISIBLE, visibility(home, R.id.tv_message_tip));
        assertEquals(2, ((ListView) home.findViewById(R.id.lv_conversations)).getCount());
        assertEquals("阿星", ((TextView) home.findViewById(R.id.txt_notice_title)).getText().toString());

        MessageChatForm form = new MessageChatForm();
        form.toUserId = "2";
        // With a chat open to the sender, a further message from that user must raise no notice on
        // that screen.
        ChatActivity chatWithSender = start(ChatActivity.class, new Intent(home, ChatActivity.class).putExtra("param", form));
        deliver(chat);
        assertNull(chatWithSender.findViewById(R.id.txt_notice_title));
    }

    @Test
    public void aCommandMessageBecomesTheSystemEntryOfTheConversations() {
        HomeActivity home = launchHome("token-1");
        home.findViewById(R.id.view_message).performClick();
        EMMessage command = message("admin", EMMessage.Type.CMD);
        command.setAttribute("content", "你的房间审核通过了");
        command.setAttribute("created_at_text", "12:30");
        deliver(command);
        // Gives the command handling time on the main looper before the system entry's text and
        // time are read.
        idle(Duration.ofMillis(100));
        assertEquals("你的房间审核通过了", ((TextView) home.findViewById(R.id.txt_system_content)).getText().toString());
        assertEquals("12:30", ((TextView) home.findViewById(R.id.txt_system_time)).getText().toString());
    }

    @Test
    public void anUnreadNoticeTheServerPushesSetsTheDotAndTheCount() {
        HomeActivity home = launchHome("token-1");
        home.findViewById(R.id.view_message).performClick();
        home.findViewById(R.id.view_home).performClick();
        idle(Duration.ofSeconds(1));
        // One unread notice pushed by the server must both show the dot and put a count of one
        // into the notice heading; both are polled.
        server.notify(1);
        waitFor(() -> visibility(home, R.id.tv_message_tip) == View.VISIBLE);
        waitFor(() -> "通知（1条未读）".contentEquals(((TextView) home.findViewById(R.id.txt_notice_num)).getText()));
    }

    @Test
    public void broadcastsLeaveTheRoomEnterAnotherRefreshTheHeaderAndSignOut() {
        HomeActivity home = launchHome("token-1");
        Context context = RuntimeEnvironment.getApplication();
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(context);
        // Marks room 1 as current and joins its channel, so the finish broadcast has something to
        // leave; both must be cleared afterwards.
        FRuntimeData.getInstance().setCurrentRoomId(1);
        AgoraHelper.getInstance().joinChannel("room_1");
        broadcasts.sendBroadcast(new Intent("action.finish.liveroom"));
        idle(Duration.ofMillis(10));
        assertEquals(0, FRuntimeData.getInstance().getCurrentRoomId());
        assertNull(AgoraHelper.getInstance().getChannel());

        // A chat screen is opened so that the enter-room broadcast can be seen to finish it before
        // the room screen starts.
        ChatActivity chat = start(ChatActivity.class, new Intent(home, ChatActivity.class).putExtra("param", new MessageChatForm()));
        UserForm form = new UserForm();
        form.room_id = 3;
        com.app.controller.AppController.getFunctionRouter().sendEnterRoomBrodCast(form);
        idle(Duration.ofMillis(10));
        assertTrue(chat.isFinishing());
        assertEquals("VioceRoomActivity", nextScreen());

        // Profile data is saved into the room manager first; the edit-profile broadcast makes home
        // re-read the nickname and follow count into its header.
        RoomManager.getInstance().saveUserDetail(JSON.parseObject("{\"nickname\":\"新名字\",\"follow_num\":7}", UserDetailP.class, Feature.SupportNonPublicField));
        broadcasts.sendBroadcast(new Intent("editProflie"));
        idle(Duration.ofMillis(10));
        assertEquals("新名字", ((TextView) home.findViewById(R.id.tv_username)).getText().toString());
        assertEquals("7", ((TextView) home.findViewById(R.id.tv_follow_num)).getText().toString());

        // The sign-out broadcast must finish the home screen.
        broadcasts.sendBroadcast(new Intent("app login out"));
        idle(Duration.ofMillis(10));
        assertTrue(home.isFinishing());
    }

    @Test
    public void invitesOpenTheCallScreensUnlessThePhoneIsBusy() {
        HomeActivity home = launchHome("token-1");
        waitFor(() -> AgoraHelper.getInstance().isLoggedIn());
        // An invite whose JSON action is voice opens the room screen with a form marked incoming
        // that carries the caller and the channel name.
        AgoraHelper.getInstance().receiveInvite("call_2_1", "2", 0, "{\"action\":\"voice\"}");
        Intent voice = nextStartedActivity();
        CallInfoForm call = (CallInfoForm) voice.getSerializableExtra("param");
        assertEquals(VioceRoomActivity.class.getName(), voice.getComponent().getClassName());
        assertTrue(call.iscoming);
        assertEquals("2", call.account);
        assertEquals("call_2_1", call.chanle_name);

        String video = "{\"action\":\"video\",\"account\":\"2\",\"videoCallP\":{\"channel_name\":\"video_7\"}}";
        // A video invite without camera permission asks for it first. Denying it with request code
        // 1001 records the call as refused under channel:caller, here "video_7:2".
        AgoraHelper.getInstance().receiveInvite("video_7", "2", 1, video);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStartedActivity().getAction());
        home.onRequestPermissionsResult(1001, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(AgoraHelper.getInstance().getRefusedCalls().contains("video_7:2"));
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Once the camera is granted, the same invite goes to the video ready screen.
        AgoraHelper.getInstance().receiveInvite("video_7", "2", 1, video);
        assertEquals("VideoChatReadyActivity", nextScreen());

        // With the phone off hook, a new invite must start no activity at all.
        shadowOf((TelephonyManager) home.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        AgoraHelper.getInstance().receiveInvite("call_4_1", "4", 0, "{\"action\":\"voice\"}");
        assertNull(nextStartedActivity());
    }

    @Test
    public void aFriendRequestSetsTheHomeDotAndOtherMessagesAreIgnored() {
        HomeActivity home = launchHome("token-1");
        waitFor(() -> AgoraHelper.getInstance().isLoggedIn());
        home.findViewById(R.id.view_found).performClick();
        // Neither a plain string nor broken JSON sets the home dot; only a message whose action is
        // friend does.
        AgoraHelper.getInstance().receiveMessage("2", "recommend");
        AgoraHelper.getInstance().receiveMessage("2", "{not json");
        idle(Duration.ofMillis(100));
        assertEquals(View.INVISIBLE, visibility(home, R.id.tv_home_tip));
        AgoraHelper.getInstance().receiveMessage("2", "{\"action\":\"friend\"}");
        idle(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, visibility(home, R.id.tv_home_tip));
    }

    @Test
    public void closingTheHomeScreenSignsOutOfImAndTheSignalling() {
        // Signs in without launching home, so the test owns the controller and can drive home's
        // lifecycle by hand.
        signIn("token-1");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        waitFor(() -> EMClient.getInstance().isLoggedInBefore() && AgoraHelper.getInstance().isLoggedIn());
        Context context = RuntimeEnvironment.getApplication();
        // A second home built from the launcher intent plays the app icon tapped while the app
        // runs; marked as not the task root, it must finish itself.
        ActivityController<HomeActivity> iconTapped = Robolectric.buildActivity(HomeActivity.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        shadowOf(iconTapped.get()).setIsTaskRoot(false); // the app icon tapped while the app runs
        // Destroying that extra instance must keep both sessions. Only destroying the first home,
        // after pause and stop, logs out of IM and signalling.
        iconTapped.create().destroy();
        assertTrue(iconTapped.get().isFinishing());
        assertTrue(EMClient.getInstance().isLoggedInBefore() && AgoraHelper.getInstance().isLoggedIn());
        controller.pause().stop().destroy();
        assertFalse(EMClient.getInstance().isLoggedInBefore());
        assertFalse(AgoraHelper.getInstance().isLoggedIn());
    }
}
