/*
 * Covers the home screen: the drawer's user summary, the bottom tabs and their fragments, the room
 * lists on the home tab with paging and timed refresh, room creation from the top-right button,
 * and the mine tab's menu. Each test signs in through launchHome, which waits for the username so
 * the user has loaded, and reads screens through the shadows and the in-process server. Two tests
 * restart the server partway with serve(), and the following launchHome stores the new port, so
 * the requests after it reach the new server.
 */
package com.app.yuewangame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.TransitionDrawable;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.controller.ResultCallback;
import com.app.controller.manager.RoomManager;
import com.app.model.protocol.CommomsResultP;
import com.app.model.protocol.RoomIdP;
import com.app.test.ServerTestBase;
import com.app.yuewangame.fragment.ConversationFragment;
import com.app.fragment.BaseFragment;
import com.app.yuewangame.fragment.HomeRoomFragment;
import com.app.yuewangame.fragment.HotRoomFragment;
import com.app.yuewangame.fragment.MineFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hiyuyin.main.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends ServerTestBase {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void startsOnTheHomeTabWithTheSignedInUserInTheDrawer() {
        // The values come from the seeded user behind token-1; token-4 is a user whose room state
        // switches the room icon to its other drawable.
        HomeActivity home = launchHome("token-1");
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("HomeRoomFragment").isVisible());
        assertEquals("小鹿", text(home.getWindow().getDecorView(), R.id.tv_username));
        assertEquals("10001", text(home.getWindow().getDecorView(), R.id.tv_user_account));
        assertEquals("1", text(home.getWindow().getDecorView(), R.id.tv_follow_num));
        assertEquals("2", text(home.getWindow().getDecorView(), R.id.tv_fans_num));
        ImageView roomIcon = home.findViewById(R.id.icon_right_edit);
        assertEquals(R.drawable.img_home_room_false, shadowOf(roomIcon.getDrawable()).getCreatedFromResId());

        HomeActivity inRoom = launchHome("token-4");
        roomIcon = inRoom.findViewById(R.id.icon_right_edit);
        assertEquals(R.drawable.img_home_room_true, shadowOf(roomIcon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void tabsSwitchOnceEachAndClearTheirDotAndBackTwiceExits() {
        HomeActivity home = launchHome("token-1");
        // An anonymous CommomsResultP posted on the EventBus stands in for an unread count of 2,
        // which must make the message dot visible.
        EventBus.getDefault().post(new CommomsResultP() {
            @Override
            public int getUnread_num() {
                return 2;
            }
        });
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_message_tip).getVisibility());
        home.findViewById(R.id.view_message).performClick();
        // Opening the messages tab hides the dot as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.tv_message_tip).getVisibility());
        ConversationFragment messages = (ConversationFragment) home.getSupportFragmentManager().findFragmentByTag("ConversationFragment");
        // The same fragment instance is shown again after switching away, so tabs are created once
        // and then only hidden and shown; the count of 3 BaseFragments after visiting every tab
        // confirms no duplicates.
        assertTrue(messages.isVisible());
        home.findViewById(R.id.view_found).performClick();
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("MineFragment") instanceof MineFragment);
        assertFalse(messages.isVisible());
        home.findViewById(R.id.view_message).performClick();
        assertTrue(messages.isVisible());
        assertEquals(3, home.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof BaseFragment).count());

        // The first back press only shows the exit hint toast; the second, made before any time
        // passes, finishes the activity.
        home.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void theAvatarOfTheRoomListsOpensTheDrawerAndItsEntriesOpenTheirPages() {
        HomeActivity home = launchHome("token-1");
        HomeRoomFragment rooms = (HomeRoomFragment) home.getSupportFragmentManager().findFragmentByTag("HomeRoomFragment");
        // The room lists are child fragments of HomeRoomFragment, so they are found through its
        // child fragment manager and not the activity's.
        View hotRooms = rooms.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof HotRoomFragment).findFirst().get().getView();
        DrawerLayout drawer = home.findViewById(R.id.mdrawlayout);
        hotRooms.findViewById(R.id.iv_jokes_avatar).performClick();
        // Polled, because the drawer opens through a scroll animation that has to be advanced.
        waitFor(() -> {
            drawer.computeScroll(); // what drawing the screen would do: the drawer slides in
            return drawer.isDrawerOpen(Gravity.START);
        });

        home.findViewById(R.id.layout_leftmenu_userinfo).performClick();
        assertEquals("DetailsActivity", nextScreen());
        home.findViewById(R.id.layout_leftmenu_rank).performClick();
        assertEquals("RankListActivity", nextScreen());
        home.findViewById(R.id.layout_leftmenu_useraccount).performClick();
        // The port is chosen freely when the server starts, hence \d+ in the expected URL.
        assertTrue(nextScreen().matches("WebViewActivity http://localhost:\\d+/m/users/account\\?token=token-1"));
        home.findViewById(R.id.layout_talent_certification).performClick();
        assertTrue(nextScreen().matches("WebViewActivity http://localhost:\\d+/m/talent_auth_histories\\?token=token-1"));
        home.findViewById(R.id.layout_leftmenu_decorate).performClick();
        assertEquals("MyDecorationsActivity", nextScreen());
    }

    @Test
    public void theRecommendTabListsFollowedAndRecommendedRoomsAndFollowsARoom() throws Exception {
        HomeActivity home = launchHome("token-1");
        GridView followed = home.findViewById(R.id.gv_view_followed);
        GridView recommended = home.findViewById(R.id.gv_view_recommend);
        waitFor(() -> followed.getCount() == 1 && recommended.getCount() == 2);
        // getView with no view to reuse builds a detached cell; its follow click still reaches the
        // server, and the background then changes to the followed drawable.
        View cell = recommended.getAdapter().getView(0, null, recommended);
        assertEquals("深夜电台", text(cell, R.id.tv_room_name));
        cell.findViewById(R.id.ll_follow_btn).performClick();
        waitFor(() -> shadowOf(cell.findViewById(R.id.ll_follow_btn).getBackground()).getCreatedFromResId() == R.drawable.img_follow_add);

        followed.getAdapter().getView(0, null, followed).findViewById(R.id.iv_back).performClick();
        // The voice room starts only after a server answer, so the intent is peeked, not consumed,
        // until it appears.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals("VioceRoomActivity", nextScreen());

        PullToRefreshScrollView scroll = home.findViewById(R.id.psv_refresh);
        // Scrolling to the bottom and dragging upward asks for the next page; the seed has none,
        // so the no-more toast appears.
        scroll.getRefreshableView().scrollTo(0, 10000);
        drag(scroll, -300);
        waitFor(() -> "没有更多了哦!".equals(ShadowToast.getTextOfLatestToast()));

        // Adds rooms 4 to 13 as hot rooms and makes user 1 follow rooms 2 to 13. Together with the
        // follow already seeded, that is 13 followed rooms, which the home tab shows as 10 and
        // then 13 after one more page.
        serve(text -> {
            JSONObject seed = JSON.parseObject(text);
            for (int id = 2; id <= 13; id++) { // every room followed: a second page and none to recommend
                if (id > 3) {
                    seed.getJSONArray("rooms").add(JSON.parseObject("{\"id\":" + id + ",\"type\":\"hot\"}"));
                }
                seed.getJSONArray("room_follows").add(JSON.parseObject("{\"user_id\":1,\"other_id\":" + id + "}"));
            }
            return seed.toJSONString();
        });
        HomeActivity again = launchHome("token-1");
        GridView followedAll = again.findViewById(R.id.gv_view_followed);
        waitFor(() -> followedAll.getCount() == 10);
        // Waits until the first visible cell's picture has loaded, which the check sees as a
        // TransitionDrawable on its image view.
        waitFor(() -> followedAll.getChildCount() > 0 && ((ImageView) followedAll.getChildAt(0).findViewById(R.id.iv_back)).getDrawable() instanceof TransitionDrawable);
        View loaded = followedAll.getChildAt(0);
        followedAll.getAdapter().getView(3, loaded, followedAll); // the cell of room 1 again, for a room without a picture
        // Reusing a cell that already shows a picture for a room without one must reset it to the
        // default image instead of keeping the old picture.
        assertEquals(R.drawable.img_default_photo, shadowOf(((ImageView) loaded.findViewById(R.id.iv_back)).getDrawable()).getCreatedFromResId());
        PullToRefreshScrollView scrollAll = again.findViewById(R.id.psv_refresh);
        scrollAll.getRefreshableView().scrollTo(0, 10000);
        drag(scrollAll, -300);
        waitFor(() -> followedAll.getCount() == 13);
    }

    @Test
    public void theNewTabListsNewRoomsAndRefreshesWhenShownAgainAfterTwoMinutes() {
        HomeActivity home = launchHome("token-1");
        android.support.v4.view.ViewPager pager = home.findViewById(R.id.view_pager_yougeng);
        // Page 2 of the pager is the new-room list, the third child fragment of HomeRoomFragment.
        pager.setCurrentItem(2);
        HomeRoomFragment rooms = (HomeRoomFragment) home.getSupportFragmentManager().findFragmentByTag("HomeRoomFragment");
        ListView newRooms = ((PullToRefreshListView) rooms.getChildFragmentManager().getFragments().get(2).getView()
                .findViewById(R.id.prl_jokes)).getRefreshableView();
        waitFor(() -> newRooms.getCount() == 2);
        pager.setCurrentItem(1);
        // A room created while the list is off screen must not appear when the page is shown again
        // a second later, but must appear after three minutes have passed on the main looper.
        RoomManager.getInstance().createRoom(Collections.singletonList("聊天"), new ResultCallback<RoomIdP>());
        pager.setCurrentItem(2);
        idle(Duration.ofSeconds(1));
        assertEquals(2, newRooms.getCount());
        pager.setCurrentItem(1);
        idle(Duration.ofMinutes(3));
        pager.setCurrentItem(2);
        waitFor(() -> newRooms.getCount() == 3);
    }

    @Test
    public void theRoomButtonCreatesARoomFromTheChosenTagAndEntersIt() throws Exception {
        HomeActivity home = launchHome("token-1");
        home.findViewById(R.id.icon_right_edit).performClick();
        // Item 1 of the tag dialog is the tag the new room is created with; entering it starts the
        // voice room once the server has answered.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals("VioceRoomActivity", nextScreen());

        // Restarting the server drops the room created above, so user 1 can create one again;
        // clearing the cached user detail checks that creation still works without it.
        serve("stubs/seed.json");
        HomeActivity noDetail = launchHome("token-1");
        RoomManager.getInstance().saveUserDetail(null);
        noDetail.findViewById(R.id.icon_right_edit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        waitFor(() -> shadowOf(noDetail).peekNextStartedActivity() != null);
        assertEquals("VioceRoomActivity", nextScreen());
    }

    @Test
    public void theMineTabShowsTheUserAndTheServersMenuAndOpensEachPage() {
        HomeActivity home = launchHome("token-1");
        home.findViewById(R.id.view_found).performClick();
        View mine = home.getSupportFragmentManager().findFragmentByTag("MineFragment").getView();
        assertEquals("小鹿", text(mine, R.id.tv_name));
        assertEquals("ID:10001", text(mine, R.id.tv_id));
        ListView menu = mine.findViewById(R.id.lst_view_menu);
        // The menu comes from the server, so its adapter exists only after that answer; the seed
        // gives 7 entries, with row 5 opening a fragment host.
        waitFor(() -> menu.getAdapter() != null);
        assertEquals(7, menu.getAdapter().getCount());
        View item = menu.getAdapter().getView(5, null, menu);
        assertEquals("我的CP", text(item, R.id.item_menu_txt));
        item.performClick();
        assertEquals("FragmentHostActivity MyCpFragment", nextScreen());
        menu.getAdapter().getView(6, item, menu).performClick(); // the row again, for an item without a page
        // Row 6 has no page to open, so clicking it records no started activity.
        assertNull(nextStartedActivity());
        mine.findViewById(R.id.tv_mine_account).performClick();
        assertTrue(nextScreen().matches("WebViewActivity http://localhost:\\d+/m/users/account\\?token=token-1"));
        mine.findViewById(R.id.ll_make_money).performClick();
        assertTrue(nextScreen().matches("WebViewActivity http://localhost:\\d+/m/users/works\\?token=token-1"));
        mine.findViewById(R.id.ll_dress_up).performClick();
        assertEquals("MyDecorationsActivity", nextScreen());
        mine.findViewById(R.id.iv_mine_setting).performClick();
        assertEquals("SettingActivity", nextScreen());
        mine.findViewById(R.id.img_mine_photo).performClick();
        // The avatar opens the signed-in user's profile.
        assertEquals("DetailsActivity", nextScreen());
    }
}
