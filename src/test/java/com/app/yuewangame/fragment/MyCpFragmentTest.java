/*
 * Checks the CP history page opened through the router. It loads a first page of ten rows, pages
 * onward by dragging at the bottom, and drops back to the first page by dragging at the top. It
 * also covers the empty view for a user with no history and the help link to the guide page. Rows
 * are built from the adapter with no recycled view, so each check reads current data.
 */
package com.app.yuewangame.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.FragmentHostActivity;
import com.app.activity.WebViewActivity;
import com.app.controller.AppController;
import com.app.test.ServerTestBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hiyuyin.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import android.webkit.WebView;

@RunWith(RobolectricTestRunner.class)
public class MyCpFragmentTest extends ServerTestBase {

    private FragmentHostActivity openMyCp(String token) {
        signIn(token);
        AppController.getFunctionRouter().openWeex("app://MyCpFragment");
        return start(FragmentHostActivity.class, nextStartedActivity());
    }

    @Test
    public void showsTheUsersCpHistoriesAndPagesBothWays() {
        FragmentHostActivity activity = openMyCp("token-1");
        PullToRefreshListView pull = activity.findViewById(R.id.prl_my_cp);
        final ListView list = pull.getRefreshableView();
        // Ten rows mean the first page has loaded; the loading view and the empty view must both
        // be hidden by then.
        waitFor(() -> list.getAdapter().getCount() == 10);
        assertEquals(View.GONE, activity.findViewById(R.id.rl_no_cp).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_gif_loading).getVisibility());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("阿星", ((TextView) first.findViewById(R.id.txt_cp_name)).getText().toString());
        assertEquals("2026-01-01 ~ 2026-01-20", ((TextView) first.findViewById(R.id.txt_cp_time)).getText().toString());

        // Scrolling to the last row first lets the upward drag pull up to load more. The count
        // then grows to twelve, and the last entry's period ends in the open-ended text.
        list.setSelection(9);
        waitFor(() -> list.getLastVisiblePosition() == 9);
        drag(pull, -200);
        waitFor(() -> list.getAdapter().getCount() == 12);
        View last = list.getAdapter().getView(11, null, list);
        assertEquals("2026-12-01 ~ 至今", ((TextView) last.findViewById(R.id.txt_cp_time)).getText().toString());

        list.setSelection(0);
        waitFor(() -> list.getFirstVisiblePosition() == 0);
        // Dragging down from the top refreshes, which reloads only the first page and brings the
        // count back to ten.
        drag(pull, 200);
        waitFor(() -> list.getAdapter().getCount() == 10);
    }

    @Test
    public void aUserWithNoneSeesTheEmptyView() {
        FragmentHostActivity activity = openMyCp("token-3");
        waitFor(() -> activity.findViewById(R.id.rl_no_cp).getVisibility() == View.VISIBLE);
        assertEquals(0, ((PullToRefreshListView) activity.findViewById(R.id.prl_my_cp)).getRefreshableView().getCount());
    }

    @Test
    public void theHelpTextOpensTheGuidePage() {
        FragmentHostActivity activity = openMyCp("token-1");
        activity.findViewById(R.id.txt_cp_help).performClick();
        WebViewActivity page = start(WebViewActivity.class, nextStartedActivity());
        // Only the end of the last loaded URL is checked, so the test holds whatever host and port
        // the test server uses.
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/m/cp_histories/guide"));
    }
}
