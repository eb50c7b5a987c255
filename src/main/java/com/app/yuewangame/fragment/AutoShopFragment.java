/*
 * Shows the user's car gifts in a grid and lets each card be bought, previewed as an SVGA
 * animation or put into use. afterViewsCreated runs initViews, then bindAdapterEvents, then
 * loadData; that order matters because the adapter that events bind to is created in initViews.
 * The presenter answers through the IAutoShopView callbacks: showGiftList fills the grid,
 * purchaseGift opens a confirm dialog, and showMessage shows a dialog tagged with the source saved
 * when purchase was tapped. One dialog and its view are built on first purchase and reused
 * afterwards.
 */
package com.app.yuewangame.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.fragment.BaseFragment;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.bean.GiftB;
import com.app.model.protocol.bean.UserCarGift;
import com.app.presenter.PresenterContract;
import com.app.util.DeviceUtil;
import com.app.util.LogUtil;
import com.app.widget.DialogManager;
import com.app.widget.GiftManager;
import com.app.yuewangame.adapter.AutoShopAdapter;
import com.app.yuewangame.iview.IAutoShopView;
import com.app.yuewangame.presenter.AutoShopPresenter;
import com.hiyuyin.main.R;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.ArrayList;
import java.util.List;

/*
座驾商城
 */
public class AutoShopFragment extends BaseFragment implements IAutoShopView {

    /**
     * Grid of gift cards. It is hidden when the list is empty.
     */
    GridView autoShopGrid;
    AutoShopAdapter adapter;
    /**
     * The same list instance is handed to the adapter in initViews and refilled in place by
     * showGiftList, so notifyDataSetChanged shows the new content.
     */
    List<UserCarGift> gifts;
    AutoShopPresenter presenter;
    /**
     * Never assigned in this class.
     */
    int position;
    /**
     * Set by the adapter's purchase action and passed to DialogManager when the presenter later
     * reports a message. It starts as an empty string.
     */
    String pendingSource = "";
    /**
     * Placeholder layout shown instead of the grid when there are no car gifts.
     */
    LinearLayout myAutoLayout;

    private SVGAImageView svgaView; //SVGA动画
    private SVGACallback svgaCallback;

    /**
     * Set in onCreate so that setUserVisibleHint, which can run before the fragment is created,
     * only asks for data after creation.
     */
    boolean created = false;
    private SparseBooleanArray inUseStates = new SparseBooleanArray();//保存每个位置的座驾是否在使用中

    /**
     * Created lazily on the first purchase and kept for later purchases, together with
     * purchaseView.
     */
    Dialog purchaseDialog = null;
    View purchaseView = null;

    /**
     * The bundle argument is not read or attached to the fragment.
     */
    public static AutoShopFragment newInstance(Bundle bd) {
        AutoShopFragment autoShopFragment = new AutoShopFragment();
        return autoShopFragment;
    }

    @Override
    protected PresenterContract getPresenter() {
        // Built once and cached, so every caller shares one presenter bound to this view.
        if (presenter == null) {
            presenter = new AutoShopPresenter(this);
        }
        return presenter;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_autoshop, null, false);
        setRootView(view);
        return view;
    }

    @Override
    protected void afterViewsCreated(Bundle bundle) {
        super.afterViewsCreated(bundle);
        initViews();
        this.bindAdapterEvents();
        loadData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        created = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads the list each time the page becomes visible after creation, for example when
        // switching tabs.
        if (created && isVisibleToUser) {
            presenter.getData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void refresh() {
        presenter.getData();
    }

    private void bindAdapterEvents() {
        // A single listener dispatches on the clicked view's id, so one callback covers the
        // purchase button, the preview area and the use area of a card.
        adapter.setOnItemActionListener(new AutoShopAdapter.OnItemActionListener() {
            @Override
            public void onAction(View view, UserCarGift gift, String pendingSource) {
                switch (view.getId()) {
                    case R.id.btn_autoshop_purchase:
                        // Remembered before preparePurchase because the presenter's answer,
                        // showMessage or purchaseGift, arrives later without the source.
                        AutoShopFragment.this.pendingSource = pendingSource;
                        AutoShopFragment.this.presenter.preparePurchase(gift);
                        break;
                    case R.id.ll_autoshop_test:
                        // The view is made visible before playback. The SVGA callback set in
                        // initViews hides it again when the single loop ends.
                        if (!TextUtils.isEmpty(gift.getSvga_image_url())) {
                            svgaView.setVisibility(View.VISIBLE);
                            showSvgaGift(gift);
                        } else {
                            showToast("座驾动画不存在！");
                        }
                        break;
                    case R.id.rl_myauto:
                        // Status 0 means not in use, so it is switched to this car. Status 1 marks
                        // the one already in use, matching showGiftList.
                        if (gift.getStatus() == 0) {
                            presenter.useGift(gift.getGift_id());
                        } else {
                            showToast("该座驾已经在使用中！");
                        }
                        break;
                }
            }
        });
    }

    private void showSvgaGift(final UserCarGift gift) {
        // Posts to the UI thread because the view's visibility is changed and playback is started
        // from here.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only gifts whose render type equals GiftB.RENDER_TYPE_SVGA are played. A null
                // render type falls to the hiding branch.
                if (gift.getRender_type() != null && gift.getRender_type().equals(GiftB.RENDER_TYPE_SVGA)) {
                    GiftManager.getIntance().showLocalGift(svgaView, gift.getSvga_image_name(), gift.getSvga_image_url());
                } else {
                    svgaView.setVisibility(View.GONE); // nothing plays, so no finish callback hides it
                }
            }
        });
    }

    private void loadData() {
        this.presenter.getData();
    }

    private void initViews() {
        gifts = new ArrayList<>();
        autoShopGrid = (GridView) findView(R.id.grid_autoshop);
        myAutoLayout = (LinearLayout) findView(R.id.ll_myauto);
        adapter = new AutoShopAdapter(getActivity(), gifts, presenter);
        autoShopGrid.setAdapter(adapter);

        svgaView = (SVGAImageView) findView(R.id.imgView_SVGA);
        // One loop per preview, so onFinished fires after a single play and hides the view.
        svgaView.setLoops(1);
        svgaCallback = new SVGACallback() {
            @Override
            public void onPause() {}

            @Override
            public void onFinished() {
                LogUtil.e("XX", "SVGA礼物播放完了");
                svgaView.setVisibility(View.GONE);
            }

            @Override
            public void onRepeat() {}

            @Override
            public void onStep(int i, double v) {}
        };
        svgaView.setCallback(svgaCallback);
    }

    @Override
    public void showGiftList(GiftInfoP p) {
        // The old entries are dropped so a reload replaces the list instead of appending to it.
        if (gifts.size() > 0) {
            gifts.clear();
        }
        if (p.getUser_car_gifts().size() > 0) {
            gifts.addAll(p.getUser_car_gifts());
            // Records the in-use flag by list index. For statuses [0, 1, 0], positions 0 and 2 get
            // false and position 1 gets true.
            for (int i = 0; i < p.getUser_car_gifts().size(); i++) {
                if (p.getUser_car_gifts().get(i).getStatus() == 1) {
                    //1为使用中
                    inUseStates.put(i, true);
                } else {
                    inUseStates.put(i, false);
                }
            }
            // The states are handed to the adapter only if at least one position was recorded.
            if (inUseStates.size() > 0) {
                adapter.setSelectedStates(inUseStates);
            }
            adapter.notifyDataSetChanged();
            myAutoLayout.setVisibility(View.GONE);
            autoShopGrid.setVisibility(View.VISIBLE);
        } else {
            autoShopGrid.setVisibility(View.GONE);
            myAutoLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showMessage(String message) {
        // Uses the source saved by the last purchase tap as the dialog's tag.
        DialogManager.getInstance().showDialog(getActivity(), pendingSource, message);
    }

    @Override
    public void purchaseGift(final UserCarGift gift) {
        showPurchaseDialog(gift);
    }

    @Override
    public void refreshData() {
        this.presenter.getData();
    }

    @Override
    public void reloadData() {
        this.presenter.getData();
    }

    @Override
    public void notifyAdapter() {
        this.adapter.notifyDataSetChanged();
    }

    public void showPurchaseDialog(final UserCarGift gift) {
        // Inflates and creates only once. Later calls refill the same view.
        if (purchaseDialog == null) {
            purchaseView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_autoshop_purchase, null, false);
            purchaseDialog = new Dialog(getActivity(), com.app.hx.R.style.custom_dialog2);
        }
        purchaseDialog.setContentView(purchaseView);
        purchaseDialog.setCancelable(true);
        // Click listeners are set again on every call so the confirm button acts on the gift
        // passed this time, not the first one.
        purchaseView.findViewById(R.id.btn_pop_cancel).setOnClickListener(new View.OnClickListener() {//取消
            @Override
            public void onClick(View v) {
                purchaseDialog.dismiss();
            }
        });
        purchaseView.findViewById(R.id.btn_pop_define).setOnClickListener(new View.OnClickListener() {//确定
            @Override
            public void onClick(View v) {
                // Sends the gift id with a fixed second argument of 0, then closes the dialog.
                presenter.buyGift(gift.getGift_id(),0);
                purchaseDialog.dismiss();
            }
        });

        LinearLayout priceLayout = (LinearLayout) purchaseView.findViewById(R.id.ll_pop_auto);
        TextView money = (TextView) purchaseView.findViewById(R.id.txt_pop_money);
        TextView content = (TextView) purchaseView.findViewById(R.id.txt_center_content);

        priceLayout.setVisibility(View.VISIBLE);
        // Shows the price as plain text of the gift amount.
        money.setText(gift.getAmount() + "");
        content.setText("是否续费该座驾？");

        // Layout params are changed after show(), so the dialog window already exists and the new
        // size applies to it.
        purchaseDialog.show();
        WindowManager.LayoutParams params =
                purchaseDialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        // The dialog is 80% of the screen width. On a 1080 px wide screen that is (int)(1080 ×
        // 0.8) = 864 px, and the height wraps the content.
        params.width = (int) (DeviceUtil.getScreenWidth(getActivity()) * 0.8);
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        purchaseDialog.getWindow().setAttributes(params);
    }

    @Override
    public void startRequestData() {
        super.startRequestData();
        // Shows the progress text while the presenter's request is running. The progress is hidden
        // in both requestDataFail and requestDataFinish.
        showProgress(getString(R.string.txt_progress));
    }

    @Override
    public void requestDataFail(String message) {
        showToast(message);
        hideProgress();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        hideProgress();
    }

}
