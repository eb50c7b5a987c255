package com.app.yuewangame.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.FragmentHostActivity;
import com.app.controller.AppController;
import com.app.test.ServerTestBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hiyuyin.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class FollowListsTest extends ServerTestBase {

    /** The page of the app:// link, in its host screen, as the mine page's menu opens it. */
    private static FragmentHostActivity open(String token, String link) {
        signIn(token);
        AppController.getFunctionRouter().openWeex(link);
        return start(FragmentHostActivity.class, nextStartedActivity());
    }

    private static ListView list(FragmentHostActivity page, int id) {
        // Counts and rows come from the ListView inside the pull-to-refresh widget, not from the
        // widget itself.
        return ((PullToRefreshListView) page.findViewById(id)).getRefreshableView();
    }

    @Test
    public void theFollowListShowsTheFollowedUsersWhoseRoomIsEntered() {
        FragmentHostActivity page = open("token-1", "app://FollowFragment");
        ListView users = list(page, R.id.prl_follow);
        waitFor(() -> users.getCount() == 1);
        View user = users.getAdapter().getView(0, null, users);
        assertEquals("阿星", ((TextView) user.findViewById(R.id.txt_follow_name)).getText().toString());
        // Tapping a followed user's row enters that user's room.
        user.performClick();
        assertEquals("VioceRoomActivity", nextScreen());

        FragmentHostActivity none = open("token-3", "app://FollowFragment");
        waitFor(() -> none.findViewById(R.id.rl_nofollow).getVisibility() == View.VISIBLE);
    }

    @Test
    public void groupChatsShowTheStateAndApplyingJoinsOnTheServer() throws Exception {
        FragmentHostActivity page = open("token-1", "app://GroupApplyFragment");
        ListView groups = list(page, R.id.pullToRefreshListView);
        waitFor(() -> groups.getCount() == 2);
        // The join label's text colour marks the state: grey for a group the user is already in,
        // white for one still open to apply. After the second group is tapped, its label turns
        // grey and the server lists the user as a member.
        assertEquals(Color.GRAY, ((TextView) groups.getAdapter().getView(0, null, groups).findViewById(R.id.txt_add)).getCurrentTextColor());
        View other = groups.getAdapter().getView(1, null, groups);
        assertEquals(Color.WHITE, ((TextView) other.findViewById(R.id.txt_add)).getCurrentTextColor());
        other.performClick();
        waitFor(() -> ((TextView) groups.getAdapter().getView(1, null, groups).findViewById(R.id.txt_add)).getCurrentTextColor() == Color.GRAY);
        assertEquals(true, api("GET", "/api/group_chats").getJSONArray("group_chats").getJSONObject(1).getBooleanValue("is_member"));

        // The dotall regex lazily takes the group_chats array up to the first newline followed by
        // a space and a bracket, so the next page load has no groups and shows the empty view.
        serve(seed -> seed.replaceAll("(?s)\"group_chats\": \\[.*?\\n \\]", "\"group_chats\": []"));
        FragmentHostActivity none = open("token-1", "app://GroupApplyFragment");
        waitFor(() -> none.findViewById(R.id.rl_nofriend).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theMusicPageOpensWithItsRefreshableList() {
        FragmentHostActivity page = open("token-1", "app://UserMusicFragment");
        // Only checks that the page inflates its refreshable list.
        assertNotNull(page.findViewById(R.id.prl_search_music));
    }
}
