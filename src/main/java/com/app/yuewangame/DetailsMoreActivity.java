/*
 * Shows the full list of one section of a user's profile (album photos, ornaments, cars, gifts or
 * medals), chosen by the clic_more field of the UserForm passed in. onCreateContent reads that
 * form, initViews attaches the matching adapter to either a GridView or an XRecyclerView, and
 * initListeners wires taps, then the presenter is asked for the user detail. The presenter answers
 * through the DetailsView callbacks, which fill the list fields shared with the adapters and
 * notify them. Gift and medal taps open one full-screen popup, created once by initPopup and
 * reused. From it a non-expired gift can be sent, or a medal view can be screenshotted and shared.
 */
package com.app.yuewangame;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.GiftStoreActivity;
import com.app.form.UserForm;
import com.app.imagePicker.bean.ImagePickerItem;
import com.app.imagePicker.ui.ImagePreviewYLActivity;
import com.app.presenter.ImageLoader;
import com.app.presenter.PresenterContract;
import com.app.model.FRuntimeData;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.AlbumB;
import com.app.model.protocol.bean.GiftB;
import com.app.model.protocol.bean.MedalsInfoB;
import com.app.model.protocol.bean.OrnamentInfoB;
import com.app.model.protocol.bean.UserCarGift;
import com.app.utils.ScreenshotUtil;
import com.app.widget.DialogManager;
import com.app.yuewangame.adapter.AlbumAdapter;
import com.app.yuewangame.adapter.CarGiftAdapter;
import com.app.yuewangame.adapter.DetailsGridAdapter;
import com.app.yuewangame.adapter.GiftListAdapter2;
import com.app.yuewangame.adapter.MedalAdapter;
import com.app.yuewangame.adapter.OrnamentAdapter;
import com.app.yuewangame.view.DetailsView;
import com.app.yuewangame.view.GiftItemClickListener;
import com.app.yuewangame.presenter.DetailsPresenter;
import com.app.yuewangame.decorationmall.MallActivity;
import com.hiyuyin.main.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.share.ShareManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener for the popup's controls and DetailsView to receive the
 * presenter's results.
 */
public class DetailsMoreActivity extends YWBaseActivity implements View.OnClickListener, DetailsView {
    /**
     * Request code used when the album preview screen is started for a result.
     */
    public static final int REQUEST_IMAGE_PREVIEW = 101;
    private UserForm userForm;
    /**
     * Stays null until the first gift or medal tap calls initPopup, so every popup view field
     * below is also null until then.
     */
    private PopupWindow popupWindow = null;
    private TextView shareText;
    private ImageView closeImage;
    private LinearLayout shareLayout;
    private LinearLayout titleLayout;
    private RelativeLayout bigImgPopLayout;
    private RelativeLayout bigImgShareLayout;
    private TextView moreText;
    private TextView bigGradeText;
    private TextView gradeNameText, medalDescribeText, expireDayText;
    private ImageView bigGradeImage;// 大图
    private LinearLayout giftLayout;
    private TextView giftNameText, giftMoneyText;
    private ImageView qrCodeImage;// 二维码
    /**
     * Created lazily in getPresenter; its results come back through the DetailsView methods of
     * this class.
     */
    private DetailsPresenter presenter = null;
    /**
     * These lists are the same instances handed to the adapters in initViews; onUserDetailLoaded
     * appends into them, so they must not be replaced.
     */
    private List<AlbumB> albums = new ArrayList<>();
    public List<OrnamentInfoB> ornaments = new ArrayList<>();
    public List<MedalsInfoB> medals = new ArrayList<>();
    private GridView detailsGridView;
    private int userId;
    /**
     * Fixed for the screen's lifetime; it picks the visible list view in initViews and the tap
     * behaviour in both click listeners.
     */
    private int clickType;
    /**
     * Set each time the popup is filled; the "more" tap in onClick sends a gift only when this is
     * 1.
     */
    private int giftState = 0;// 礼物状态，1：未过期；2：已过期；0：勋章
    private UserDetailP userDetail;
    private AlbumAdapter albumAdapter;
    private OrnamentAdapter ornamentAdapter;
    private CarGiftAdapter carGiftAdapter;
    private MedalAdapter medalAdapter;
    /**
     * Created only when clickType is 2, and filled by onCarGiftsLoaded.
     */
    private List<UserCarGift> carGifts;
    private GiftListAdapter2 giftAdapter;
    /**
     * Created only when clickType is 3 and given to GiftListAdapter2 together with the presenter.
     */
    List<GiftB> gifts;
    private XRecyclerView recyclerView;
    /**
     * Holds the last gift-wall response delivered to onGiftWallLoaded.
     */
    GiftInfoP giftInfo;
    /**
     * The gift last shown in the popup; onClick sends it and onSendGiftNeedPay reads its pay type.
     */
    private GiftB selectedGift;
    private ImageLoader imageLoader = new ImageLoader(0);
    /**
     * Kept in a field so onDestroy can recycle the last screenshot taken by shareTo.
     */
    private Bitmap shareBitmap = null;

    @Override
    protected PresenterContract getPresenter() {
        // Created once so that every call returns the same presenter.
        if (presenter == null) {
            presenter = new DetailsPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_detailsmore);
        super.onCreateContent(savedInstanceState);
        // If no form was passed, a new empty UserForm is used so the field reads below never hit
        // null.
        userForm = (UserForm) getParam();
        if (userForm == null) {
            userForm = new UserForm();
        }
        // A value outside 0 to 4 leaves both list views without an adapter and makes grid taps do
        // nothing.
        clickType = userForm.clic_more;//type 点击的是哪个属性：0:相册；1:装饰；2:座驾；3:礼物；4：勋章
        userId = userForm.user_id;

        // Placeholders so the listeners can read userDetail and selectedGift before any response
        // arrives, for example the nickname check on the gift-store tap.
        userDetail = new UserDetailP();
        giftInfo = new GiftInfoP();
        selectedGift = new GiftB();

        // Views and adapters must exist before initListeners, which registers on giftAdapter (type
        // 3) and detailsGridView; reversing the two calls would fail on null.
        initViews();
        initListeners();
        // Requested for every type: it supplies albums, ornaments and medals, and the nickname and
        // avatar forwarded to the store and mall screens.
        presenter.getUserDetail(userId);
    }

    private void initViews() {
        setLeftPic(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        detailsGridView = (GridView) findViewById(R.id.grid_details_more);
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerview_more);


        // Each branch shows one of the two list views and hides the other; only types 2 and 3 make
        // an extra request here, because their data does not come from the user detail.
        if (clickType == 0) {
            setTitle("");
            detailsGridView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            albumAdapter = new AlbumAdapter(DetailsMoreActivity.this, albums, 0, 1000);
            detailsGridView.setAdapter(albumAdapter);
        } else if (clickType == 1) {
            setTitle("");
            detailsGridView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            ornamentAdapter = new OrnamentAdapter(getActivity(), userId, ornaments, DetailsGridAdapter.MODE_ALL);
            detailsGridView.setAdapter(ornamentAdapter);
        } else if (clickType == 2) {
            setTitle("");
            detailsGridView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            carGifts = new ArrayList<>();
            carGiftAdapter = new CarGiftAdapter(getActivity(), userId, carGifts, DetailsGridAdapter.MODE_ALL);
            detailsGridView.setAdapter(carGiftAdapter);
            presenter.getCarGifts(userId);
        } else if (clickType == 3) {
            setTitle("");
            detailsGridView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            gifts = new ArrayList<>();
            // Three columns, scrolling vertically.
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            giftAdapter = new GiftListAdapter2(gifts, this, userId, presenter);
            recyclerView.setAdapter(giftAdapter);
            // 获取礼物列表
            presenter.refreshGifts(userId);
        } else if (clickType == 4) {
            setTitle("");
            detailsGridView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            medalAdapter = new MedalAdapter(DetailsMoreActivity.this, medals, DetailsGridAdapter.MODE_ALL);
            detailsGridView.setAdapter(medalAdapter);
        }
    }

    private void initListeners() {
        // adapter内部监听
        if (clickType == 3) {
            // When a user is being viewed (userId != 0), cell 0 opens the gift store; every other
            // tap, and cell 0 when userId is 0, opens the popup.
            giftAdapter.setOnItemClickListener(new GiftItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (position == 0 && userId != 0) {
                        Map<String, String> eventMap = new HashMap<>();
                        eventMap.put("src", "");
                        // The nickname and source are copied into the form only once the user
                        // detail has been loaded with a nickname.
                        if (userDetail != null && !TextUtils.isEmpty(userDetail.getNickname())) {
                            userForm.nickName = userDetail.getNickname();
                            userForm.src = "profile";
                        }
                        MobclickAgent.onEvent(getActivity(), "", eventMap);
                        goTo(GiftStoreActivity.class, userForm);
                    } else {
                        // Must run before any popup view is touched, since those fields are null
                        // until the first inflation.
                        initPopup();
                        // The popup is shared with the medal view, which hides the title and gift
                        // parts and shows share and expiry, so every part's visibility is set
                        // again on each tap.
                        titleLayout.setVisibility(View.VISIBLE);

                        bigGradeText.setText("");
                        giftLayout.setVisibility(View.VISIBLE);
                        gradeNameText.setVisibility(View.GONE);
                        gradeNameText.setText("");
                        expireDayText.setVisibility(View.GONE);
                        medalDescribeText.setVisibility(View.GONE);
                        closeImage.setVisibility(View.VISIBLE);
                        shareText.setVisibility(View.GONE);
                        // The tap position indexes the adapter's data list directly.
                        selectedGift = giftAdapter.getData().get(position);
                        if (selectedGift != null) {
                            // The "more" action appears only when a user is viewed; expired gifts
                            // give state 2 and valid ones 1, and only state 1 sends in onClick.
                            if (userId != 0) {
                                moreText.setVisibility(View.VISIBLE);
                                if (selectedGift.isIs_expired()) {
                                    moreText.setText("");
                                    giftState = 2;
                                } else {
                                    moreText.setText("");
                                    giftState = 1;
                                }
                            } else {
                                moreText.setVisibility(View.GONE);
                            }
                            // A pay type of "gold" shows the coin icon and any other non-empty
                            // type the diamond icon; an empty pay type clears both icon and price.
                            if (!TextUtils.isEmpty(selectedGift.getPay_type())) {// 礼物价格
                                if (selectedGift.getPay_type().equals("gold")) {
                                    Drawable currencyIcon = DetailsMoreActivity.this.getResources().getDrawable(R.drawable.icon_gift_coins);
                                    giftMoneyText.setCompoundDrawablesWithIntrinsicBounds(currencyIcon, null, null, null);
                                } else {
                                    Drawable currencyIcon = DetailsMoreActivity.this.getResources().getDrawable(R.drawable.icon_gift_diamond);
                                    giftMoneyText.setCompoundDrawablesWithIntrinsicBounds(currencyIcon, null, null, null);
                                }
                                // An amount of 0 shows the empty text instead of "0"; 50 is shown
                                // as "50".
                                if (selectedGift.getAmount() == 0) {
                                    giftMoneyText.setText("");
                                } else {
                                    giftMoneyText.setText(selectedGift.getAmount() + "");
                                }
                            } else {
                                giftMoneyText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                                giftMoneyText.setText("");
                            }
                            if (!TextUtils.isEmpty(selectedGift.getName())) {// 礼物名字
                                giftNameText.setText(selectedGift.getName());
                            }
                            // Without a big image URL the image view is hidden rather than left
                            // showing the previous item.
                            if (!TextUtils.isEmpty(selectedGift.getImage_big_url())) {
                                bigGradeImage.setVisibility(View.VISIBLE);
                                imageLoader.displayImage(selectedGift.getImage_big_url(), bigGradeImage);
                            } else {
                                bigGradeImage.setVisibility(View.GONE);
                            }
                            // The popup is full-screen, so centring it with zero offsets covers
                            // the whole window.
                            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                        }
                    }
                }
            });
        }
        // Registered for every type; for type 3 the grid is hidden, so gift taps go through the
        // adapter listener above instead.
        detailsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (clickType == 0) {
                    ArrayList<ImagePickerItem> albumsList = new ArrayList<ImagePickerItem>();
                    // The preview's start index is the adapter's item id for the tapped cell, not
                    // the raw position.
                    int index = (int) detailsGridView.getItemIdAtPosition(position);
                    albumsList.clear();
                    // Every album is converted to an ImagePickerItem by its image URL so the
                    // preview can page through all of them.
                    for (int i = 0; i < albums.size(); i++) {
                        albumsList.add(new ImagePickerItem(albums.get(i).getImage_url()));
                    }
                    Intent intent = new Intent(DetailsMoreActivity.this, ImagePreviewYLActivity.class);
                    intent.putExtra("extra_image_items", albumsList);
                    intent.putExtra("selected_image_position", index);
                    startActivityForResult(intent, REQUEST_IMAGE_PREVIEW);
                } else if (clickType == 1) {// 点装饰条目
                    // Only cell 0 acts, and only when a user is viewed; it opens the mall with
                    // clic_mall 1, where the car branch below uses 2.
                    if (userId != 0) {
                        if (position == 0) {
                            UserForm form = new UserForm();
                            // The user id and profile fields are copied only when a detail object
                            // exists; otherwise the mall gets a form with just the mall fields
                            // set.
                            if (userDetail != null) {
                                form.user_id = userId;
                                form.nickName = userDetail.getNickname();
                                form.avatar_url = userDetail.getAvatar_url();
                                form.ornament_dynamic_image_url = userDetail.getOrnament_dynamic_image_url();
                            }
                            form.clic_mall = 1;
                            form.gift_src = "profile";
                            goTo(MallActivity.class, form);
                        }
                    }
                } else if (clickType == 2) {// 点击座驾条目
                    if (userId != 0) {
                        if (position == 0) {
                            UserForm form = new UserForm();
                            if (userDetail != null) {
                                form.user_id = userId;
                                form.nickName = userDetail.getNickname();
                                form.avatar_url = userDetail.getAvatar_url();
                                form.ornament_dynamic_image_url = userDetail.getOrnament_dynamic_image_url();
                            }
                            form.clic_mall = 2;// 商城的座驾
                            form.gift_src = "profile";
                            goTo(MallActivity.class, form);
                        }
                    }
                } else if (clickType == 4) {// 点击勋章条目
                    // The medal view sets giftState to 0, so a later "more" tap only dismisses,
                    // and it offers share instead of the close button.
                    initPopup();
                    giftState = 0;
                    titleLayout.setVisibility(View.GONE);
                    expireDayText.setVisibility(View.VISIBLE);
                    medalDescribeText.setVisibility(View.VISIBLE);
                    shareText.setVisibility(View.VISIBLE);
                    closeImage.setVisibility(View.GONE);
                    bigGradeText.setText("");
                    giftLayout.setVisibility(View.GONE);
                    gradeNameText.setVisibility(View.VISIBLE);
                    StringBuffer stringBuffer = new StringBuffer();
                    // The position indexes userDetail.getUser_medals() directly, the same list the
                    // medals field was copied from, so the two must stay in the same order.
                    if (!TextUtils.isEmpty(userDetail.getUser_medals().get(position).getName())) {
                        stringBuffer.append(userDetail.getUser_medals().get(position).getName());
                    }
                    if (!TextUtils.isEmpty(userDetail.getUser_medals().get(position).getSegment_text())) {
                        // The segment text follows the name after four spaces, for example "Name
                        // Segment"; either part is left out when empty.
                        stringBuffer.append("    " + userDetail.getUser_medals().get(position).getSegment_text());
                    }
                    if (!TextUtils.isEmpty(stringBuffer.toString())) {
                        gradeNameText.setText(stringBuffer.toString());
                    } else {
                        gradeNameText.setText("");
                    }
                    if (!TextUtils.isEmpty(userDetail.getUser_medals().get(position).getRemark())) {
                        medalDescribeText.setText(userDetail.getUser_medals().get(position).getRemark());
                    } else {
                        medalDescribeText.setText("");
                    }

                    moreText.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(userDetail.getUser_medals().get(position).getBig_image_url())) {
                        bigGradeImage.setVisibility(View.VISIBLE);
                        imageLoader.displayImage(userDetail.getUser_medals().get(position).getBig_image_url(), bigGradeImage, com.app.hx.R.drawable.icon_hotroom_defalut);
                    } else {
                        bigGradeImage.setVisibility(View.GONE);
                    }
                    // An expire_day of -1 or 0 gives empty text; a value of 7 gives "剩余有效时间：7".
                    if (userDetail.getUser_medals().get(position).getExpire_day() != -1) {
                        if (userDetail.getUser_medals().get(position).getExpire_day() == 0) {
                            expireDayText.setText("");
                        } else {
                            expireDayText.setText("剩余有效时间：" + userDetail.getUser_medals().get(position).getExpire_day() + "");
                        }
                    } else {
                        expireDayText.setText("");
                    }
                    popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                }

            }
        });
        // Set for every type, but only the gift view shows this list, so pull-to-refresh and
        // load-more reach the presenter only for gifts.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
                                            @Override
                                            public void onRefresh() {
                                                presenter.refreshGifts(userId);
                                            }

                                            @Override
                                            public void onLoadMore() {
                                                presenter.loadMoreGifts(userId);
                                            }
                                        }
        );
    }
    /**
     * Inflates the popup only on the first call and keeps references to its views; later calls
     * reuse them.
     */
    public void initPopup() {
        if (popupWindow == null) {
            View view = getLayoutInflater().inflate(R.layout.pop_big_img, null);
            // Both sizes are MATCH_PARENT, so tapping anywhere on the background layout reaches
            // onClick and dismisses the popup.
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            closeImage = (ImageView) view.findViewById(R.id.img_pop_grade_close);
            shareText = (TextView) view.findViewById(R.id.txt_pop_grade_share);
            bigImgPopLayout = (RelativeLayout) view.findViewById(R.id.rl_big_img_pop);
            bigImgShareLayout = (RelativeLayout) view.findViewById(R.id.rl_big_img_pop_share);
            moreText = (TextView) view.findViewById(R.id.txt_pop_grade_more);
            bigGradeImage = (ImageView) view.findViewById(R.id.img_pop_big_grade);
            gradeNameText = (TextView) view.findViewById(R.id.txt_pop_grade_name);
            giftLayout = (LinearLayout) view.findViewById(R.id.ll_pop_big_gift);
            giftNameText = (TextView) view.findViewById(R.id.txt_pop_gift_name);
            giftMoneyText = (TextView) view.findViewById(R.id.txt_pop_gift_money);
            bigGradeText = (TextView) view.findViewById(R.id.txt_pop_big_grade);
            shareLayout = (LinearLayout) view.findViewById(R.id.ll_pop_share);
            titleLayout = (LinearLayout) view.findViewById(R.id.ll_pop_title);
            qrCodeImage = (ImageView) view.findViewById(R.id.iv_pop_code);
            expireDayText = (TextView) view.findViewById(R.id.txt_pop_expire_day);
            medalDescribeText = (TextView) view.findViewById(R.id.txt_madel_describe);
            popupWindow.setAnimationStyle(R.style.popwin_anim_style);
            popupWindow.setOutsideTouchable(false);
            // Focusable so the popup takes key events while shown; outside touches are turned off
            // because the popup already covers the screen.
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // Each share button routes to onClick, which maps its id to a SHARE_MEDIA platform.
            view.findViewById(R.id.tv_wxcirle).setOnClickListener(this);
            view.findViewById(R.id.tv_wechat).setOnClickListener(this);
            view.findViewById(R.id.tv_qq).setOnClickListener(this);
            view.findViewById(R.id.tv_qzone).setOnClickListener(this);
            view.findViewById(R.id.tv_sina).setOnClickListener(this);

            closeImage.setOnClickListener(this);
            shareText.setOnClickListener(this);
            bigImgPopLayout.setOnClickListener(this);
            moreText.setOnClickListener(this);
            // The QR image is loaded once here from runtime data and stays hidden until share is
            // chosen.
            if (!TextUtils.isEmpty(FRuntimeData.getInstance().getQr_code_image_url())) {
                imageLoader.displayImage(FRuntimeData.getInstance().getQr_code_image_url(), qrCodeImage, com.app.hx.R.drawable.icon_hotroom_defalut);
            }
        }
    }

    /**
     * Handles the popup's own controls; all of them exist only after initPopup has run.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_pop_grade_close:
                popupWindow.dismiss();
                break;
            // A background tap also hides the share row and QR code so the popup opens next time
            // without them.
            case R.id.rl_big_img_pop:
                popupWindow.dismiss();
                shareLayout.setVisibility(View.GONE);
                qrCodeImage.setVisibility(View.GONE);
                break;
            // Shows the QR code and share row inside the popup; the QR code is part of the area
            // that shareTo captures.
            case R.id.txt_pop_grade_share:
                qrCodeImage.setVisibility(View.VISIBLE);
                shareLayout.setVisibility(View.VISIBLE);
                break;
            // Dismisses first, then sends one of the selected gift from the "profile" source only
            // when it is not expired; the result arrives at onSendGiftSuccess or
            // onSendGiftNeedPay.
            case R.id.txt_pop_grade_more:
                popupWindow.dismiss();
                if (giftState != 0) {
                    if (giftState == 1) {// 未过期的礼物可以赠送
                        presenter.sendGift(selectedGift.getGift_id(), 1, userId, "profile", selectedGift.getGift_type());
                    }
                }
                break;
            case R.id.tv_wxcirle:
                shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.tv_wechat:
                shareTo(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.tv_qq:
                shareTo(SHARE_MEDIA.QQ);
                break;
            case R.id.tv_qzone:
                shareTo(SHARE_MEDIA.QZONE);
                break;
            case R.id.tv_sina:
                shareTo(SHARE_MEDIA.SINA);
                break;
            default:
                break;
        }
    }

    /**
     * Hides the share row before capturing so it is not in the image, then shares the screenshot
     * of bigImgShareLayout if the platform app is installed, or shows a toast if not; the QR code
     * is hidden afterwards either way.
     */
    public void shareTo(SHARE_MEDIA platform) {
        shareLayout.setVisibility(View.GONE);
        shareBitmap = ScreenshotUtil.captureView(bigImgShareLayout);
        if (!ShareManager.getInstance().isInstalled(this, platform)) {
            showToast("");
        } else if (shareBitmap != null) {
            ShareManager.getInstance().shareImage(this, platform, shareBitmap);
        }
        qrCodeImage.setVisibility(View.GONE);
    }

    /**
     * Recycles the last screenshot and destroys the recycler; the field is nulled so the request
     * callbacks below skip it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
            shareBitmap = null;
        }
        if (recyclerView != null) {
            recyclerView.destroy();
            recyclerView = null;
        }
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        if (recyclerView != null) {
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }
    }

    @Override
    public void requestDataFail(String error) {
        super.requestDataFail(error);
        if (recyclerView != null) {
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }
    }

    @Override
    public void onGiftWallLoaded(GiftInfoP info, boolean isRefresh) {
        giftInfo = info;
        if (userId == 0) {
            if (presenter.getGiftList().size() == 0) {
                recyclerView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
            }
        } else {
            recyclerView.setVisibility(View.VISIBLE);
        }
        giftAdapter.refreshData();
    }

    @Override
    public void onCarGiftsLoaded(GiftInfoP info) {
        if (info.getUser_car_gifts() != null && info.getUser_car_gifts().size() > 0) {
            carGifts.clear();
            carGifts.addAll(info.getUser_car_gifts());
            carGiftAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onUserDetailLoaded(UserDetailP u) {
        userDetail = u;
        if (userDetail != null) {
            if (clickType == 0) {
                if (userDetail.getAlbums() != null && userDetail.getAlbums().size() > 0) {
                    albums.addAll(userDetail.getAlbums());
                    albumAdapter.notifyDataSetChanged();
                }
            } else if (clickType == 1) {
                if (userDetail.getUser_ornaments() != null && userDetail.getUser_ornaments().size() > 0) {
                    ornaments.addAll(userDetail.getUser_ornaments());
                    ornamentAdapter.notifyDataSetChanged();
                }
            } else if (clickType == 4) {
                // 勋章
                if (userDetail.getUser_medals() != null && userDetail.getUser_medals().size() > 0) {
                    medals.addAll(userDetail.getUser_medals());
                    medalAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onSendGiftSuccess(GiftBackP result) {
        showToast("");
        presenter.refreshGifts(userId);
    }

    @Override
    public void onSendGiftNeedPay(GiftBackP p) {
        DialogManager.getInstance().showPayDialog(this, selectedGift.getPay_type(), p.getPay_url());
    }
}
