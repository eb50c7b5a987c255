/*
 * Tests the friend and room search pages opened through the router. The cases are the
 * empty-keyword toast, searching by uid or name or tag, opening profiles and rooms from the
 * results, the empty results view, clearing the field, and the search history. search pauses over
 * a second before each query, so searches made one after another are spaced apart in real time.
 * Results are read through adapter rows built fresh at each check.
 */
package com.app.yuewangame.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends ServerTestBase {

    private static FragmentHostActivity open(String link) {
        signIn("token-1");
        AppController.getFunctionRouter().openWeex(link);
        return start(FragmentHostActivity.class, nextStartedActivity());
    }

    /** Types the keyword and taps search, a second after the last search as a person would. */
    private static void search(FragmentHostActivity page, String keyword) throws InterruptedException {
        // 1100 ms keeps just over a second between searches. Tapping a hot tag directly later
        // pauses the same way.
        Thread.sleep(1100);
        ((EditText) page.findViewById(R.id.edit_search_content)).setText(keyword);
        page.findViewById(R.id.txt_search).performClick();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void findsUsersByNameOrUidAndEntersTheirRoom() throws Exception {
        FragmentHostActivity page = open("app://FindFriendFragment");
        search(page, "");
        // An empty keyword gets only a toast.
        assertEquals("亲,输入的内容不能为空哟.", ShadowToast.getTextOfLatestToast());
        ListView users = ((PullToRefreshListView) page.findViewById(R.id.lst_view_room)).getRefreshableView();
        search(page, "10002");
        waitFor(() -> users.getCount() == 1);
        View user = users.getAdapter().getView(0, null, users);
        // A user row shows the nickname with the uid in parentheses.
        assertEquals("阿星(10002)", text(user, R.id.txt_user_name));
        assertEquals("唱歌的", text(user, R.id.txt_user_monologue));
        user.findViewById(R.id.img_avatar).performClick();
        assertEquals("DetailsActivity", nextScreen());
        user.findViewById(R.id.icon_house).performClick();
        // Entering a room starts its screen asynchronously, so the test waits for an intent before
        // reading it.
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals("VioceRoomActivity", nextScreen());

        search(page, "没有这个人");
        waitFor(() -> page.findViewById(R.id.txt_ufo).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.img_remove).performClick();
        // The cleared field is read from the window's decor view.
        assertEquals("", text(page.getWindow().getDecorView(), R.id.edit_search_content));
    }

    @Test
    public void findsRoomsByKeywordOrTagAndKeepsTheHistory() throws Exception {
        FragmentHostActivity page = open("app://FindRoomFragment");
        ViewGroup hot = page.findViewById(R.id.flow_layout_hotsearch);
        // The hot search tags come from the server; two are expected before searching.
        waitFor(() -> hot.getChildCount() == 2);
        ListView rooms = page.findViewById(R.id.lst_view_room);
        search(page, "电台");
        waitFor(() -> rooms.getCount() == 1);
        View room = rooms.getAdapter().getView(0, null, rooms);
        assertEquals("深夜电台", text(room, R.id.txt_room_name));
        // Tapping a locked room only shows a toast, while its avatar still opens the profile.
        room.performClick();
        waitFor(() -> "房间已上锁".equals(ShadowToast.getTextOfLatestToast()));
        room.findViewById(R.id.img_avatar).performClick();
        assertEquals("DetailsActivity", nextScreen());

        search(page, "木木");
        waitFor(() -> rooms.getCount() == 1 && "木木的小屋".equals(text(rooms.getAdapter().getView(0, null, rooms), R.id.txt_room_name)));
        rooms.getAdapter().getView(0, null, rooms).performClick();
        // Takes the room's started intent off the record. The history then lists the newer keyword
        // first and the older one second.
        waitFor(() -> nextStartedActivity() != null);
        ViewGroup history = page.findViewById(R.id.flow_layout_history);
        assertEquals("木木", ((TextView) history.getChildAt(0)).getText().toString());
        assertEquals("电台", ((TextView) history.getChildAt(1)).getText().toString());

        Thread.sleep(1100);
        // Tapping a hot tag runs a search with the tag's text.
        hot.getChildAt(0).performClick();
        waitFor(() -> rooms.getCount() == 1 && "星星点歌台".equals(text(rooms.getAdapter().getView(0, null, rooms), R.id.txt_room_name)));
        search(page, "没有这个房间");
        waitFor(() -> page.findViewById(R.id.tv_search_empty).getVisibility() == View.VISIBLE);
        // Deleting the history empties the flow layout and hides its section.
        page.findViewById(R.id.img_delete_history).performClick();
        assertEquals(0, history.getChildCount());
        assertTrue(page.findViewById(R.id.rl_history).getVisibility() != View.VISIBLE);
    }
}
