/*
 * Shows one user's profile screen and handles every action on it. A userId of 0 means the
 * signed-in user is viewing their own profile, and that value decides which controls appear, which
 * grid taps are wired and what empty sections say. onCreateContent reads the passed UserForm, then
 * initViews binds widgets and adapters, and only then does bindClickListeners attach handlers to
 * those widgets. Each onResume asks DetailsPresenter2 for the user detail. The presenter answers
 * through DetailsView2 callbacks such as setUserDetail, giftListSuccess and carGiftsSuccess, which
 * fill the views and the list fields the adapters hold. Most taps go through one onClick switch,
 * and gift, grade and medal taps share one lazily built big-image popup whose giftPopMode decides
 * what its more button does.
 */
package com.app.yuewangame;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.GiftStoreActivity;
import com.app.chatRoom.VioceRoomActivity;
import com.app.chatRoom.helper.MedalImageHelper;
import com.app.controller.AppController;
import com.app.controller.util.ImageLoaderUtil;
import com.app.presenter.ImageLoader;
import com.app.presenter.PresenterContract;
import com.app.form.CallInfoForm;
import com.app.form.MessageChatForm;
import com.app.form.UserForm;
import com.app.imagePicker.ImagePickerManager;
import com.app.imagePicker.bean.ImagePickerItem;
import com.app.imagePicker.config.ImagePickerConfig;
import com.app.imagePicker.ui.ImagePreviewYLActivity;
import com.app.model.FRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.protocol.AnchorDetailP;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.AlbumB;
import com.app.model.protocol.bean.GiftB;
import com.app.model.protocol.bean.MedalsInfoB;
import com.app.model.protocol.bean.OrnamentInfoB;
import com.app.model.protocol.bean.UserCarGift;
import com.app.service.AudioPlayManager;
import com.app.util.DeviceUtil;
import com.app.util.LogUtil;
import com.app.utils.ObjectUtil;
import com.app.utils.ScreenshotUtil;
import com.app.widget.CircleImageView;
import com.app.widget.DialogManager;
import com.app.widget.NoScrollGridView;
import com.app.yuewangame.adapter.AlbumAdapter;
import com.app.yuewangame.adapter.CarGiftAdapter;
import com.app.yuewangame.adapter.DetailsGridAdapter;
import com.app.yuewangame.adapter.GiftListAdapter;
import com.app.yuewangame.adapter.MedalAdapter;
import com.app.yuewangame.adapter.OrnamentAdapter;
import com.app.yuewangame.adapter.PhotoPagerAdapter;
import com.app.yuewangame.iview.DetailsView2;
import com.app.yuewangame.iview.GiftItemClickListener;
import com.app.yuewangame.presenter.DetailsPresenter2;
import com.app.yuewangame.decorationmall.MallActivity;
import com.app.yuewangame.widget.AppBarStateListener;
import com.app.yuewangame.widget.ProgressViewTest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.hiyuyin.main.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.share.ShareManager;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.BlurTransformation;

import pl.droidsonroids.gif.GifImageView;

/**
 * The activity is its own click listener for every view wired in bindClickListeners and
 * initGiftPopup, so one onClick switch on view id handles most taps. DetailsView2 is the set of
 * callbacks the presenter uses to push results back into this screen.
 */
public class DetailsActivity extends YWBaseActivity implements View.OnClickListener, DetailsView2 {

    /**
     * Request code used when the edit icon opens EditProfileActivity. The updated profile shows up
     * because onResume reloads the user detail whenever this screen comes back to the front.
     */
    public static final int REQUEST_EDIT = 1;
    /**
     * Request code for the image preview screen, used both for the avatar preview and for album
     * photo previews.
     */
    public static final int REQUEST_IMAGE_PREVIEW = 101;
    View attentionView;//关注
    View sayHelloView;
    View homeView;
    ImageView moreImage;
    View friendsView;//加为好友
    ImageView finishImage;

    TextView titleView;
    AppBarLayout appBarLayout;
    View callView;
    TextView referralText;
    private TextView levelText;
    TextView attentionText;//关注
    ImageView attentionImage;//关注图标
    private LinearLayout friendsLayout;
    private View toolbarView;

    ProgressViewTest progressBar;


    AlbumAdapter albumAdapter;
    private List<AlbumB> albums;
    private int albumColumns = 3;

    private ImageView gradeImage;
    public ImageView gradesImage;
    public TextView familyText;
    public TextView levelUpText;
    private ImageView editImage;
    TextView nicknameText;
    TextView idText;
    TextView sexText;
    TextView cityText;
    TextView fansText;
    public LinearLayout referralLayout;
    GiftInfoP giftInfo;
    List<GiftB> gifts;
    GiftListAdapter giftListAdapter;
    CircleImageView photoImage;
    TextView signatureText;
    UserForm userForm;
    Dialog deleteDialog;
    View deletePopView;
    Button cancelButton;
    Button confirmButton;
    TextView deleteTitleText;
    TextView deleteContentText;
    private ImageView sexIcon;
    private LinearLayout sexLayout;
    LinearLayout reportLayout;
    LinearLayout deleteFriendLayout;
    LinearLayout attentionLayout;
    LinearLayout changeLayout;
    LinearLayout careLayout;
    LinearLayout defriendLayout;
    View messageView;
    private PopupWindow giftPopup = null;
    private ImageView closeImage;
    private TextView popAttentionText;
    private TextView popDefriendText;
    private ImageView popAttentionIcon;
    PopupWindow morePopup;
    View morePopupView;
    /**
     * Mode of the shared big-image popup. 0 is used for grade and medal views, and its more button
     * opens the level introduction page. 1 is a gift that has not expired, and its more button
     * sends that gift once. 2 is an expired gift, and its more button only closes the popup.
     */
    private int giftPopMode = 0;
    private RelativeLayout bigImgPopLayout;
    private RelativeLayout bigImgShareLayout;
    private TextView gradeNameText;
    private ImageView bigGiftImage;
    private LinearLayout bigGiftLayout;
    /**
     * Loader shared by the grade, medal, gift, background and QR images. Most calls pass their own
     * placeholder drawable.
     */
    private ImageLoader imageLoader = new ImageLoader(0);
    private LinearLayout shareLayout;
    private LinearLayout titleLayout;
    /**
     * Screenshot of the popup's share area, taken by shareToPlatform. It is kept until onDestroy
     * recycles it.
     */
    private Bitmap shareBitmap = null;
    private ImageView detailBgImage;
    private Button decorateButton;
    private TextView gradeMoreText;
    private TextView decorateText;
    private NoScrollGridView decorateGrid;
    private View decorateView;
    private TextView expireDayText;
    /**
     * Mirrors the last value given to updateBlackState. The blacklist row in the more popup reads
     * it to choose between removing and adding.
     */
    private boolean isBlacked = false;
    /**
     * Mirrors the last value given to updateFollowState. The attention row reads it: when true it
     * asks for confirmation before unfollowing, when false it follows at once.
     */
    boolean isFollowed = false;
    boolean isReserved = false;
    private ClipboardManager clipboardManager;
    private LinearLayout notesLayout;
    private TextView notesText;
    private TextView levelBeatText;
    private LinearLayout levelBeatLayout;
    /**
     * Gift last opened in the popup. initViews sets it to an empty GiftB, so the send path and
     * needRecharge always read an object even before any gift is tapped.
     */
    private GiftB selectedGift;
    private View recBottomView;
    private LinearLayout medalLayout;
    private ImageView qrCodeImage;
    private OrnamentAdapter ornamentAdapter;
    private TextView bigGradeText;
    private NoScrollGridView medalGrid;
    private MedalAdapter medalAdapter;
    private List<MedalsInfoB> medals;
    private RadioGroup tabGroup;
    private RadioButton profileTab;
    private RadioButton giftTab;
    private RadioButton ornamentTab;
    private LinearLayout profileLayout;
    private LinearLayout ornamentLayout;
    private LinearLayout giftLayout;
    private TextView shopMoreText;
    private TextView decorateMoreText;
    private TextView giftMoreText;
    private TextView followText;
    private LinearLayout medalSectionLayout;
    private TextView medalNumText;
    private TextView medalMoreText;
    private GifImageView ornamentGif;
    private TextView medalDescribeText;
    /**
     * Set by showDeleteDialog: true for the unfollow dialog (flag 0), false for the delete-friend
     * dialog (flag 1). The confirm button reads it to pick which presenter call to make.
     */
    boolean isUnfollowDialog = false;
    public View seatView;
    public Button vehicleButton;
    public NoScrollGridView seatGrid;
    CarGiftAdapter seatAdapter;
    private List<UserCarGift> userCarGifts;
    public TextView vehicleText;
    private List<OrnamentInfoB> ornaments;
    /**
     * Total shown on the ornament tab. setUserDetail sets it to the number of ornaments and
     * carGiftsSuccess adds the number of car gifts. For example, 3 ornaments then 2 cars show
     * "5)". The sum is right only when setUserDetail has set the base before the car gifts arrive.
     */
    private int ornamentCount;
    UserDetailP userDetail;
    private TextView shareText;
    XRecyclerView recyclerView;

    private TextView giftNameText;
    private TextView giftMoneyText;
    /**
     * Id of the profile owner, taken from the passed form. It becomes 0 when it equals the current
     * user's id, and from then on 0 means "own profile" in every check.
     */
    int userId;
    DetailsPresenter2 presenter;
    private ImageView[] imageViews;

    /**
     * Number of photo pages. initPhotoPager fixes it at 1, so the pager holds a single grid and no
     * page dots are drawn.
     */
    private int photoPageCount;
    private int roomSrc;

    private List<View> pageViews;

    private LinearLayout pointsLayout;
    private View photoTextLayout;
    private View photoLayout;

    private ViewPager photoPager;


    @Override
    public PresenterContract getPresenter() {
        // Returns the same lazily created presenter that getDetailsPresenter hands out, so the
        // base activity and this class share one instance.
        return getDetailsPresenter();
    }

    public DetailsPresenter2 getDetailsPresenter() {
        // Created on first request and reused afterwards, so every caller talks to one presenter
        // holding one gift list and one state.
        if (presenter == null) {
            presenter = new DetailsPresenter2(this);
        }
        return presenter;
    }


    @Override
    protected boolean isApplySystemBarTint() {
        return false;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        long startTime = System.currentTimeMillis();
        this.setTransparentStatusbar();
        setContentView(R.layout.activity_details);
        super.onCreateContent(savedInstanceState);
        MobclickAgent.onEvent(this, "userdetails");
        // The passed form supplies the profile id and the room source. gift_src is set to
        // "profile" on this same object, so later screens opened with userForm, such as the gift
        // store and add friend, carry that tag.
        if (getUserForm() != null) {
            userForm = getUserForm();
            userForm.gift_src = "profile";
            userId = userForm.user_id;
            roomSrc = userForm.room_src;
        }
        // 查看自己的资料时 userId 置 0
        if (userId > 0 && userId == presenter.getCurrentUser().getId()) {
            userId = 0;
        }

        // Logs the milliseconds elapsed since startTime after each setup stage, under the tag
        // "XX".
        long endTime = System.currentTimeMillis();
        LogUtil.e("XX", (endTime - startTime) + "");
        // initViews has to run before bindClickListeners. The listeners are set on views initViews
        // finds and on giftListAdapter, which initViews creates; in the reverse order those fields
        // would still be null.
        initViews();
        long viewsReadyTime = System.currentTimeMillis();
        LogUtil.e("XX", (viewsReadyTime - startTime) + "");
        bindClickListeners();
        long listenersReadyTime = System.currentTimeMillis();
        LogUtil.e("XX", (listenersReadyTime - startTime) + "");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MobclickAgent.onEvent(this, "userdetails");
        // The null check and the isRecycled check keep recycle from running on a bitmap that was
        // never taken or is already freed. The field is then cleared.
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
            shareBitmap = null;
        }
    }


    @Override
    public void requestDataFail(String message) {
        super.requestDataFail(message);
    }

    @Override
    public void startRequestData() {

    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();

    }



    /**
     * Sends taps on the header icons, bottom bar, more-popup rows, delete-dialog buttons and
     * section "more" links to onClick. The referral layout gets a listener only on the own
     * profile.
     */
    private void bindClickListeners() {
        // The clipboard service is fetched here and used by the ID-copy case in onClick, which
        // checks that it is not null first.
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        moreImage.setOnClickListener(this);
        editImage.setOnClickListener(this);
        finishImage.setOnClickListener(this);
        attentionView.setOnClickListener(this);
        messageView.setOnClickListener(this);
        callView.setOnClickListener(this);
        friendsView.setOnClickListener(this);
        sayHelloView.setOnClickListener(this);
        homeView.setOnClickListener(this);
        deleteFriendLayout.setOnClickListener(this);
        defriendLayout.setOnClickListener(this);
        attentionLayout.setOnClickListener(this);
        reportLayout.setOnClickListener(this);
        morePopupView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        referralText.setOnClickListener(this);
        careLayout.setOnClickListener(this);
        changeLayout.setOnClickListener(this);
        idText.setOnClickListener(this);
        photoImage.setOnClickListener(this);
        gradesImage.setOnClickListener(this);
        gradeImage.setOnClickListener(this);
        followText.setOnClickListener(this);
        if (userId == 0) {
            referralLayout.setOnClickListener(this);
        }
        shopMoreText.setOnClickListener(this);
        decorateMoreText.setOnClickListener(this);
        giftMoreText.setOnClickListener(this);
        photoLayout.setOnClickListener(this);
        medalMoreText.setOnClickListener(this);
        setupItemListeners();
    }

    /**
     * Item-level listeners need the tapped position, so they use anonymous classes instead of the
     * shared onClick. The seat and decorate grid listeners are only added on another user's
     * profile.
     */
    private void setupItemListeners() {
        giftListAdapter.setItemClickListener(new GiftItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // On another user's profile, the first gift cell opens the gift store with
                // userForm, after copying the loaded nickname into it. On the own profile, or for
                // any other cell, the tapped gift is shown in the big-image popup instead.
                if (position == 0 && userId!=0) {
                    Map<String, String> parameters = new HashMap<String, String>();
                    parameters.put("src", "");
                    if (userDetail != null) {
                        if (!TextUtils.isEmpty(userDetail.getNickname())) {
                            userForm.nickName = userDetail.getNickname();
                            userForm.src = "profile";
                        }
                    }
                    MobclickAgent.onEvent(getActivity(), "", new HashMap<String, String>());
                    goTo(GiftStoreActivity.class, userForm);
                } else {
                    // initGiftPopup has to run before any popup view is touched, because those
                    // views stay null until the popup is first built.
                    initGiftPopup();
                    titleLayout.setVisibility(View.VISIBLE);
                    bigGradeText.setText("");
                    bigGiftLayout.setVisibility(View.VISIBLE);
                    gradeNameText.setVisibility(View.GONE);
                    gradeNameText.setText("");
                    expireDayText.setVisibility(View.GONE);
                    medalDescribeText.setVisibility(View.GONE);
                    closeImage.setVisibility(View.VISIBLE);
                    shareText.setVisibility(View.GONE);
                    // The gift is read from the adapter's own data by position, so the popup
                    // matches the cell that was drawn.
                    selectedGift = giftListAdapter.getData().get(position);
                    if (selectedGift != null) {
                        // On another user's profile the more button is shown, and the gift's
                        // expiry picks mode 2 (expired) or mode 1 (can be sent). On the own
                        // profile the more button is hidden and giftPopMode keeps its previous
                        // value.
                        if(userId!=0){
                            gradeMoreText.setVisibility(View.VISIBLE);
                            if (selectedGift.isIs_expired()) {
                                gradeMoreText.setText("");
                                giftPopMode = 2;
                            } else {
                                gradeMoreText.setText("");
                                giftPopMode = 1;
                            }
                        }else{
                            gradeMoreText.setVisibility(View.GONE);
                        }


                        // A pay type of "gold" shows the coin icon, and any other non-empty pay
                        // type shows the diamond icon. An amount of 0 leaves the price text empty;
                        // for example, 520 shows "520".
                        if (!TextUtils.isEmpty(selectedGift.getPay_type())) {
                            if (selectedGift.getPay_type().equals("gold")) {
                                Drawable  drawable = getResources().getDrawable(R.drawable.icon_gift_coins);
                                giftMoneyText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                            } else {
                                Drawable drawable = getResources().getDrawable(R.drawable.icon_gift_diamond);
                                giftMoneyText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

                            }

                            if (selectedGift.getAmount() == 0) {
                                giftMoneyText.setText("");
                            } else {
                                giftMoneyText.setText("" + selectedGift.getAmount());
                            }

                        }
                        if (!TextUtils.isEmpty(selectedGift.getName())) {
                            giftNameText.setText(selectedGift.getName());

                        }
                        // The popup is reused between opens and imageLoader only runs when a URL
                        // is present. Hiding the image when there is no URL keeps the previous
                        // item's picture from staying on screen.
                        if (!TextUtils.isEmpty(selectedGift.getImage_big_url())) {
                            bigGiftImage.setVisibility(View.VISIBLE);
                            imageLoader.displayImage(selectedGift.getImage_big_url(), bigGiftImage);

                        } else {
                            bigGiftImage.setVisibility(View.GONE);

                        }
                        // The popup fills the window and is centered over the tapped view's
                        // window.
                        giftPopup.showAtLocation(view, Gravity.CENTER, 0, 0);
                    }
                }

            }
        });

        // Opens MallActivity on its clic_mall 2 section with the owner's id, name, avatar and
        // frame image. The decorate button below does the same with clic_mall 1. Both do nothing
        // until the user detail has loaded.
        vehicleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (userDetail != null) {
                    UserForm form = new UserForm();
                    form.ornament_dynamic_image_url = userDetail.getOrnament_dynamic_image_url();
                    form.avatar_url = userDetail.getAvatar_url();
                    form.user_id = userId;
                    form.nickName = userDetail.getNickname();
                    form.clic_mall = 2;

                    goTo(MallActivity.class, form);
                }
            }
        });
        decorateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (userDetail != null) {
                    UserForm form = new UserForm();
                    form.ornament_dynamic_image_url = userDetail.getOrnament_dynamic_image_url();
                    form.avatar_url = userDetail.getAvatar_url();
                    form.user_id = userId;
                    form.nickName = userDetail.getNickname();
                    form.clic_mall = 1;

                    goTo(MallActivity.class, form);
                }
            }
        });

        // Only the first cell of the seat grid opens the mall. It uses clic_mall 2 and gift_src
        // "profile", and fills in the owner's details only if they have loaded.
        if (userId != 0) {
            seatGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {

                    if (position == 0) {
                        UserForm form = new UserForm();
                        if (userDetail != null) {
                            form.user_id = userId;
                            form.nickName = userDetail.getNickname();
                            form.avatar_url = userDetail.getAvatar_url();
                            form.ornament_dynamic_image_url = userDetail.getOrnament_dynamic_image_url();
                        }


                        form.clic_mall = 2;
                        form.gift_src = "profile";

                        goTo(MallActivity.class, form);
                    }
                }
            });
        }
        // Same as the seat grid, but for the decoration grid, opening the mall's clic_mall 1
        // section from cell 0.
        if (userId != 0) {
            decorateGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {

                    if (position == 0) {
                        UserForm form = new UserForm();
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
            });
        }

        // Shows the tapped medal in the popup in mode 0. The title row and close icon are hidden,
        // the share link and the expiry and description texts are shown, and the gift block is
        // hidden.
        medalGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                initGiftPopup();
                giftPopMode = 0;
                titleLayout.setVisibility(View.GONE);
                expireDayText.setVisibility(View.VISIBLE);
                medalDescribeText.setVisibility(View.VISIBLE);
                shareText.setVisibility(View.VISIBLE);
                closeImage.setVisibility(View.GONE);
                bigGradeText.setText("");
                bigGiftLayout.setVisibility(View.GONE);
                gradeNameText.setVisibility(View.VISIBLE);
                // The name and segment text are joined with four spaces, for example "Star
                // Gold". Either part may be missing, and if both are empty the label is cleared.
                StringBuffer medalMessage = new StringBuffer();

                if (!TextUtils.isEmpty(userDetail.getUser_medals().get(position).getName())) {
                    medalMessage.append(userDetail.getUser_medals().get(position).getName());
                }
                if (!TextUtils.isEmpty(userDetail.getUser_medals().get(position).getSegment_text())) {
                    medalMessage.append("    "+userDetail.getUser_medals().get(position).getSegment_text());
                }
                if (!TextUtils.isEmpty(medalMessage.toString())) {
                    gradeNameText.setText(medalMessage.toString());
                } else {
                    gradeNameText.setText("");
                }
                if (!TextUtils.isEmpty(userDetail.getUser_medals().get(position).getRemark())) {    // 勋章描述
                    medalDescribeText.setText(userDetail.getUser_medals().get(position).getRemark());
                } else {
                    medalDescribeText.setText("");
                }
                gradeMoreText.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(userDetail.getUser_medals().get(position).getBig_image_url())) {
                    bigGiftImage.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(userDetail.getUser_medals().get(position).getBig_image_url(),
                            bigGiftImage, com.app.hx.R.drawable.icon_hotroom_defalut);
                } else {
                    bigGiftImage.setVisibility(View.GONE);
                }
                // An expire_day of -1 leaves the expiry text as it is, 0 clears it, and any other
                // value N shows the remaining-time label followed by N.
                if (userDetail.getUser_medals().get(position).getExpire_day() != -1) {
                    if (userDetail.getUser_medals().get(position).getExpire_day() == 0) {
                        expireDayText.setText("");
                    } else {
                        expireDayText.setText("剩余有效时间：" + userDetail.getUser_medals().get(position).getExpire_day() + "");
                    }

                }
                giftPopup.showAtLocation(view, Gravity.CENTER, 0, 0);
            }
        });

        // Keeps exactly one of the three tabs checked and shows only its section. Any checked id
        // other than the profile and gift tabs falls through to the ornament tab.
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == profileTab.getId()) {
                    profileTab.setChecked(true);
                    giftTab.setChecked(false);
                    ornamentTab.setChecked(false);
                    profileLayout.setVisibility(View.VISIBLE);
                    ornamentLayout.setVisibility(View.GONE);
                    giftLayout.setVisibility(View.GONE);
                } else if (checkedId == giftTab.getId()) {
                    profileTab.setChecked(false);
                    giftTab.setChecked(true);
                    ornamentTab.setChecked(false);
                    profileLayout.setVisibility(View.GONE);
                    ornamentLayout.setVisibility(View.GONE);
                    giftLayout.setVisibility(View.VISIBLE);

                } else {
                    profileTab.setChecked(false);
                    giftTab.setChecked(false);
                    ornamentTab.setChecked(true);
                    profileLayout.setVisibility(View.GONE);
                    ornamentLayout.setVisibility(View.VISIBLE);
                    giftLayout.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Reloads the profile on every resume, which covers the first start as well as coming back
     * from editing, the mall or other screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        presenter.getUserDetail(userId);
    }

    /**
     * 绑定视图控件
     */
    private void initViews() {
        // Binds all widgets from the activity layout. It also inflates the more-popup and
        // delete-dialog contents once, creates the lists and adapters, and sets the own-profile
        // versus other-profile visibility.
        referralLayout = (LinearLayout) findViewById(R.id.ll_details_referral);
        friendsLayout = (LinearLayout) findViewById(R.id.layout_haoyouliebiao);
        progressBar = (ProgressViewTest) findViewById(R.id.progress_bar_details);
        gradesImage = (ImageView) findViewById(R.id.img_details_grades);
        familyText = (TextView) findViewById(R.id.txt_details_jiazu);
        levelUpText = (TextView) findViewById(R.id.txt_details_shengji);
        editImage = (ImageView) findViewById(R.id.img_details_edit);
        pointsLayout = (LinearLayout) findViewById(R.id.points);
        photoPager = (ViewPager) findViewById(R.id.vp_details);
        ornamentGif = (GifImageView) findViewById(R.id.img_details_ornament);
        photoTextLayout = findViewById(R.id.ll_details_photo_text);
        photoLayout = findViewById(R.id.rl_photo);
        gradeImage=(ImageView)findViewById(R.id.img_details_grade);
        referralText = (TextView) findViewById(R.id.txt_details_referral);
        levelText = (TextView) findViewById(R.id.txt_details_level);
        nicknameText = (TextView) findViewById(R.id.txt_details_nickname);
        idText = (TextView) findViewById(R.id.txt_details_id);
        sexText = (TextView) findViewById(R.id.txt_details_sex);
        sexIcon = (ImageView) findViewById(R.id.iv_details_sex);
        sexLayout = (LinearLayout) findViewById(R.id.ll_details_sex);
        cityText = (TextView) findViewById(R.id.txt_details_city);
        fansText = (TextView) findViewById(R.id.txt_details_fans);
        photoImage = (CircleImageView) findViewById(R.id.img_details_photo);
        signatureText = (TextView) findViewById(R.id.txt_details_signature);
        moreImage = (ImageView) findViewById(R.id.img_details_gengduo);
        finishImage = (ImageView) findViewById(R.id.img_details_finish);
        friendsView = findViewById(R.id.layout_frids);
        sayHelloView = findViewById(R.id.layout_say_hello);
        attentionView = findViewById(R.id.layout_attentiod);
        callView = findViewById(R.id.layout_call);
        homeView = findViewById(R.id.layout_home);
        messageView = findViewById(R.id.layout_message);
        attentionImage = (ImageView) findViewById(R.id.img_details_isattention);
        attentionText = (TextView) findViewById(R.id.txt_details_isattention);
        titleView = (TextView) findViewById(R.id.txt_details_title);
        notesText = (TextView) findViewById(R.id.txt_name_notes);
        notesLayout = (LinearLayout) findViewById(R.id.ll_name_notes);
        medalLayout = (LinearLayout) findViewById(R.id.ll_user_medal);
        detailBgImage = (ImageView) findViewById(R.id.iv_detail_bg);
        levelBeatText = (TextView) findViewById(R.id.txt_level_beat);
        levelBeatLayout = (LinearLayout) findViewById(R.id.ll_level_beat);
        recBottomView = findViewById(R.id.view_rec_bottom);
        tabGroup = (RadioGroup) findViewById(R.id.rgroup_pop);
        profileTab = (RadioButton) findViewById(R.id.rbtn_profile);
        giftTab = (RadioButton) findViewById(R.id.rbtn_gift);
        ornamentTab = (RadioButton) findViewById(R.id.rbtn_ornament);
        shopMoreText = (TextView) findViewById(R.id.tv_shop_more);
        decorateMoreText = (TextView) findViewById(R.id.tv_decorate_more);
        giftMoreText = (TextView) findViewById(R.id.tv_gift_more);
        followText = (TextView) findViewById(R.id.txt_details_follow);
        medalSectionLayout = (LinearLayout) findViewById(R.id.ll_medal);
        medalNumText = (TextView) findViewById(R.id.txt_medal_num);
        medalGrid = (NoScrollGridView) findViewById(R.id.grid_details_medal);
        medalMoreText = (TextView) findViewById(R.id.tv_medal_more);
        profileLayout = (LinearLayout) findViewById(R.id.ll_profile);
        ornamentLayout = (LinearLayout) findViewById(R.id.ll_ornament);
        giftLayout = (LinearLayout) findViewById(R.id.ll_gift);


        // The more-popup content is inflated once here so its rows can get listeners in
        // bindClickListeners. The PopupWindow around it is only created in showMorePopup.
        morePopupView = LayoutInflater.from(this).inflate(R.layout.item_pop_detilst_ohter_follow, null, false);
        reportLayout = (LinearLayout) morePopupView.findViewById(R.id.layout_pop_report);
        deleteFriendLayout = (LinearLayout) morePopupView.findViewById(R.id.layout_pop_delete_frids);
        defriendLayout = (LinearLayout) morePopupView.findViewById(R.id.layout_pop_defriend);
        attentionLayout = (LinearLayout) morePopupView.findViewById(R.id.layout_pop_attention);
        changeLayout = (LinearLayout) morePopupView.findViewById(R.id.layout_pop_change);
        careLayout = (LinearLayout) morePopupView.findViewById(R.id.layout_pop_care);
        popAttentionIcon = (ImageView) morePopupView.findViewById(R.id.iv_details_pop_attention);
        popAttentionText = (TextView) morePopupView.findViewById(R.id.txt_details_pop_attention);
        popDefriendText = (TextView) morePopupView.findViewById(R.id.txt_details_pop_defriend);
        toolbarView = findViewById(R.id.details_toolbar);

        appBarLayout = (AppBarLayout) findViewById(R.id.details_appbarlayout);

        // Restyles the toolbar as the header collapses. When collapsed it shows the title on white
        // with black icons. In the states between expanded and collapsed it uses a transparent
        // background with white icons. The expanded state changes nothing and keeps whatever the
        // last branch set.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarStateListener.AppBarState state) {
                if (state == AppBarStateListener.AppBarState.EXPANDED) {

                } else if (state == AppBarStateListener.AppBarState.COLLAPSED) {

                    titleView.setVisibility(View.VISIBLE);
                    toolbarView.setBackgroundColor(Color.WHITE);
                    finishImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_back_black));
                    editImage.setImageDrawable(getResources().getDrawable(R.drawable.details_edit_black));
                    moreImage.setImageDrawable(getResources().getDrawable(R.drawable.details_gengduo_black));

                } else {

                    titleView.setVisibility(View.GONE);
                    toolbarView.setBackgroundColor(Color.TRANSPARENT);
                    finishImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_back_white));
                    editImage.setImageDrawable(getResources().getDrawable(R.drawable.details_edit));
                    moreImage.setImageDrawable(getResources().getDrawable(R.drawable.details_gengduo));
                }
            }
        });
        // The title starts hidden and only appears once the app bar reports the collapsed state.
        titleView.setVisibility(View.GONE);

        // 图片选择器初始设置
        ImagePickerManager.getInstance().setConfig(ImagePickerConfig.getInstance());

        // The delete-dialog content is inflated once and reused by showDeleteDialog for both the
        // unfollow and the delete-friend texts.
        deletePopView = LayoutInflater.from(this).inflate(R.layout.pop_details_delete, null, false);
        cancelButton = (Button) deletePopView.findViewById(R.id.btn_pop_cancel);
        confirmButton = (Button) deletePopView.findViewById(R.id.btn_pop_define);
        deleteTitleText = (TextView) deletePopView.findViewById(com.app.hx.R.id.txt_top_title);
        deleteContentText = (TextView) deletePopView.findViewById(R.id.txt_center_content);
        // The root view takes focus at start while the gift list below gives up focusability, so
        // the nested list does not get initial focus.
        View rootView = findViewById(R.id.view_details);
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        // These lists are handed to the adapters below. The callbacks later clear and refill these
        // same objects and call notifyDataSetChanged, so replacing a list would cut it off from
        // its adapter. Medals are the exception: they go in through medalAdapter.setData.
        giftInfo = new GiftInfoP();
        gifts = new ArrayList<GiftB>();
        userCarGifts = new ArrayList<UserCarGift>();
        ornaments = new ArrayList<OrnamentInfoB>();
        medals = new ArrayList<MedalsInfoB>();
        albums = new ArrayList<>();
        selectedGift = new GiftB();
        recyclerView = (XRecyclerView) findViewById(R.id.details_recyclerview);
        seatView = findViewById(R.id.imgView_details_seat);
        vehicleButton = (Button) findViewById(R.id.btn_details_vehicle);
        seatGrid = (NoScrollGridView) findViewById(R.id.grid_details_seat);
        vehicleText = (TextView) findViewById(R.id.txt_auto_content);
        decorateView = findViewById(R.id.imgView_details_decorate);
        decorateText = (TextView) findViewById(R.id.txt_decorate_content);
        decorateButton = (Button) findViewById(R.id.btn_details_decorate);
        decorateGrid = (NoScrollGridView) findViewById(R.id.grid_details_decorate);
        ornamentAdapter = new OrnamentAdapter(getActivity(), userId, ornaments, DetailsGridAdapter.MODE_PREVIEW);
        decorateGrid.setAdapter(ornamentAdapter);
        medalAdapter = new MedalAdapter(this,medals, DetailsGridAdapter.MODE_PREVIEW);
        medalGrid.setAdapter(medalAdapter);
        // 数据适配器
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setNestedScrollingEnabled(false);
        // The gift adapter gets userId and the presenter. giftListSuccess later redraws it through
        // refreshData instead of through the gifts list.
        giftListAdapter = new GiftListAdapter(gifts, this, userId, presenter);
        recyclerView.setAdapter(giftListAdapter);
        seatAdapter = new CarGiftAdapter(getActivity(), userId, userCarGifts, DetailsGridAdapter.MODE_PREVIEW);
        seatGrid.setAdapter(seatAdapter);


        // Own profile shows edit, the level progress and the beat percentage. Other profiles show
        // the more menu and the friend bar.
        if (userId == 0) { // 查看我
            editImage.setVisibility(View.VISIBLE);
            moreImage.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            levelUpText.setVisibility(View.VISIBLE);
            friendsLayout.setVisibility(View.GONE);
            levelBeatLayout.setVisibility(View.VISIBLE);
        } else { // 看他人
            friendsLayout.setVisibility(View.VISIBLE);
            levelUpText.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            editImage.setVisibility(View.GONE);
            levelBeatLayout.setVisibility(View.GONE);
            moreImage.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Builds the more popup on first use, full screen and focusable. If it is already showing it
     * is dismissed before being shown again. A translucent black backdrop covers the screen and
     * the content is anchored bottom center on the decor view.
     */
    public void showMorePopup() {
        if (morePopup == null) {
            morePopup = new PopupWindow(morePopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        }
        if (morePopup.isShowing()) {
            morePopup.dismiss();
        }

        morePopup.setAnimationStyle(R.style.popwin_anim_style);
        morePopup.setOutsideTouchable(false);
        morePopup.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x66000000);
        morePopup.setBackgroundDrawable(dw);
        morePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Does nothing until showMorePopup has created the popup.
     */
    public void dismissMorePopup() {
        if (morePopup != null) {
            morePopup.dismiss();
        }
    }

    /**
     * 更新数据
     *
     * @param userDetail
     */
    @Override
    public void setUserDetail(UserDetailP userDetail) {
        // Stores the detail for the click handlers, which check it before acting. Every view
        // update below is skipped when the detail is null.
        this.userDetail = userDetail;

        if (userDetail != null) {
            // With a friend note, the note becomes the main name and the toolbar title, capped at
            // 5 ems, and the real nickname moves to the notes row.
            if (!TextUtils.isEmpty(userDetail.getFriend_note())) { // 有备注
                notesLayout.setVisibility(View.VISIBLE);
                nicknameText.setMaxEms(5);
                nicknameText.setText(userDetail.getFriend_note());
                notesText.setText(userDetail.getNickname());
                titleView.setText(userDetail.getFriend_note());
            } else {
                notesLayout.setVisibility(View.GONE);
                nicknameText.setText(userDetail.getNickname());
                titleView.setText(userDetail.getNickname());
            }
            // 性别
            if (userDetail.getSex() == 0) {
                sexText.setText("");
                sexIcon.setImageDrawable(getResources().getDrawable(R.drawable.details_women));
                sexLayout.setBackgroundResource(R.drawable.shape_details_woman);
            } else {
                sexText.setText("");
                sexLayout.setBackgroundResource(R.drawable.shape_details_man);
                sexIcon.setImageDrawable(getResources().getDrawable(R.drawable.details_men));
            }


            if (userDetail.getAge() > 0) {
                sexText.setText(userDetail.getAge() + "");
            }
            // The "ID:" prefix is three characters long, and the ID-copy case in onClick strips
            // exactly three characters before copying.
            idText.setText("ID:" + userDetail.getUid());
            if (!TextUtils.isEmpty(userDetail.getCity_name())) {
                cityText.setText(userDetail.getCity_name());
            }

            // A segment text shows the level label. Without one, the own profile still keeps the
            // referral row visible, while another user's profile hides it.
            if (!TextUtils.isEmpty(userDetail.getSegment_text())) {
                referralText.setVisibility(View.VISIBLE);
                referralLayout.setVisibility(View.VISIBLE);
                levelText.setText(userDetail.getSegment_text());
            } else {
                if (userId == 0) {
                    referralText.setVisibility(View.VISIBLE);
                    referralLayout.setVisibility(View.VISIBLE);
                    levelText.setText("");
                } else {
                    levelText.setText("");
                    referralText.setVisibility(View.GONE);
                    referralLayout.setVisibility(View.GONE);
                }

            }

            // The big grade image is preferred, the small one is the fallback, and if neither URL
            // is set the view is left as it is. The separate grades badge uses only the small URL
            // and is hidden without it.
            if (!TextUtils.isEmpty(userDetail.getSegment_image_big_url())) {
                imageLoader.displayImage(userDetail.getSegment_image_big_url(), gradeImage, R.drawable.details_classless);
            } else if (!TextUtils.isEmpty(userDetail.getSegment_image_small_url())) {
                imageLoader.displayImage(userDetail.getSegment_image_small_url(), gradeImage, R.drawable.details_classless);
            }
            //会员等级
            if(!TextUtils.isEmpty(userDetail.getSegment_image_small_url())){
                imageLoader.displayImage(userDetail.getSegment_image_small_url(), gradesImage, R.drawable.details_classless);
            }else{
                gradesImage.setVisibility(View.GONE);
            }

            // The beat percentage is shown only when the detail's id equals the current user's id.
            // Otherwise the row is hidden and its text reset to "0%".
            if (!TextUtils.isEmpty(userDetail.getLevel_beat_percent()) && userDetail.getId() == AppController.getInstance().getCurrentUser().getId()) {
                levelBeatLayout.setVisibility(View.VISIBLE);
                levelBeatText.setText(userDetail.getLevel_beat_percent() + "");

            } else {
                levelBeatLayout.setVisibility(View.GONE);
                levelBeatText.setText("0%");
            }

            if (!TextUtils.isEmpty(userDetail.getMonologue())) {
                signatureText.setText(userDetail.getMonologue());
            } else {
                signatureText.setText("这个人忙着连麦，个性签名都忘了写…");
            }
            //家族名字


            fansText.setText(userDetail.getFollowed_num() + "");
            if (!TextUtils.isEmpty(userDetail.getUnion_name())) {
                familyText.setText(userDetail.getUnion_name());
            } else {
                familyText.setText("");
            }
            // The medal icon row is drawn by MedalImageHelper from the URL list and hidden when
            // the list is null or empty.
            if (userDetail.getMedal_image_urls() != null && userDetail.getMedal_image_urls().size() > 0) {
                medalLayout.setVisibility(View.VISIBLE);
                MedalImageHelper.showMedals(this, medalLayout, userDetail.getMedal_image_urls(), imageLoader);
            } else {
                medalLayout.setVisibility(View.GONE);
            }

            // 提升
            if (userId == 0) {
                // A next-level experience of 0 hides the progress. Otherwise the bar runs from the
                // current experience toward the next-level value and the label shows the gap. For
                // example, 500 and 320 give a label of 180.
                if (userDetail.getNext_level_experience() == 0) {
                    progressBar.setVisibility(View.GONE);
                    levelUpText.setVisibility(View.GONE);
                } else {
                    levelUpText.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setMaxCount(userDetail.getNext_level_experience());
                    progressBar.setCurrentCount(userDetail.getExperience());

                    levelUpText.setText((userDetail.getNext_level_experience() - userDetail.getExperience()) + "");
                }

            }
            if (!TextUtils.isEmpty(userDetail.getAvatar_url())) {
                // The avatar is loaded only when a URL exists, so a missing URL leaves the view
                // unchanged.
                ImageLoader avatarLoader = new ImageLoader(com.app.hx.R.drawable.avatar_default_round);
                    avatarLoader.displayImage(userDetail.getAvatar_url(), photoImage, com.app.hx.R.drawable.icon_hotroom_defalut);
            }

            // The background image URL is used when present. Otherwise the avatar is loaded
            // through Glide with a radius-40 blur and then a center crop, and set as the
            // background.
            if (!TextUtils.isEmpty(userDetail.getBackground_image_url())&&!userDetail.getBackground_image_url().equals("")) {
                imageLoader.displayImage(userDetail.getBackground_image_url(), detailBgImage, com.app.hx.R.drawable.icon_hotroom_defalut);
            } else if (!TextUtils.isEmpty(userDetail.getAvatar_url())) {
                // 没有背景图时用模糊后的头像作背景
                try {
                    Glide.with(this).load(RuntimeData.getInstance().getURL(userDetail.getAvatar_url()))
                            .bitmapTransform(new Transformation[]{new BlurTransformation(this, Glide.get(this).getBitmapPool(), 40), new CenterCrop(this)})
                            .into(new SimpleTarget<GlideDrawable>() {

                        @Override
                        public void onResourceReady(GlideDrawable drawable,
                                GlideAnimation<? super GlideDrawable> animation) {
                            // Glide delivers the image later. The isFinishing check skips setting
                            // it if the activity is already closing, and any exception from
                            // starting the load is only printed.
                            if (!isFinishing()) {
                                detailBgImage.setImageDrawable(drawable);
                            }
                        }

                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // 加为好友
            updateFriendState(userDetail.isIs_friend());

            //相册照片
            if (userDetail.getAlbums() != null && userDetail.getAlbums().size() > 0) {
                // Shows the photo section only when the user has albums. The pager is built by
                // initPhotoPager from userDetail.getAlbums(), not from the albums field.
                photoTextLayout.setVisibility(View.VISIBLE);
                photoPager.setVisibility(View.VISIBLE);
                photoLayout.setVisibility(View.VISIBLE);
                pointsLayout.setVisibility(View.VISIBLE);
                albums.addAll(userDetail.getAlbums());
                initPhotoPager();
            } else {
                photoTextLayout.setVisibility(View.GONE);
                photoPager.setVisibility(View.GONE);
                photoLayout.setVisibility(View.GONE);
                pointsLayout.setVisibility(View.GONE);
            }

            //关注、拉黑
            if (userId != 0) {
                // Follow and blacklist state only matter on another user's profile, so the own
                // profile skips both updates.
                updateFollowState(userDetail.isIs_follow());
                updateBlackState(userDetail.isIs_blacked());
            }

            //用户装扮
            if (userDetail.getUser_ornaments() != null && userDetail.getUser_ornaments().size() > 0) {
                // When ornaments exist, the placeholder is hidden, the grid is shown, and the
                // shared list is refilled in place before its adapter is notified.
                ornamentCount = userDetail.getUser_ornaments().size();
                ornamentTab.setText("" + ornamentCount + ")");
                ornaments.clear();
                decorateView.setVisibility(View.GONE);
                decorateText.setVisibility(View.GONE);
                decorateButton.setVisibility(View.GONE);
                decorateGrid.setVisibility(View.VISIBLE);
                ornaments.addAll(userDetail.getUser_ornaments());
                ornamentAdapter.notifyDataSetChanged();
            } else {
                // Without ornaments, another user's profile shows the placeholder with a "no
                // decorations" message. The own profile shows the placeholder and button without
                // setting that text.
                if (userId != 0) {
                    decorateGrid.setVisibility(View.GONE);
                    decorateText.setText("这个用户目前还没有任何装饰");
                    decorateView.setVisibility(View.VISIBLE);
                    decorateText.setVisibility(View.VISIBLE);
                    decorateButton.setVisibility(View.VISIBLE);
                    decorateButton.setText("");
                } else {
                    decorateView.setVisibility(View.VISIBLE);
                    decorateText.setVisibility(View.VISIBLE);
                    decorateButton.setVisibility(View.VISIBLE);
                    decorateButton.setText("");
                    decorateGrid.setVisibility(View.GONE);
                }
            }

            //勋章
            if (userDetail.getUser_medals() != null && userDetail.getUser_medals().size() > 0) {
                // The medal count is shown in brackets, for example "(4)", and the adapter gets
                // the detail's medal list. The section is hidden when there are none.
                medalSectionLayout.setVisibility(View.VISIBLE);
                medalGrid.setVisibility(View.VISIBLE);
                medalNumText.setText("(" + userDetail.getUser_medals().size() + ")");
                medalAdapter.setData(userDetail.getUser_medals());
            } else {
                medalSectionLayout.setVisibility(View.GONE);
                medalGrid.setVisibility(View.GONE);
            }

            //动效头像加载
            if (!TextUtils.isEmpty(userDetail.getOrnament_dynamic_image_url())) {
                // The animated avatar frame plays as a GIF. Without a URL it is set to INVISIBLE
                // instead of GONE, so the space it takes around the avatar stays the same.
                ornamentGif.setVisibility(View.VISIBLE);
                ImageLoaderUtil.displayGif(userDetail.getOrnament_dynamic_image_url(), ornamentGif);
            } else {
                ornamentGif.setVisibility(View.INVISIBLE);
            }


        }


    }

    /**
     * A friend gets the message button plus the delete-friend and change-note rows in the more
     * popup. A non-friend gets the add-friend button instead.
     */
    public void updateFriendState(boolean isFriend) {
        if (isFriend) {
            friendsView.setVisibility(View.GONE);
            messageView.setVisibility(View.VISIBLE);
            deleteFriendLayout.setVisibility(View.VISIBLE);
            changeLayout.setVisibility(View.VISIBLE);
        } else {
            friendsView.setVisibility(View.VISIBLE);
            messageView.setVisibility(View.GONE);
            deleteFriendLayout.setVisibility(View.GONE);
            changeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The fan count is bumped locally instead of reloading. For example, with followed_num 10 and
     * is_follow false the label shows 11; if is_follow was already true it stays 10.
     */
    @Override
    public void followSuccess() {
        updateFollowState(true);
        if (userDetail != null) {
            fansText.setText((userDetail.getFollowed_num() + (userDetail.isIs_follow() ? 0 : 1)) + "");
        }
    }

    @Override
    public void reloadUserDetail() {
        presenter.getUserDetail(userId);
    }

    /**
     * Mirror of followSuccess. For example, with followed_num 10 and is_follow true the label
     * shows 9; if is_follow was false it stays 10.
     */
    @Override
    public void unfollowSuccess() {
        updateFollowState(false);
        if (userDetail != null) {
            fansText.setText((userDetail.getFollowed_num() - (userDetail.isIs_follow() ? 1 : 0)) + "");
        }

    }

    @Override
    public UserForm getUserForm() {
        // The launch parameter is cast to UserForm, so it has to be a UserForm or null.
        return (UserForm) getParam();
    }


    @Override
    public void giftListSuccess(GiftInfoP giftInfo, boolean isRefresh) {
        this.giftInfo = giftInfo;
        giftTab.setText("" + giftInfo.getTotal_gift_num() + ")");
        if (userId == 0) {
            if (presenter.getGiftList().size() == 0) {
                recyclerView.setVisibility(View.GONE);
                recBottomView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                recBottomView.setVisibility(View.GONE);
            }
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            recBottomView.setVisibility(View.VISIBLE);
        }
        giftListAdapter.refreshData();
    }

    @Override
    public void carGiftsSuccess(GiftInfoP carGiftInfo) {
        if (carGiftInfo.getUser_car_gifts() != null && carGiftInfo.getUser_car_gifts().size() > 0) {
            userCarGifts.clear();
            ornamentCount += carGiftInfo.getUser_car_gifts().size();
            ornamentTab.setText("" + ornamentCount + ")");
            seatView.setVisibility(View.GONE);
            vehicleText.setVisibility(View.GONE);
            vehicleButton.setVisibility(View.GONE);
            seatGrid.setVisibility(View.VISIBLE);
            userCarGifts.addAll(carGiftInfo.getUser_car_gifts());
            seatAdapter.notifyDataSetChanged();
        } else {
            if (userId != 0) {
                seatGrid.setVisibility(View.GONE);
                vehicleText.setText("这个用户目前还没有座驾");
                seatView.setVisibility(View.VISIBLE);
                vehicleText.setVisibility(View.VISIBLE);
                vehicleButton.setVisibility(View.VISIBLE);
                vehicleButton.setText("");
            } else {
                vehicleText.setText("您的车库还没有停放座驾！");
                seatView.setVisibility(View.VISIBLE);
                vehicleText.setVisibility(View.VISIBLE);
                vehicleButton.setVisibility(View.VISIBLE);
                vehicleButton.setText("");
                seatGrid.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void callSuccess(CallInfoForm form) {
        MobclickAgent.onEvent(getActivity(), "", new HashMap<String, String>());
        goTo(VioceRoomActivity.class, form);
    }

    @Override
    public void friendStateChanged(boolean isFriend) {
        updateFriendState(isFriend);
    }

    @Override
    public void blackSuccess() {
        updateBlackState(true);
    }

    @Override
    public void unblackSuccess() {
        updateBlackState(false);
    }

    /**
     * Records the blacklist state that the blacklist row in the more popup toggles on.
     */
    public void updateBlackState(boolean blacked) {
        if (blacked) {
            popDefriendText.setText("");
        } else {
            popDefriendText.setText("");
        }
        isBlacked = blacked;
    }

    @Override
    public void enterRoom(UserForm form) {
        AppController.getFunctionRouter().sendEnterRoomBrodCast(form);
        finish();
    }

    /**
     * Following hides the follow link and switches the popup icon. Unfollowing shows the link
     * again and resets the attention icon and text. isFollowed is updated in both cases.
     */
    public void updateFollowState(boolean followed) {
        if (followed) {
            followText.setVisibility(View.GONE);
            popAttentionText.setText("");
            popAttentionIcon.setImageResource(R.drawable.details_pop_attention);
        } else {
            followText.setVisibility(View.VISIBLE);
            attentionImage.setImageResource(R.drawable.details_weijiaguangzhu);
            attentionText.setText("");
            popAttentionText.setText("");
            popAttentionIcon.setImageResource(R.drawable.details_pop_attention_none);
        }
        isFollowed = followed;
    }

    /**
     * Closes the more popup first so the two windows are never shown together. The dialog is
     * created once and the same content view is set on each call. Flag 0 uses the unfollow texts,
     * flag 1 the delete-friend texts, and any other flag keeps the previous texts and the previous
     * isUnfollowDialog value.
     */
    public void showDeleteDialog(int flag) {
        dismissMorePopup();
        if (deleteDialog == null) {
            deleteDialog = new Dialog(this, com.app.hx.R.style.custom_dialog2);
        }

        deleteDialog.setContentView(deletePopView);
        if (flag == 0) {
            deleteTitleText.setText(getString(R.string.txt_follow_title));
            deleteContentText.setText(getString(R.string.txt_follow_content));
            isUnfollowDialog = true;
        } else if (flag == 1) {
            deleteTitleText.setText(getString(R.string.txt_delete_frid));
            deleteContentText.setText(getString(R.string.txt_delete_frid_content));
            isUnfollowDialog = false;
        }
        deleteDialog.setCancelable(true);
        deleteDialog.show();
        // The size is set after show so it applies to the shown window: centered, 80% of the
        // screen width, and wrapping its content height. For example, a 1080-pixel-wide screen
        // gives 864.
        WindowManager.LayoutParams lp = deleteDialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = (int) (DeviceUtil.getScreenWidth(this) * 0.8);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        deleteDialog.getWindow().setAttributes(lp);
    }

    public void dismissDeleteDialog() {
        if (deleteDialog != null) {
            deleteDialog.dismiss();
        }
    }

    /**
     * 输入密码目前个人资料没用上
     */
    private void showPasswordDialog() {
        // On confirm with content, a form with the detail's id and the entered password is passed
        // to enterRoom. Null content only shows a toast.
        DialogManager.getInstance().showInputDialog(this,
                "",
                "",
                "",
                0,
                "",
                "",

                new DialogManager.PasswordDialogCallback() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onDismiss() {

                    }

                    @Override
                    public void onConfirm(Object content) {
                        if (content != null) {
                            UserForm form = new UserForm();
                            form.user_id = userDetail.getId();
                            form.passWord = (String) content;
                            enterRoom(form);
                        } else {
                            showToast("亲，密码不能为空哟!");
                        }
                    }
                }
        );
    }


    @Override
    public void onClick(View v) {
        // Only the back and edit buttons work before the detail has loaded. Every other tap is
        // ignored while userDetail is null, which lets the cases below read the detail.
        if (userDetail != null || v.getId() == R.id.img_details_finish || v.getId() == R.id.img_details_edit) {
            switch (v.getId()) {
                case R.id.viewpop:
                    dismissMorePopup();
                    break;
                case R.id.img_details_finish:
                    finish();
                    break;
                case R.id.img_details_edit:
                    goToForResult(EditProfileActivity.class, REQUEST_EDIT);
                    break;
                case R.id.btn_pop_cancel: {
                    dismissDeleteDialog();
                }
                break;
                case R.id.img_details_gengduo:
                    showMorePopup();
                    break;
                case R.id.txt_details_referral://等级介绍
                    // Opens the in-app level introduction page through the function router.
                    presenter.getAppController().getFunctionRouter().openWebView("/m/users/level_introduce", false);
                    break;
                case R.id.img_details_grade:
                    // Shows the grade in popup mode 0, with the title and share link, no close
                    // icon, and no gift block or expiry. The grade name and big grade image come
                    // from the loaded detail.
                    initGiftPopup();
                    giftPopMode = 0;


                    if (userDetail != null) {
                        titleLayout.setVisibility(View.VISIBLE);
                        shareText.setVisibility(View.VISIBLE);
                        closeImage.setVisibility(View.GONE);
                        expireDayText.setVisibility(View.GONE);
                        medalDescribeText.setVisibility(View.GONE);
                        bigGradeText.setText("");
                        bigGiftLayout.setVisibility(View.GONE);
                        gradeNameText.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(userDetail.getSegment_text())) {
                            gradeNameText.setText(userDetail.getSegment_text());
                        } else {
                            gradeNameText.setText("");
                        }
                        gradeMoreText.setVisibility(View.GONE);
                        if (userDetail!=null&&!TextUtils.isEmpty(userDetail.getSegment_image_big_url())) {
                            bigGiftImage.setVisibility(View.VISIBLE);
                            imageLoader.displayImage(userDetail.getSegment_image_big_url(), bigGiftImage, R.drawable.details_classless);
                        } else {
                            bigGiftImage.setVisibility(View.GONE);
                        }

                        giftPopup.showAtLocation(v, Gravity.CENTER, 0, 0);
                    }
                    break;
                case R.id.img_details_grades:
                    // Same grade popup as the big grade icon, opened from the small grades badge.
                    initGiftPopup();
                    giftPopMode = 0;


                    titleLayout.setVisibility(View.VISIBLE);
                    shareText.setVisibility(View.VISIBLE);
                    closeImage.setVisibility(View.GONE);
                    expireDayText.setVisibility(View.GONE);
                    medalDescribeText.setVisibility(View.GONE);
                    bigGradeText.setText("");
                    bigGiftLayout.setVisibility(View.GONE);
                    gradeNameText.setVisibility(View.VISIBLE);
                    if (userDetail!=null&&!TextUtils.isEmpty(userDetail.getSegment_text())) {
                        gradeNameText.setText(userDetail.getSegment_text());
                    } else {
                        gradeNameText.setText("");
                    }
                    gradeMoreText.setVisibility(View.GONE);
                    if (userDetail!=null&&!TextUtils.isEmpty(userDetail.getSegment_image_big_url())) {
                       bigGiftImage.setVisibility(View.VISIBLE);
                       imageLoader.displayImage(userDetail.getSegment_image_big_url(), bigGiftImage, R.drawable.details_classless);
                   } else {
                       bigGiftImage.setVisibility(View.GONE);
                   }

                    giftPopup.showAtLocation(v, Gravity.CENTER, 0, 0);
                    break;
                case R.id.rl_photo:

                    // Each "more" link opens DetailsMoreActivity for this profile with a section
                    // code in clic_more: albums 0, decorations 1, shop 2, gifts 3, medals 4.
                    UserForm albumForm = new UserForm(); //点击更多相册
                    albumForm.clic_more = 0;
                    albumForm.user_id = userId;
                    goTo(DetailsMoreActivity.class, albumForm);
                    break;
                case R.id.txt_details_id:
                    // Copies the ID without its three-character prefix. For example, "ID:12345"
                    // copies "12345".
                    String idLabel = idText.getText().toString();
                    if (clipboardManager != null && !TextUtils.isEmpty(idLabel)) {
                        clipboardManager.setText(idLabel.substring(3, idLabel.length()));
                        showToast("");
                    }

                    break;
                case R.id.img_details_photo:
                    // Previews only the avatar, as a one-item list starting at index 0.
                    ArrayList<ImagePickerItem> imageItems = new ArrayList<>();
                    if (!ObjectUtil.isEmpty(userDetail) && !TextUtils.isEmpty(userDetail.getAvatar_url())) {
                        imageItems.clear();
                        imageItems.add(new ImagePickerItem(userDetail.getAvatar_url()));
                        Intent intent = new Intent(this, ImagePreviewYLActivity.class);
                        intent.putExtra("extra_image_items", imageItems);
                        intent.putExtra("selected_image_position", 0);
                        startActivityForResult(intent, REQUEST_IMAGE_PREVIEW);
                    }
                    break;
                case R.id.img_pop_grade_close:
                    giftPopup.dismiss();
                    break;
                case R.id.txt_pop_grade_share:
                    // The share link reveals the QR code and the platform row inside the popup.
                    qrCodeImage.setVisibility(View.VISIBLE);
                    shareLayout.setVisibility(View.VISIBLE);
                    break;
                case R.id.txt_pop_grade_more:

                    // The popup closes first. Mode 0 then opens the level page, mode 1 sends the
                    // selected gift once to this user with source "profile", and mode 2 does
                    // nothing more.
                    giftPopup.dismiss();
                    if (giftPopMode == 0) {
                        presenter.getAppController().getFunctionRouter().openWebView("/m/users/level_introduce", false);

                    } else if (giftPopMode == 1) {

                        presenter.sendGift(selectedGift.getGift_id(), 1, userId, "profile", selectedGift.getGift_type());

                    }

                    break;
                // Each platform button shares the popup screenshot through shareToPlatform.
                case R.id.tv_wxcirle: {
                    shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                }
                break;
                case R.id.tv_wechat: {
                    shareToPlatform(SHARE_MEDIA.WEIXIN);
                }
                break;
                case R.id.tv_qq: {
                    shareToPlatform(SHARE_MEDIA.QQ);
                }
                break;
                case R.id.tv_qzone: {
                    shareToPlatform(SHARE_MEDIA.QZONE);
                }
                break;
                case R.id.tv_sina: {
                    shareToPlatform(SHARE_MEDIA.SINA);
                }
                break;
                case R.id.rl_big_img_pop:

                    // Tapping the popup background closes it and hides the share row and QR code,
                    // so the next open starts without them.
                    giftPopup.dismiss();
                    shareLayout.setVisibility(View.GONE);
                    qrCodeImage.setVisibility(View.GONE);
                    break;
                case R.id.btn_pop_define:
                        // Confirms whichever action showDeleteDialog last set up, then closes the
                        // dialog.
                        if (isUnfollowDialog) {
                            presenter.unfollow(userId);
                        } else {
                            presenter.deleteFriend(userId);

                        }
                        dismissDeleteDialog();
                    break;
                case R.id.layout_say_hello://打招呼
                    // Greeting works only on another user's loaded profile.
                    if (!ObjectUtil.isEmpty(userDetail) && userId != 0) {
                        presenter.sayHello(userId, userDetail);
                    }
                    break;
                case R.id.layout_frids:// 添加好友
                    goTo(AddFriendActivity.class, userForm);
                    break;
                case R.id.layout_call: // 呼叫
                    // Calling is refused while FRuntimeData reports a current room id above 0 or
                    // isJoinVChat is true. Otherwise any playing or paused audio is stopped before
                    // the presenter starts the call.
                    if (FRuntimeData.getInstance().getCurrentRoomId() > 0
                            || FRuntimeData.getInstance().isJoinVChat()) {
                        showToast(R.string.text_unable_call_msg);
                    } else {
                        if (AudioPlayManager.instance().isPlaying()
                                || AudioPlayManager.instance().isPaused()) {
                            AudioPlayManager.instance().stop();
                        }
                        presenter.call(userId);
                    }
                    break;
                case R.id.layout_home:
                    // The presenter looks up the user's room, and the answer comes back through
                    // onUserRoom. Nothing is requested when the screen was opened without a form.
                    if (userDetail != null) {
                        Map<String, String> parameters = new HashMap<String, String>();
                        parameters.put("src", "");
                        MobclickAgent.onEvent(getActivity(), "", parameters);
                        if (getUserForm() != null) {
                            presenter.enterUserRoom(userDetail.getId());
                        }
                    }
                    break;
                case R.id.layout_message:
                    if (userDetail != null) {
                        // Opens the chat with the owner's id as a string, their nickname and their
                        // small avatar.
                        MessageChatForm form = new MessageChatForm();
                        form.toUserId = userDetail.getId() + "";
                        form.toNickName = userDetail.getNickname();
                        form.toUserAvatar = userDetail.getAvatar_small_url();
                        goTo(ChatActivity.class, form);
                    }

                    break;
                case R.id.txt_details_follow:
                    presenter.follow(userId);
                    break;
                case R.id.layout_pop_report:
                    // Opens the complaint web page with this user's id in the query, then closes
                    // the more popup.
                    presenter.getAppController().getFunctionRouter().openWebView("/m/complaints?user_id=" + userId, true);
                    dismissMorePopup();
                    break;
                case R.id.layout_pop_attention://关注
                    // When already following, a confirmation dialog is shown before unfollowing;
                    // otherwise the user is followed at once.
                    if (isFollowed) {
                        showDeleteDialog(0);
                    } else {
                        dismissMorePopup();
                        presenter.follow(userId);

                    }
                    break;
                case R.id.layout_pop_change:
                    dismissMorePopup();
                    // Opens an input dialog of type 1 for the friend note, and on confirm the
                    // entered text is saved as the note.
                    DialogManager.getInstance().showInputDialog(this,
                            "",
                            "",
                            "",
                            1,
                            "",
                            "",
                            new DialogManager.PasswordDialogCallback() {
                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onDismiss() {

                                }

                                @Override
                                public void onConfirm(Object content) {
                                    presenter.setFriendNote(userId, content.toString());

                                }


                            },
                            new TextWatcher() {

                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    // The toast fires when the text reaches exactly 10 characters,
                                    // as a notice of the ten-character limit.
                                    if (s.length() == 10) {
                                        showToast("只能输入十个字符!");
                                    }
                                }

                                @Override
                                public void afterTextChanged(Editable s) {

                                }
                            }
                    );
                    break;
                case R.id.layout_pop_delete_frids://删除好友

                    // Deleting a friend always goes through the confirmation dialog, and its
                    // confirm button calls the presenter.
                    showDeleteDialog(1);
                    break;
                case R.id.layout_pop_defriend://拉入黑名
                    dismissMorePopup();
                    // The blacklist row toggles: a blacked user is removed from the blacklist, any
                    // other user is added.
                    if (isBlacked) {
                        presenter.removeBlacklist(userId);
                    } else {
                        presenter.addBlacklist(userId);
                    }
                    break;
                case R.id.tv_decorate_more: {
                    UserForm moreForm = new UserForm(); //点击更多装扮
                    moreForm.clic_more = 1;
                    moreForm.user_id = userId;
                    goTo(DetailsMoreActivity.class, moreForm);
                }
                break;
                case R.id.tv_medal_more: {
                    UserForm moreForm = new UserForm(); //点击更多勋章
                    moreForm.clic_more = 4;
                    moreForm.user_id = userId;
                    goTo(DetailsMoreActivity.class, moreForm);
                }
                break;
                case R.id.tv_gift_more: {
                    UserForm moreForm = new UserForm(); //点击更多礼物
                    moreForm.clic_more = 3;
                    moreForm.user_id = userId;
                    goTo(DetailsMoreActivity.class, moreForm);
                }
                break;
                case R.id.tv_shop_more: {
                    UserForm moreForm = new UserForm(); //点击更多商店
                    moreForm.user_id = userId;
                    moreForm.clic_more = 2;
                    goTo(DetailsMoreActivity.class, moreForm);
                }
                break;
                default:
                    break;
            }
        }
    }

    public void shareToPlatform(SHARE_MEDIA platform) {
        // The share row is hidden before the popup share area is captured. Sharing goes ahead only
        // when the platform app is installed and the capture produced a bitmap, and the QR code is
        // hidden afterwards.
        shareLayout.setVisibility(View.GONE);
        shareBitmap = ScreenshotUtil.captureView(bigImgShareLayout);
        if (!ShareManager.getInstance().isInstalled(this, platform)) {
            showToast("");
        } else {
            if (shareBitmap != null) {
                ShareManager.getInstance().shareImage(this, platform, shareBitmap);
            }
        }
        qrCodeImage.setVisibility(View.GONE);
    }

    /**
     * 初始化相册
     */
    private void initPhotoPager() {
        // Builds one grid page per photoPageCount using albumColumns (3) columns, each fed from
        // userDetail.getAlbums(). The pager shows these pages.
        photoPageCount = 1;
        pageViews = new ArrayList<>();
        final ArrayList<ImagePickerItem> imageItems = new ArrayList<>();

        for (int i = 0; i < photoPageCount; i++) {
            final NoScrollGridView gridView = (NoScrollGridView) View.inflate(this, R.layout.item_edit_gridview, null);
            albumAdapter = new AlbumAdapter(this, userDetail.getAlbums(), i, albumColumns);
            gridView.setAdapter(albumAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

                    // The preview starts at the adapter's item id for the tapped cell, and the
                    // preview list is rebuilt from every album image URL on each tap.
                    final int photoIndex = (int) gridView.getItemIdAtPosition(position);
                    imageItems.clear();
                    for (int i = 0; i < userDetail.getAlbums().size(); i++) {
                        imageItems.add(new ImagePickerItem(userDetail.getAlbums().get(i).getImage_url()));

                    }
                    Intent intent = new Intent(DetailsActivity.this, ImagePreviewYLActivity.class);
                    intent.putExtra("extra_image_items", imageItems);
                    intent.putExtra("selected_image_position", photoIndex);
                    startActivityForResult(intent, REQUEST_IMAGE_PREVIEW);
                }
            });
            pageViews.add(gridView);
        }

        photoPager.setAdapter(new PhotoPagerAdapter(pageViews));
        pointsLayout.removeAllViews();
        // Page dots are created only when there is more than one page. onPageSelected indexes into
        // that dot array.
        if (photoPageCount > 1) {
            imageViews = new ImageView[photoPageCount];
            for (int i = 0; i < photoPageCount; i++) {
                imageViews[i] = new ImageView(this);
                if (i == 0) {
                    imageViews[i].setImageResource(R.drawable.shape_details_photos_sel);
                } else {
                    imageViews[i].setImageResource(R.drawable.shape_details_photos);
                }
                imageViews[i].setPadding(8, 8, 8, 8);
                pointsLayout.addView(imageViews[i]);
            }
        }

        photoPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < photoPageCount; i++) {
                    if (i == position) {
                        imageViews[i].setImageResource(R.drawable.shape_details_photos_sel);
                    } else {
                        imageViews[i].setImageResource(R.drawable.shape_details_photos);
                    }
                }
            }

        });
    }


    /**
     * Builds the big-image popup once and keeps it for gift, grade and medal views. It finds the
     * popup's views, sends the share, close, background and more taps to onClick, and loads the QR
     * image when FRuntimeData has a URL for it.
     */
    public void initGiftPopup() {
        if (giftPopup == null) {
            View pop_layout = getLayoutInflater().inflate(R.layout.pop_big_img, null);
            giftPopup = new PopupWindow(pop_layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            closeImage = (ImageView) pop_layout.findViewById(R.id.img_pop_grade_close);
            shareText = (TextView) pop_layout.findViewById(R.id.txt_pop_grade_share);
            bigImgPopLayout = (RelativeLayout) pop_layout.findViewById(R.id.rl_big_img_pop);
            bigImgShareLayout = (RelativeLayout) pop_layout.findViewById(R.id.rl_big_img_pop_share);
            gradeMoreText = (TextView) pop_layout.findViewById(R.id.txt_pop_grade_more);
            bigGiftImage = (ImageView) pop_layout.findViewById(R.id.img_pop_big_grade);
            gradeNameText = (TextView) pop_layout.findViewById(R.id.txt_pop_grade_name);
            bigGiftLayout = (LinearLayout) pop_layout.findViewById(R.id.ll_pop_big_gift);
            giftNameText = (TextView) pop_layout.findViewById(R.id.txt_pop_gift_name);
            giftMoneyText = (TextView) pop_layout.findViewById(R.id.txt_pop_gift_money);
            bigGradeText = (TextView) pop_layout.findViewById(R.id.txt_pop_big_grade);
            shareLayout = (LinearLayout) pop_layout.findViewById(R.id.ll_pop_share);
            titleLayout = (LinearLayout) pop_layout.findViewById(R.id.ll_pop_title);
            qrCodeImage = (ImageView) pop_layout.findViewById(R.id.iv_pop_code);
            expireDayText = (TextView) pop_layout.findViewById(R.id.txt_pop_expire_day);
            medalDescribeText = (TextView) pop_layout.findViewById(R.id.txt_madel_describe);
            giftPopup.setAnimationStyle(R.style.popwin_anim_style);
            giftPopup.setOutsideTouchable(false);
            giftPopup.setFocusable(true);
            giftPopup.setBackgroundDrawable(new BitmapDrawable());
            pop_layout.findViewById(R.id.tv_wxcirle).setOnClickListener(this);
            pop_layout.findViewById(R.id.tv_wechat).setOnClickListener(this);
            pop_layout.findViewById(R.id.tv_qq).setOnClickListener(this);
            pop_layout.findViewById(R.id.tv_qzone).setOnClickListener(this);
            pop_layout.findViewById(R.id.tv_sina).setOnClickListener(this);
            closeImage.setOnClickListener(this);
            shareText.setOnClickListener(this);
            bigImgPopLayout.setOnClickListener(this);
            gradeMoreText.setOnClickListener(this);
            if (!TextUtils.isEmpty(FRuntimeData.getInstance().getQr_code_image_url())) {
                imageLoader.displayImage(FRuntimeData.getInstance().getQr_code_image_url(), qrCodeImage, com.app.hx.R.drawable.icon_hotroom_defalut);
            }


        }


    }


    @Override
    public void onUserRoom(int room_id) {
        // 要进那个房间
        final UserForm form = getUserForm();
        // A room_id of 0 means the user is in no room. If it matches the room already joined, a
        // screen opened with room_src 1 simply closes; otherwise the form is filled with that room
        // id. For a different room the form goes out with room_id 0. In both of those cases
        // enterRoom is called with the owner's id and click_from "user_profile".
        if (form != null) {
            if (room_id == 0) {
                showToast("用户不在房间");
            } else {
                if (FRuntimeData.getInstance().getCurrentRoomId() == room_id) {
                    if (form.room_src == 1) {
                        finish();
                    } else {
                        form.room_id = room_id;
                        form.user_id = userDetail.getId();
                        form.click_from = "user_profile";
                        enterRoom(form);
                    }
                } else {
                    form.room_id = 0;
                    form.user_id = userDetail.getId();
                    form.click_from = "user_profile";
                    enterRoom(form);
                }
            }
        }
    }

    @Override
    public void buyGiftSuccess(GiftBackP giftBackP) {
        // After a gift is bought, the presenter reloads this user's gift list, which comes back
        // through giftListSuccess.
        showToast("");
        presenter.refreshGifts(userId);
    }

    @Override
    public void needRecharge(GiftBackP giftBackP) {
        // The pay dialog uses the selected gift's pay type and the pay URL from the server's
        // reply.
        DialogManager.getInstance().showPayDialog(this, selectedGift.getPay_type(), giftBackP.getPay_url());

    }

    @Override
    public void anchorDetailSuccess(AnchorDetailP p) {

    }


    @Override
    public void toChat(MessageChatForm form) {
        goTo(ChatActivity.class,form);
    }


}
