/*
 * Exercises the profile screen against the in-process server that ServerTestBase starts fresh
 * before each test, so follows, notes, coins and blacklists changed here never carry into the next
 * test. Each test signs in by token through launchHome, opens a profile either from the intent the
 * home screen recorded or from an explicit intent carrying a UserForm, and then clicks views,
 * popups and dialogs. It checks both what the screen shows and what the server reports afterwards
 * through api(), which sends the same stored token. A check placed right after a click with no
 * waitFor relies on the intent, popup or toast being recorded synchronously; anything that follows
 * a server answer is polled.
 */
package com.app.yuewangame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.app.form.CallInfoForm;
import com.app.form.UserForm;
import com.app.model.FRuntimeData;
import com.app.test.ServerTestBase;
import com.app.util.PrefsManager;
import com.hiyuyin.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric records started intents, popups, dialogs and toasts in its shadows, and the helpers
 * below read them back from there.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest extends ServerTestBase {

    /** The profile of the user, opened as other screens open it, once it has loaded. */
    private static DetailsActivity profile(String token, int userId) {
        // launchHome comes first because it writes the server URLs and the token into the prefs
        // the profile request reads, and it gives the intent a real source activity.
        HomeActivity home = launchHome(token);
        UserForm form = new UserForm();
        form.user_id = userId;
        // start() idles the main looper only once, so the profile's server answer has usually not
        // arrived yet when it returns.
        DetailsActivity details = start(DetailsActivity.class, new Intent(home, DetailsActivity.class).putExtra("param", form));
        // The nickname stays empty until the profile answer has been applied, so waiting on it
        // lets callers read the other loaded fields directly.
        waitFor(() -> text(details, R.id.txt_details_nickname).length() > 0);
        return details;
    }

    /**
     * Casts to TextView, so an id that names another kind of view throws ClassCastException, and
     * an id absent from the root throws NullPointerException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(DetailsActivity details, int id) {
        // Searches the whole window from the decor view, so ids anywhere in the activity's content
        // are found.
        return text(details.getWindow().getDecorView(), id);
    }

    /**
     * Returns whichever popup was shown last in the application. Each call re-reads it, so after a
     * click inside one popup opens another, the next call returns the new one; the isShowing check
     * fails fast if the latest popup has already been dismissed.
     */
    private static View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    /** User 2 as the server shows them to the signed-in user. */
    private static JSONObject user2() {
        // Asks with whatever token the prefs hold now, i.e. as the user signed in on the screen.
        // Checked exceptions are wrapped because waitFor takes a BooleanSupplier, which cannot
        // throw them.
        try {
            return api("GET", "/api/users/detail?user_id=2");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void theOwnProfileShowsTheSignedInUser() {
        HomeActivity home = launchHome("token-1");
        // The click only records the intent; start() then builds the profile from that same
        // intent, so it receives exactly the extras the drawer entry sends.
        home.findViewById(R.id.layout_leftmenu_userinfo).performClick();
        DetailsActivity details = start(DetailsActivity.class, nextStartedActivity());
        // Waits on the gift wall and seat grid counts rather than on the nickname, so the count
        // assertions below cannot run before those lists have been filled.
        waitFor(() -> ((RecyclerView) details.findViewById(R.id.details_recyclerview)).getAdapter().getItemCount() == 1
                && ((GridView) details.findViewById(R.id.grid_details_seat)).getCount() == 2);
        assertEquals("小鹿", text(details, R.id.txt_details_nickname));
        assertEquals("ID:10001", text(details, R.id.txt_details_id));
        assertEquals("22", text(details, R.id.txt_details_sex));
        assertEquals("杭州", text(details, R.id.txt_details_city));
        assertEquals("白银", text(details, R.id.txt_details_level));
        assertEquals("35%", text(details, R.id.txt_level_beat));
        assertEquals("来聊天呀", text(details, R.id.txt_details_signature));
        assertEquals("2", text(details, R.id.txt_details_fans));
        assertEquals("星光家族", text(details, R.id.txt_details_jiazu));
        assertEquals("60", text(details, R.id.txt_details_shengji));
        assertEquals(View.VISIBLE, details.findViewById(R.id.vp_details).getVisibility());
        assertEquals(2, ((GridView) details.findViewById(R.id.grid_details_seat)).getCount());
        assertEquals(1, ((GridView) details.findViewById(R.id.grid_details_decorate)).getCount());
        assertEquals(1, ((GridView) details.findViewById(R.id.grid_details_medal)).getCount());

        // nextScreen() consumes the recorded intent, so each later nextScreen() or
        // nextStartedActivity() call sees only what the following click started.
        details.findViewById(R.id.img_details_edit).performClick();
        assertEquals("EditProfileActivity", nextScreen());
        details.findViewById(R.id.img_details_grade).performClick();
        assertEquals("白银", text(popup(), R.id.txt_pop_grade_name));
        details.findViewById(R.id.txt_details_id).performClick();
        // Clicking the ID copies it without the "ID:" prefix that the label shows.
        assertEquals("10001", ((ClipboardManager) details.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
    }

    @Test
    public void anotherUserCanBeUnfollowedFollowedBlackedNotedAndUnfriended() {
        DetailsActivity details = profile("token-1", 2);
        assertEquals("阿星", text(details, R.id.txt_details_nickname));
        assertEquals("1", text(details, R.id.txt_details_fans));
        assertEquals(View.VISIBLE, details.findViewById(R.id.layout_message).getVisibility());

        // Unfollowing needs two steps, the more-menu entry and then the confirm button of its
        // dialog, whereas following back a few lines below is a single click.
        details.findViewById(R.id.img_details_gengduo).performClick();
        popup().findViewById(R.id.layout_pop_attention).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pop_define).performClick();
        // The fan count drops from 1 to 0 once the server has answered; the api check then
        // confirms the change was stored and not only shown.
        waitFor(() -> "0".equals(text(details, R.id.txt_details_fans)));
        assertEquals(0, user2().getIntValue("followed_num"));
        details.findViewById(R.id.txt_details_follow).performClick();
        waitFor(() -> "1".equals(text(details, R.id.txt_details_fans)));
        assertEquals(1, user2().getIntValue("followed_num"));

        details.findViewById(R.id.img_details_gengduo).performClick();
        popup().findViewById(R.id.layout_pop_defriend).performClick();
        // The screen gives nothing to wait on here, so the loop polls the server until it reports
        // user 2 as blacked.
        waitFor(() -> user2().getBooleanValue("is_blacked"));

        details.findViewById(R.id.img_details_gengduo).performClick();
        popup().findViewById(R.id.layout_pop_change).performClick();
        ((TextView) details.findViewById(R.id.txt_details_nickname)).setText(""); // set again when the profile has reloaded
        // Confirming with the input left empty clears the note. The nickname that was emptied
        // above reappears only after the reload, so waiting on it proves the reload happened.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        waitFor(() -> "".equals(user2().getString("friend_note")));
        waitFor(() -> "阿星".equals(text(details, R.id.txt_details_nickname)));
        details.findViewById(R.id.img_details_gengduo).performClick();
        popup().findViewById(R.id.layout_pop_change).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_dialog_input)).setText("星星");
        // Once the note is saved, the nickname field shows the note and txt_name_notes shows the
        // real nickname, as the next two lines check.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        waitFor(() -> "星星".equals(text(details, R.id.txt_details_nickname)));
        assertEquals("阿星", text(details, R.id.txt_name_notes));

        details.findViewById(R.id.img_details_gengduo).performClick();
        popup().findViewById(R.id.layout_pop_delete_frids).performClick();
        // After the friend is deleted, the add-friend layout becomes visible again and the server
        // no longer reports a friendship.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pop_define).performClick();
        waitFor(() -> details.findViewById(R.id.layout_frids).getVisibility() == View.VISIBLE);
        assertFalse(user2().getBooleanValue("is_friend"));
    }

    @Test
    public void theActionsOpenTheirScreensAndPages() {
        DetailsActivity details = profile("token-1", 2);
        details.findViewById(R.id.layout_say_hello).performClick();
        assertEquals("ChatActivity", nextScreen());
        details.findViewById(R.id.layout_message).performClick();
        assertEquals("ChatActivity", nextScreen());
        details.findViewById(R.id.layout_frids).performClick();
        assertEquals("AddFriendActivity", nextScreen());
        details.findViewById(R.id.img_details_gengduo).performClick();
        popup().findViewById(R.id.layout_pop_report).performClick();
        // The port is chosen freely when the server starts, hence \d+; the complaint page URL
        // carries the reported user's id and the signed-in token.
        assertTrue(nextScreen().matches("WebViewActivity http://localhost:\\d+/m/complaints\\?user_id=2&token=token-1"));

        // With a current room set, the call is refused with a toast. The id is put back to 0
        // before the second click so the call goes through; FRuntimeData is a singleton, so the
        // value would otherwise stay set.
        FRuntimeData.getInstance().setCurrentRoomId(1);
        details.findViewById(R.id.layout_call).performClick();
        assertEquals(details.getString(R.string.text_unable_call_msg), ShadowToast.getTextOfLatestToast());
        FRuntimeData.getInstance().setCurrentRoomId(0);
        details.findViewById(R.id.layout_call).performClick();
        // peekNextStartedActivity does not consume the intent, so nextStartedActivity on the next
        // line still returns the call screen's intent.
        waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        CallInfoForm call = (CallInfoForm) nextStartedActivity().getSerializableExtra("param");
        // Checks the channel name the server returned for a call from user 1 to user 2.
        assertEquals("call_1_2", call.chanle_name);

        details.findViewById(R.id.layout_home).performClick();
        // Polled, because for user 2 the home action finishes the profile only after its work on
        // the main looper has run.
        waitFor(details::isFinishing);
    }

    @Test
    public void aProfileThatFailedToLoadStillCloses() {
        HomeActivity home = launchHome("token-1");
        // The token is replaced after launch, so the profile request is refused and the screen
        // never loads; the empty UserForm keeps its default user_id.
        PrefsManager.getInstance().putString(PrefsManager.KEY_TOKEN, "signed-out");
        DetailsActivity details = start(DetailsActivity.class, new Intent(home, DetailsActivity.class).putExtra("param", new UserForm()));
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // The close button must still finish the screen even though no profile data ever arrived.
        details.findViewById(R.id.img_details_finish).performClick();
        assertTrue(details.isFinishing());
    }

    @Test
    public void aUserInNoRoomIsSaidSo() {
        DetailsActivity details = profile("token-1", 3);
        details.findViewById(R.id.layout_home).performClick();
        // User 3 is in no room, so the home action ends in a toast instead of a started screen.
        waitFor(() -> "用户不在房间".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void giftsAreGivenAgainstTheCoinsAndTooFewCoinsShowThePayDialog() {
        DetailsActivity details = profile("token-1", 2);
        RecyclerView wall = details.findViewById(R.id.details_recyclerview);
        details.findViewById(R.id.rbtn_gift).performClick();
        // Waiting for the holder at position 1 means the gift tab's list has been laid out;
        // position 0 is the entry that opens the gift store and position 1 the first gift.
        waitFor(() -> wall.findViewHolderForAdapterPosition(1) != null);
        wall.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("GiftStoreActivity", nextScreen());
        wall.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("玫瑰", text(popup(), R.id.txt_pop_gift_name));
        // Giving is confirmed from the gift popup, and the payment is then checked on the server
        // rather than on the screen.
        popup().findViewById(R.id.txt_pop_grade_more).performClick();
        waitFor(DetailsActivityTest::paid10Coins);

        // launchHome overwrites the stored token, so from here on both the screen and api() act as
        // user 3, whose coins are too few for the gift.
        DetailsActivity poor = profile("token-3", 2);
        RecyclerView poorWall = poor.findViewById(R.id.details_recyclerview);
        poor.findViewById(R.id.rbtn_gift).performClick();
        waitFor(() -> poorWall.findViewHolderForAdapterPosition(1) != null);
        poorWall.findViewHolderForAdapterPosition(1).itemView.performClick();
        popup().findViewById(R.id.txt_pop_grade_more).performClick();
        // The dialog may exist before its message view does; the null check keeps the poll from
        // throwing before the text can be compared.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txt_dialog_message) != null
                && "余额不足，去充值吗？".equals(text(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.txt_dialog_message)));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        // Confirming the dialog opens the pay page with the poorer user's token.
        assertTrue(nextScreen().matches("WebViewActivity http://localhost:\\d+/m/pay\\?token=token-3"));
    }

    /**
     * Polled by waitFor: reads the signed-in user's balance and compares it with 490, the balance
     * this test expects once the gift has been paid. Exceptions are wrapped as in user2().
     */
    private static boolean paid10Coins() {
        try {
            return api("GET", "/api/users/detail").getIntValue("coins") == 490;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void itemsAlbumsMoreLinksAndSharingWork() {
        DetailsActivity details = profile("token-1", 2);
        GridView cars = details.findViewById(R.id.grid_details_seat);
        // A car opens the mall with clic_mall 2 and an ornament with clic_mall 1, so the value
        // tells the two entry points apart.
        cars.performItemClick(null, 0, 0);
        assertEquals(2, ((UserForm) nextStartedActivity().getSerializableExtra("param")).clic_mall);
        GridView ornaments = details.findViewById(R.id.grid_details_decorate);
        // Ornaments are checked only after waiting for their count, because the grid is filled
        // only when its answer has arrived.
        waitFor(() -> ornaments.getCount() == 2);
        ornaments.performItemClick(null, 0, 0);
        assertEquals(1, ((UserForm) nextStartedActivity().getSerializableExtra("param")).clic_mall);
        // Each row pairs a "more" link's view id with the clic_more value it must pass, from 1 to
        // 4; every click consumes its own intent inside the loop.
        for (int[] more : new int[][]{{R.id.tv_decorate_more, 1}, {R.id.tv_shop_more, 2}, {R.id.tv_gift_more, 3}, {R.id.tv_medal_more, 4}}) {
            details.findViewById(more[0]).performClick();
            assertEquals(more[1], ((UserForm) nextStartedActivity().getSerializableExtra("param")).clic_more);
        }
        // The photo grid is the pager's first child.
        GridView photos = (GridView) ((android.support.v4.view.ViewPager) details.findViewById(R.id.vp_details)).getChildAt(0);
        photos.performItemClick(null, 0, 0);
        Intent preview = nextStartedActivity();
        assertEquals("com.app.imagePicker.ui.ImagePreviewYLActivity", preview.getComponent().getClassName());
        // The default of -1 makes a missing extra fail instead of passing as position 0.
        assertEquals(0, preview.getIntExtra("selected_image_position", -1));

        details.findViewById(R.id.img_details_grade).performClick();
        popup().findViewById(R.id.txt_pop_grade_share).performClick();
        popup().findViewById(R.id.tv_wechat).performClick();
        // Sharing ends with a toast whose text is empty, and the test pins that exact text.
        assertEquals("", ShadowToast.getTextOfLatestToast());
    }
}
