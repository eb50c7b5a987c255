/*
 * Exercises the car list of the decorations screen, reached from the mine tab, against the test
 * server. The tests cover listing with the car in use flagged, switching cars, trying the
 * animation, renewing against the coin balance, and refreshing when the fragment becomes visible.
 * Each test signs in with a token whose seeded data leads to one case, such as a user with no cars
 * or one short of coins. Grid rows are built fresh from the adapter at each check, so assertions
 * read the adapter's current data rather than views on screen.
 */
package com.app.yuewangame.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.app.test.ServerTestBase;
import com.app.yuewangame.HomeActivity;
import com.app.yuewangame.decorationmall.MyDecorationsActivity;
import com.hiyuyin.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AutoShopFragmentTest extends ServerTestBase {

    /** The user's cars, from the mine page's decorations entry, once listed. */
    private static MyDecorationsActivity cars(String token) {
        // From home, the mine tab and its dress-up entry open the decorations screen, which the
        // helper then starts by hand from the recorded intent.
        HomeActivity home = launchHome(token);
        home.findViewById(R.id.view_found).performClick();
        home.findViewById(R.id.ll_dress_up).performClick();
        MyDecorationsActivity cars = start(MyDecorationsActivity.class, nextStartedActivity());
        // Waits until either the grid has rows or the empty view shows, so the helper also serves
        // a user with no cars.
        waitFor(() -> ((GridView) cars.findViewById(R.id.grid_autoshop)).getCount() > 0
                || cars.findViewById(R.id.ll_myauto).getVisibility() == View.VISIBLE);
        return cars;
    }

    private static View item(MyDecorationsActivity cars, int position) {
        GridView grid = cars.findViewById(R.id.grid_autoshop);
        // Passing no recycled view makes the adapter inflate a new row, so a call made after the
        // data changes reflects the new state.
        return grid.getAdapter().getView(position, null, grid);
    }

    private static boolean inUse(MyDecorationsActivity cars, int position) {
        return item(cars, position).findViewById(R.id.txt_autoshop_using).getVisibility() == View.VISIBLE;
    }

    @Test
    public void listsTheCarsFlagsTheOneInUseAndSwitchesIt() {
        MyDecorationsActivity cars = cars("token-1");
        assertEquals("小摩托", ((TextView) item(cars, 0).findViewById(R.id.txt_autoshop_name)).getText().toString());
        assertEquals(true, inUse(cars, 0));
        assertEquals(false, inUse(cars, 1));
        // Tapping the car already in use only brings a toast. Tapping the other car switches it on
        // the server, and the two flags swap.
        item(cars, 0).findViewById(R.id.rl_myauto).performClick();
        assertEquals("该座驾已经在使用中！", ShadowToast.getTextOfLatestToast());
        item(cars, 1).findViewById(R.id.rl_myauto).performClick();
        waitFor(() -> inUse(cars, 1) && !inUse(cars, 0));

        MyDecorationsActivity none = cars("token-3");
        assertEquals(View.VISIBLE, none.findViewById(R.id.ll_myauto).getVisibility());
    }

    @Test
    public void aTryPlaysTheAnimationOnceOrSaysThereIsNone() {
        MyDecorationsActivity cars = cars("token-1");
        item(cars, 0).findViewById(R.id.ll_autoshop_test).performClick();
        View svga = cars.findViewById(R.id.imgView_SVGA);
        assertEquals(View.VISIBLE, svga.getVisibility());
        // After two seconds of idling, the animation view must be hidden again. The second car has
        // no animation and only gets a toast.
        idle(Duration.ofSeconds(2));
        assertEquals(View.GONE, svga.getVisibility());
        item(cars, 1).findViewById(R.id.ll_autoshop_test).performClick();
        assertEquals("座驾动画不存在！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRenewIsAskedFirstThenBoughtAgainstTheCoins() throws Exception {
        MyDecorationsActivity cars = cars("token-1");
        item(cars, 0).findViewById(R.id.btn_autoshop_purchase).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.txt_pop_money) != null);
        Dialog renew = ShadowDialog.getLatestDialog();
        assertEquals("100", ((TextView) renew.findViewById(R.id.txt_pop_money)).getText().toString());
        renew.findViewById(R.id.btn_pop_define).performClick();
        // After confirming the renewal priced at 100, the first car shows 60 days left and the
        // server reports a balance of 400.
        waitFor(() -> "剩余60天".equals(((TextView) item(cars, 0).findViewById(R.id.txt_autoshop_days)).getText().toString()));
        assertEquals(400, api("GET", "/api/users/detail").getIntValue("coins"));

        // For token-2 the second car cannot be renewed at all, and confirming the first fails for
        // lack of coins, with the balance read back as 80.
        MyDecorationsActivity poor = cars("token-2");
        item(poor, 1).findViewById(R.id.btn_autoshop_purchase).performClick();
        waitFor(() -> "该座驾暂不支持续费".equals(message()));
        item(poor, 0).findViewById(R.id.btn_autoshop_purchase).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_pop_define) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pop_define).performClick();
        waitFor(() -> "金币不足，无法续费".equals(message()));
        assertEquals(80, api("GET", "/api/users/detail").getIntValue("coins"));
    }

    private static String message() {
        // Returns null when the latest dialog has no message view, so waits built on it keep
        // polling instead of throwing.
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.txt_dialog_message);
        return message == null ? null : message.getText().toString();
    }

    @Test
    public void refreshesWhenShownAfterItWasMadeAndNotBefore() throws Exception {
        // A freshly made fragment marked visible before it belongs to any screen must not fail;
        // the refresh counts only once it is hosted.
        AutoShopFragment.newInstance(null).setUserVisibleHint(true);
        MyDecorationsActivity cars = cars("token-1");
        // Switching the car on the server behind the screen means that only a refresh on becoming
        // visible can move the in-use flag to the second car.
        api("POST", "/api/cars/use?gift_id=2");
        AutoShopFragment fragment = (AutoShopFragment) cars.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_host);
        assertNotNull(fragment);
        fragment.setUserVisibleHint(true);
        waitFor(() -> inUse(cars, 1));
    }
}
