/*
 * Opens the screen that lists one kind of a user's items in full, chosen by clic_more (0 albums, 1
 * ornaments, 2 cars, 3 gifts and 4 medals in these tests), and checks the counts it loads and what
 * its clicks start. Every test goes through launchHome first, so the server URLs and the token are
 * stored before the list is requested. Counts are always waited for, because the lists fill from
 * server answers that arrive after start() returns.
 */
package com.app.yuewangame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.form.UserForm;
import com.app.test.ServerTestBase;
import com.hiyuyin.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailsMoreActivityTest extends ServerTestBase {

    /**
     * Unlike the profile helper in the detail tests, this waits for nothing after start(), so
     * callers must wait on the list they check.
     */
    private static DetailsMoreActivity more(String token, int userId, int clicMore) {
        HomeActivity home = launchHome(token);
        UserForm form = new UserForm();
        form.user_id = userId;
        form.clic_more = clicMore;
        return start(DetailsMoreActivity.class, new Intent(home, DetailsMoreActivity.class).putExtra("param", form));
    }

    private static View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void albumsListThePhotosAndOpenThePreviewAtThePhoto() {
        DetailsMoreActivity albums = more("token-1", 0, 0);
        GridView grid = albums.findViewById(R.id.grid_details_more);
        waitFor(() -> grid.getCount() == 2);
        // The clicked position, 1, is what the preview receives as selected_image_position.
        grid.performItemClick(null, 1, 1);
        Intent preview = nextStartedActivity();
        assertEquals("com.app.imagePicker.ui.ImagePreviewYLActivity", preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("selected_image_position", -1));
    }

    @Test
    public void ornamentsAndCarsOfAnotherUserLeadToTheMall() {
        GridView ornaments = more("token-1", 2, 1).findViewById(R.id.grid_details_more);
        waitFor(() -> ornaments.getCount() == 2);
        ornaments.performItemClick(null, 0, 0);
        assertEquals(1, ((UserForm) nextStartedActivity().getSerializableExtra("param")).clic_mall);
        // The own car list is only counted; the click check below uses user 1 as seen by user 2,
        // whose three cars lead to the mall with clic_mall 2.
        GridView cars = more("token-1", 0, 2).findViewById(R.id.grid_details_more);
        waitFor(() -> cars.getCount() == 2);
        GridView otherCars = more("token-2", 1, 2).findViewById(R.id.grid_details_more);
        waitFor(() -> otherCars.getCount() == 3);
        otherCars.performItemClick(null, 0, 0);
        assertEquals(2, ((UserForm) nextStartedActivity().getSerializableExtra("param")).clic_mall);
    }

    @Test
    public void giftsPageBothWaysAndAGiftIsGivenOrPaidFor() throws Exception {
        DetailsMoreActivity gifts = more("token-1", 2, 3);
        RecyclerView wall = gifts.findViewById(R.id.recyclerview_more);
        // The first page holds 11 gifts. Scrolling to the end and dragging upward by 300 pixels
        // loads one more (12); scrolling back to the top and dragging down refreshes the list back
        // to the first page (11). The canScrollVertically waits let each scroll settle before the
        // drag.
        waitFor(() -> wall.getAdapter().getItemCount() == 11);
        wall.scrollToPosition(10);
        waitFor(() -> !wall.canScrollVertically(1));
        drag(wall, -300);
        waitFor(() -> wall.getAdapter().getItemCount() == 12);
        wall.scrollToPosition(0);
        waitFor(() -> !wall.canScrollVertically(-1));
        drag(wall, 300);
        waitFor(() -> wall.getAdapter().getItemCount() == 11);

        wall.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("GiftStoreActivity", nextScreen());
        wall.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("玫瑰", text(popup(), R.id.txt_pop_gift_name));
        popup().findViewById(R.id.txt_pop_grade_more).performClick();
        // Giving a gift ends with a toast whose text is empty; the count guard ensures that toast
        // was actually shown.
        waitFor(() -> ShadowToast.shownToastCount() > 0 && "".equals(ShadowToast.getTextOfLatestToast()));
        // The balance is read from the server, so the gift was paid and not only shown as given.
        assertEquals(490, api("GET", "/api/users/detail").getIntValue("coins"));
    }

    @Test
    public void medalsOpenThePopupWithTheirNameSegmentRemarkAndDaysAndShare() {
        DetailsMoreActivity medals = more("token-1", 0, 4);
        GridView grid = medals.findViewById(R.id.grid_details_more);
        waitFor(() -> grid.getCount() == 1);
        // Passes the grid as the clicked view, unlike the other item clicks, which pass null.
        grid.performItemClick(grid, 0, 0);
        View popup = popup();
        // The popup joins the medal name and its segment with four spaces; the expiry text is only
        // checked to contain the day count.
        assertEquals("新人    青铜", text(popup, R.id.txt_pop_grade_name));
        assertEquals("注册即得", text(popup, R.id.txt_madel_describe));
        assertTrue(text(popup, R.id.txt_pop_expire_day).contains("30"));
        popup.findViewById(R.id.txt_pop_grade_share).performClick();
        popup.findViewById(R.id.tv_qq).performClick();
        assertEquals("", ShadowToast.getTextOfLatestToast());
    }
}
