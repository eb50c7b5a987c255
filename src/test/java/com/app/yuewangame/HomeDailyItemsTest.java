/*
 * Runs the home screen's daily pop-ups and startup data against the test server, one scenario per
 * test. Dialogs are found by a view id they contain, because more than one can be on record at a
 * time. Each daily test launches home twice with the same token and clears the dialog record in
 * between, so the second launch shows whether the server kept the first day's action. The last
 * tests check that data fetched on one launch drives what the next launch shows: a poster, the
 * upload settings and the drawer menu.
 */
package com.app.yuewangame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.app.controller.manager.OssUploadManager;
import com.app.model.FRuntimeData;
import com.app.test.ServerTestBase;
import com.app.util.PrefsManager;
import com.app.utils.ObjectUtil;
import com.hiyuyin.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class HomeDailyItemsTest extends ServerTestBase {

    /** The dialog on screen that holds the view, once it shows. */
    private static Dialog dialogWith(int id) {
        // Waits first and then filters with the same predicate, so the later get() finds a match
        // unless the dialog closes in between. When several showing dialogs hold the id, the first
        // one wins.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(id) != null));
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(id) != null).findFirst().get();
    }

    private static boolean showing(int id) {
        // Checks once and does not wait. Callers pair it with waitFor so that a dialog's absence
        // is judged only after the launch has settled.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(id) != null);
    }

    @Test
    public void theTreasureBoxOpensOnceADayOnTheServer() {
        launchHome("token-1");
        Dialog box = dialogWith(R.id.btn_treasure_open);
        assertEquals("今日宝箱可以开启啦", ((TextView) box.findViewById(R.id.txt_treasure_message)).getText().toString());
        box.findViewById(R.id.btn_treasure_open).performClick();
        waitFor(() -> !box.isShowing());
        assertEquals("恭喜获得玫瑰x1", ShadowToast.getTextOfLatestToast());
        assertTrue(ObjectUtil.isSameDay(PrefsManager.getInstance().getLong(""), System.currentTimeMillis()));

        // Clears the record of shown dialogs so the leftovers of the first launch cannot satisfy
        // the checks of the second.
        ShadowDialog.reset();
        launchHome("token-1");
        // Waits until either daily dialog is up, so the box's absence is asserted after the launch
        // has shown something and not before it.
        waitFor(() -> showing(R.id.btn_dialog_confirm) || showing(R.id.btn_treasure_open));
        assertFalse(showing(R.id.btn_treasure_open));
    }

    @Test
    public void aBoxOpenedElsewhereTodayIsRefusedWithTheServersMessage() throws Exception {
        launchHome("token-1");
        Dialog box = dialogWith(R.id.btn_treasure_open);
        // Opening the box through the API first uses up today's chance on the server, so the tap
        // in the app gets the server's refusal instead of a reward.
        api("POST", "/api/treasure_box/open");
        box.findViewById(R.id.btn_treasure_open).performClick();
        waitFor(() -> !box.isShowing());
        assertEquals("今天已经开过宝箱了，明天再来吧", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSignInDialogSignsInOnceADay() {
        launchHome("token-1");
        Dialog signIn = dialogWith(R.id.btn_dialog_confirm);
        assertEquals("今日签到可获得玫瑰x1", ((TextView) signIn.findViewById(R.id.txt_dialog_message)).getText().toString());
        signIn.findViewById(R.id.btn_dialog_confirm).performClick();
        waitFor(() -> "签到成功，获得玫瑰x1".equals(ShadowToast.getTextOfLatestToast()));

        ShadowDialog.reset();
        launchHome("token-1");
        waitFor(() -> showing(R.id.btn_treasure_open));
        assertFalse(showing(R.id.btn_dialog_confirm));
    }

    @Test
    public void thePosterOfTheHomeDataShowsAtTheNextOpeningAndReportsItsClick() throws Exception {
        launchHome("token-1");
        // The first launch only stores the poster in runtime data. The poster dialog is expected
        // on the second launch.
        waitFor(() -> FRuntimeData.getInstance().getPosterB() != null);
        HomeActivity home = launchHome("token-1");
        Dialog poster = dialogWith(R.id.iv_img_guide);
        poster.findViewById(R.id.iv_img_guide).performClick();
        assertFalse(poster.isShowing());
        // The pattern accepts any port for the local server and escapes the question mark, so the
        // signed-in user's token must follow as a query parameter.
        assertTrue(nextScreen().matches("WebViewActivity http://localhost:\\d+/m/activities/new_year\\?token=token-1"));
        // Polls the home API until the click count reaches one, because the click is reported
        // asynchronously. Checked exceptions are wrapped since the lambda cannot throw them.
        waitFor(() -> {
            try {
                return api("GET", "/api/home").getJSONObject("poster").getIntValue("clicks") == 1;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void theUploadSettingsAndTheDrawerMenuFollowTheServer() throws Exception {
        HomeActivity home = launchHome("token-1");
        waitFor(() -> OssUploadManager.getInstance().getConfig() != null);
        assertEquals("app-files", OssUploadManager.getInstance().getConfig().getBucket());
        waitFor(() -> home.findViewById(R.id.lst_view_menu).getVisibility() == View.VISIBLE);

        // In dotall mode the lazy .*? runs from the array's opening bracket to the first newline
        // followed by a space and a closing bracket. This empties the seeded menu array, so the
        // next launch must hide the menu list.
        serve(seed -> seed.replaceAll("(?s)\"menu_config\": \\[.*?\\n \\]", "\"menu_config\": []"));
        HomeActivity again = launchHome("token-1");
        // A view that stays hidden gives no change to wait on, so the test idles a fixed second
        // before checking.
        idle(java.time.Duration.ofSeconds(1));
        assertEquals(View.GONE, again.findViewById(R.id.lst_view_menu).getVisibility());
    }
}
