package com.app.yuewangame;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.app.activity.CoreActivity;
import com.app.activity.YWBaseActivity;
import com.app.chatRoom.VioceRoomActivity;
import com.app.chatRoom.videoChat.VideoChatReadyActivity;
import com.app.controller.AppController;
import com.app.controller.ResultCallback;
import com.app.controller.RoomApi;
import com.app.controller.manager.OssUploadManager;
import com.app.controller.manager.RoomManager;
import com.app.form.CallInfoForm;
import com.app.form.UserForm;
import com.app.fragment.BaseFragment;
import com.app.hx.im.ImManager;
import com.app.hx.im.ImMessageEvent;
import com.app.presenter.ImageLoader;
import com.app.iview.ImHomeView;
import com.app.jokes.callback.JokesCallback;
import com.app.model.BindEventModel;
import com.app.model.FRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.WebSocketMsgForm;
import com.app.model.protocol.CommomsResultP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.LoginRegistP;
import com.app.model.protocol.OssConfigP;
import com.app.model.protocol.SignInResultP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.UserP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.NotifiesItemB;
import com.app.model.protocol.bean.PosterB;
import com.app.model.protocol.bean.SystemUserB;
import com.app.service.AudioPlayManager;
import com.app.talentwidget.TalentCertifactionActivity;
import com.app.util.DeviceUtil;
import com.app.util.LogUtil;
import com.app.util.PrefsManager;
import com.app.utils.ObjectUtil;
import com.app.websocket.WSManager;
import com.app.widget.CircleImageView;
import com.app.widget.DialogManager;
import com.app.yuewangame.decorationmall.MyDecorationsActivity;
import com.app.yuewangame.fragment.ConversationFragment;
import com.app.yuewangame.fragment.HomeRoomFragment;
import com.app.yuewangame.fragment.MineFragment;
import com.app.yuewangame.iview.HomeView;
import com.app.yuewangame.mode.APPConst;
import com.app.yuewangame.presenter.HomePresenter;
import com.app.yuewangame.views.DialogTreasureBox;
import com.app.yuewangame.widget.floatview.FloatingViewManager;
import com.google.gson.Gson;
import com.hiyuyin.main.R;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.io.agoralib.AgoraEngine;
import com.io.agoralib.AgoraHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends YWBaseActivity implements View.OnClickListener, ImHomeView,
        JokesCallback.JokesListener, HomeView {
    private int currentTab = -1;
    private ImageView[] tabIcons;
    private TextView[] tabTexts;
    private View homeTipView;
    private View messageTipView;
    private Animation jellyAnimation;
    private DialogTreasureBox.Builder treasureBoxBuilder;

    private LinearLayout layoutRecently;
    private LinearLayout layoutMessage;
    private LinearLayout layoutContact;
    private LinearLayout layoutUserInfo;
    private LinearLayout layoutUserAccount;
    private LinearLayout layoutSetting;
    private LinearLayout layoutMyGift;
    private LinearLayout layoutMyEarnings;
    private LinearLayout layoutFamily;
    private LinearLayout layoutRank;
    private LinearLayout layoutMakeMoney;
    private View layoutParentsMode;
    private View layoutMyMedal;
    private View layoutCertification;
    private View layoutDecorate;

    private HomeRoomFragment homeFragment;
    private ConversationFragment messageFragment;
    private MineFragment foundFragment;

    private TextView headerText;
    private MenuItem menuItem;
    private DrawerLayout drawerLayout;
    private boolean drawerOpened = false;
    private CircleImageView avatarView;
    private ImageLoader imageLoader;
    private Fragment currentFragment;
    private TextView followNumText;
    private TextView fansNumText;
    private TextView nicknameText;
    private TextView accountText;
    private UserDetailP userDetail;
    private LocalBroadcastManager broadcastManager;
    private TagShowReceiver tagReceiver;
    private HomePresenter homePresenter;
    private UserForm roomForm;
    private ListView menuListView;

    private DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {
        @Override
        public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

        }

        @Override
        public void onDrawerOpened(@NonNull View drawerView) {
            drawerOpened = true;
        }

        @Override
        public void onDrawerClosed(@NonNull View drawerView) {
            drawerOpened = false;
        }

        @Override
        public void onDrawerStateChanged(int newState) {

        }
    };

    public class TagShowReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!"refresh.msg.tag".equals(action) && !"refresh.friend.tag".equals(action) &&
                    !"refresh.conver".equals(action)) {
                if ("editProflie".equals(action)) {
                    refreshProfile();
                    return;
                }
                if ("action.finish.liveroom".equals(action)) {
                    if (FRuntimeData.getInstance().getCurrentRoomId() > 0) {
                        //调用房间退出接口
                        AppController.getUserController().quitRoom(FRuntimeData
                                .getInstance().getCurrentRoomId(), new ResultCallback<GeneralResultP>());
                        //声网房间退出
                        AgoraHelper.getInstance().leaveChannel();
                        FRuntimeData.getInstance().setCurrentRoomId(0);
                    }
                    FloatingViewManager.getInstance().setRoomForm(null);
                    return;
                }
                if ("enterchatroom from chatroom".equals(action)) {
                    if ((RuntimeData.getInstance().getCurrentActivity() == null ||
                            !(RuntimeData.getInstance().getCurrentActivity()
                                    instanceof HomeActivity))
                            && RuntimeData.getInstance().getCurrentActivity() != null) {
                        RuntimeData.getInstance().getCurrentActivity().finish();
                    }
                    final UserForm form = (UserForm) intent.
                            getSerializableExtra("param");
                    if (APPConst.X86) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AppController.getFunctionRouter().gotoChatRoom(HomeActivity.this, form);
                            }
                        }, 1111);
                    } else {
                        AppController.getFunctionRouter().gotoChatRoom(HomeActivity.this, form);
                    }
                    return;
                }
                if ("app login out".equals(action)) {
                    finish();
                    return;
                }
                if ("unread_message_notice".equals(action)) {
                    if (currentFragment != null && currentFragment != messageFragment) {
                        messageTipView.setVisibility(View.VISIBLE);
                        WebSocketMsgForm form = intent.getParcelableExtra("parcel");
                        if (form != null && messageFragment != null) {
                            messageFragment.updateUnreadNum(form.message_num);
                        }
                    }
                    return;
                }
                if ("action_hx_onmessagereceived".equals(action)) {
                    ImMessageEvent event = (ImMessageEvent) AppController.getAppManager().parseImEvent(intent);
                    if (event == null) {
                        LogUtil.d("XX", "环杏:主页收到广播有问题");
                        return;
                    }
                    if (event.getType() != 1) {
                        messageListener.onMessageReceived(event.getMessages());
                    }
                    return;
                }
            }
        }
    }

    EMMessageListener messageListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            boolean hasPrivateMessage = false;
            boolean isNeedUpdata = false;
            for (EMMessage message : messages) {
                LogUtil.log("XX", "环杏:onMessageReceived(主页)" + message.toString());
                int group_id = message.getIntAttribute("extra_group_chat_id", -1);
                if (group_id > 0) {
                    // 群聊消息不在主页处理
                    continue;
                }
                hasPrivateMessage = true;
            }
            if (!hasPrivateMessage) {
                return;
            }
            final boolean refreshConversations = hasPrivateMessage;
            final boolean needUpdate = isNeedUpdata;
            runOnUiThread(new Runnable() {
                public void run() {
                    if (messageFragment != null && messageFragment.isAdded()) {
                        if (refreshConversations) {
                            messageFragment.refreshData();
                        }
                        if (needUpdate) {
                            messageFragment.refreshData();
                        }
                    }
                    messageTipView.setVisibility(View.VISIBLE);
                }
            });
            if (!ObjectUtil.isEmpty(messages)) {
                EMMessage message = messages.get(messages.size() - 1);
                String talentSupportType = message.getStringAttribute("Chat_SupportType", "");
                boolean talentIfOpenChat = message.getBooleanAttribute("chat_talent_invite_user_if_show", true);
                if (ObjectUtil.isEqual(talentSupportType, "") && !talentIfOpenChat) {
                    Activity context = RuntimeData.getInstance().getCurrentActivity();
                    FRuntimeData.getInstance().setClickMessage(true);
                    if (context != null && context instanceof YWBaseActivity) {
                        if (context.getClass().getName().equals(ChatActivity.class.getName())
                                && ((ChatActivity) context).getToUserId().equals(message.getUserName())) {
                            LogUtil.log("", "ChatActivity.class.getName():" + ChatActivity.class.getName() + "--getToUserId:" + ((ChatActivity) context).getToUserId());
                        } else {
                            if (context.getClass().getName().equals(VioceRoomActivity.class.getName())
                                    || context.getClass().getName().equals(VideoChatReadyActivity.class.getName())) {
                                FRuntimeData.getInstance().setClickMessage(false);
                            }
                            YWBaseActivity activity = (YWBaseActivity) context;
                            NotifiesItemB b = new NotifiesItemB();
                            b.setTitle(message.getStringAttribute("chat_from_nick_name", ""));
                            b.setIcon_url(message.getStringAttribute("chat_from_avatar", ""));
                            b.setToUserId(message.getUserName());
                            if (message.getBooleanAttribute("chat_if_video_invite_chat", true)) {
                                b.setMessageType("");
                            } else {
                                b.setMessageType("");
                            }
                            activity.showMessage(b);
                        }
                    }
                }
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            for (EMMessage message : messages) {
                //收到透传消息
                EMCmdMessageBody cmdMsgBody = (EMCmdMessageBody) message.getBody();
                LogUtil.log("", "===cmdMsgBody==action== " + cmdMsgBody.action() + "===Body====" + cmdMsgBody.toString());
                EMMessage.createSendMessage(EMMessage.Type.CMD);
                APPConst.sys_num++;

                final SystemUserB b = new SystemUserB();
                b.setDescription(message.getStringAttribute("content", ""));
                b.setCreated_at(message.getIntAttribute("created_at", 0));
                b.setLast_message_time(message.getStringAttribute("created_at_text", ""));

                Intent intent = new Intent("refresh.conver");
                homePresenter.getAppManager().sendLocalBroadcast(intent, b);
                try {
                    LogUtil.log("", "message.getFrom()==" + message.getFrom());
                    LogUtil.log("", "cmdMsgBody.action()==" + cmdMsgBody.action());
                    LogUtil.log("", "" + message.getIntAttribute(""));
                    LogUtil.log("", "ext.sender_id" + message.getStringAttribute("sender_id"));
                    LogUtil.log("", "ext.receiver_id" + message.getIntAttribute("receiver_id"));
                    LogUtil.log("", "ext.created_at" + message.getIntAttribute("created_at"));
                    LogUtil.log("", "ext.content" + message.getStringAttribute("content"));
                    LogUtil.log("", "ext.content_type" + message.getStringAttribute("content_type"));
                } catch (Exception e) {
                    LogUtil.log("", "onCmdMessageReceived ===" + e.toString());
                }

            }
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {
        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(CommomsResultP result) {
        if (result.isClearMsg()){
            if (messageTipView!=null){
                messageTipView.setVisibility(View.INVISIBLE);
            }
        }else {
            if (currentTab != 1 && result.getUnread_num() > 0) {
                if (messageTipView != null)
                    messageTipView.setVisibility(View.VISIBLE);
            } else {
                if (currentTab != 0 && result.getNew_friend_num() > 0 && homeTipView != null) {
                    homeTipView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(UserP userP) {
        if (messageTipView != null) {
            if (userP.isShowHomeRedDot() && currentTab != 1)
                messageTipView.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(WebSocketMsgForm messageForm) {
        if (messageForm.getAction().equals("unread_message_notice")
                && messageForm.type.equals("feed_message")
                && messageForm.message_num > 0) {
            if (currentTab != 1)
                messageTipView.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)

    public void onEventBus(BindEventModel model) {
        if (ObjectUtil.isEqual(model.getType(), "")) {
            removeMessage();
        }
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        jellyAnimation = AnimationUtils.loadAnimation(this, R.anim.jelly_effect);
        if (!isTaskRoot()) {
            //如果不是task的根activity，也就是说在一个存在的task中启动了这个activity的实例
            LogUtil.e("", "HomeonCreateContent");
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                //是否是在一个启动页从外部直接点击app进入这个app的
                LogUtil.e("", "HomeonCreateContent.....");
                finish();
                return;
            }
        }
        setContentView(R.layout.activity_home);
        super.onCreateContent(savedInstanceState);
        EventBus.getDefault().register(this);
        // 注册消息监听
        EMClient.getInstance().chatManager().addMessageListener(messageListener);

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        WSManager.instance().init();
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        initViews();
        broadcastManager = LocalBroadcastManager.getInstance(this);
        tagReceiver = new TagShowReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("refresh.msg.tag");
        filter.addAction("refresh.friend.tag");
        filter.addAction("editProflie");
        filter.addAction("action.finish.liveroom");
        filter.addAction("enterchatroom from chatroom");
        filter.addAction("app login out");
        filter.addAction("refresh.conver");
        filter.addAction("unread_message_notice");
        broadcastManager.registerReceiver(tagReceiver, filter);
        PosterB poster = FRuntimeData.getInstance().getPosterB();
        if (!ObjectUtil.isEmpty(poster))
            showPoster(poster);

    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        homePresenter = new HomePresenter(this);
        homePresenter.loadUserDetail();
        homePresenter.getAppManager().setAutoEnterRoom(false);
        homePresenter.loadHomeData();
        homePresenter.loadMenu();
        AppController.getFunctionRouter().onActivityAfterCreate(this);
        final UserForm form = (UserForm) getParam();
        if (form != null && form.client_url != null) {
            if (form.client_url.startsWith("app://rooms/detail?id")) {
                //直接进入特定房间的，调用进房间的接口
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppController.getFunctionRouter().sendEnterRoomBrodCast(form);
                    }
                }, 2000);
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppController.getFunctionRouter().notifyClientUrl(form.client_url);
                    }
                }, 2000);

            }
        }
    }

    /**
     * 初始化主页里面的一些初步东西
     */
    private void initViews() {
        imageLoader = new ImageLoader(R.drawable.img_load_default);
        menuListView = (ListView) findViewById(R.id.lst_view_menu);
        fansNumText = (TextView) findViewById(R.id.tv_fans_num);
        followNumText = (TextView) findViewById(R.id.tv_follow_num);
        accountText = (TextView) findViewById(R.id.tv_user_account);
        nicknameText = (TextView) findViewById(R.id.tv_username);
        ImageView editImageView = (ImageView) findViewById(R.id.iv_left_edit);
        avatarView = (CircleImageView) findViewById(R.id.img_avatar);
        avatarView.setBorder(Color.WHITE, 3);

        layoutRecently = (LinearLayout) findViewById(R.id.layout_leftmenu_recently);
        layoutMessage = (LinearLayout) findViewById(R.id.layout_leftmenu_message);
        layoutContact = (LinearLayout) findViewById(R.id.layout_leftmenu_contact);
        layoutUserInfo = (LinearLayout) findViewById(R.id.layout_leftmenu_userinfo);
        layoutUserAccount = (LinearLayout) findViewById(R.id.layout_leftmenu_useraccount);
        layoutFamily = (LinearLayout) findViewById(R.id.layout_leftmenu_family);
        layoutSetting = (LinearLayout) findViewById(R.id.layout_leftmenu_setting);
        layoutMyEarnings = (LinearLayout) findViewById(R.id.layout_leftmenu_myearnings);
        layoutMyGift = (LinearLayout) findViewById(R.id.layout_leftmenu_mygift);
        layoutRank = (LinearLayout) findViewById(R.id.layout_leftmenu_rank);
        layoutMakeMoney = (LinearLayout) findViewById(R.id.layout_leftmenu_makemoney);
        layoutParentsMode = findViewById(R.id.layout_leftmenu_parentsmode);
        layoutMyMedal = findViewById(R.id.layout_leftmenu_mymedal);
        layoutDecorate = findViewById(R.id.layout_leftmenu_decorate);

        drawerLayout = (DrawerLayout) findViewById(R.id.mdrawlayout);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED); // disabled touch swipe in left corner
        drawerLayout.addDrawerListener(drawerListener);
        TextView tabFoundText = (TextView) findViewById(R.id.tab_found_txt);
        ImageView tabFoundImage = (ImageView) findViewById(R.id.tab_found_icon);

        ImageView tabHomeImage = (ImageView) findViewById(R.id.tab_home_icon);
        TextView tabHomeText = (TextView) findViewById(R.id.tab_home_txt);

        ImageView tabMessageImage = (ImageView) findViewById(R.id.tab_message_icon);
        TextView tabMessageText = (TextView) findViewById(R.id.tab_message_txt);

        View tabHome = findViewById(R.id.view_home);
        View tabMessage = findViewById(R.id.view_message);
        homeTipView = findViewById(R.id.tv_home_tip);
        messageTipView = findViewById(R.id.tv_message_tip);

        View tabFound = findViewById(R.id.view_found);
        View layoutTalentCertification = findViewById(R.id.layout_talent_certification);
        layoutCertification = findViewById(R.id.layout_leftmenu_certification);
        tabIcons = new ImageView[]{tabHomeImage, tabMessageImage, tabFoundImage};
        tabTexts = new TextView[]{tabHomeText, tabMessageText, tabFoundText};

        layoutRecently.setOnClickListener(this);
        layoutMessage.setOnClickListener(this);
        layoutContact.setOnClickListener(this);
        layoutUserInfo.setOnClickListener(this);
        layoutUserAccount.setOnClickListener(this);
        layoutFamily.setOnClickListener(this);
        layoutSetting.setOnClickListener(this);
        layoutMyEarnings.setOnClickListener(this);
        layoutMyGift.setOnClickListener(this);
        layoutRank.setOnClickListener(this);
        layoutMakeMoney.setOnClickListener(this);
        layoutParentsMode.setOnClickListener(this);
        layoutMyMedal.setOnClickListener(this);
        layoutCertification.setOnClickListener(this);
        layoutDecorate.setOnClickListener(this);

        avatarView.setOnClickListener(this);
        editImageView.setOnClickListener(this);

        tabHome.setOnClickListener(this);
        tabMessage.setOnClickListener(this);
        tabFound.setOnClickListener(this);
        FloatingViewManager.getInstance().init(this);
        FloatingViewManager.getInstance().setRoomForm(null);
        layoutTalentCertification.setOnClickListener(this);
        if (FRuntimeData.getInstance().getDefault_tab_index() > 0 &&
                FRuntimeData.getInstance().getDefault_tab_index() < tabIcons.length) {
            selectTab(FRuntimeData.getInstance().getDefault_tab_index());
        } else {
            selectTab(0);
        }
        initTreasureBox();
    }

    private void initTreasureBox() {
        treasureBoxBuilder = new DialogTreasureBox.Builder(this)
                .setListener(new DialogTreasureBox.TreasureBoxListener() {
                    @Override
                    public void onButtonClick(TextView btn, int requestCode) {
                        homePresenter.requestOpenTreasureBox();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v == layoutRecently) {
            selectTab(0);
            drawerLayout.closeDrawers();
        } else {
            FragmentManager fm = getSupportFragmentManager();
            fm.beginTransaction();
            switch (v.getId()) {
                case R.id.img_avatar: {
                    Map<String, String> map = new HashMap<>();
                    map.put("src", "");
                    MobclickAgent.onEvent(this, "", map);
                    goTo(DetailsActivity.class);
                    break;
                }
                case R.id.iv_left_edit: {
                    goTo(DetailsActivity.class);
                    break;
                }
                case R.id.layout_leftmenu_contact: {
                    goTo(ConversationActivity.class);
                    break;

                }
                case R.id.layout_leftmenu_decorate: {
                    goTo(MyDecorationsActivity.class);
                    break;

                }
                case R.id.layout_leftmenu_family: {
                    MobclickAgent.onEvent(this.getActivity(), "", new HashMap<String, String>());
                    homePresenter.getAppManager().getFunctionRouter().openWebView("/m/unions", true);
                    break;
                }
                case R.id.layout_leftmenu_makemoney: {
                    homePresenter.getAppManager().getFunctionRouter().openWeex("url://m/users/works");
                    break;
                }
                case R.id.layout_leftmenu_message: {
                    goTo(MessageInfoActivity.class);
                    break;
                }
                case R.id.layout_leftmenu_myearnings: {
                    homePresenter.getAppManager().getFunctionRouter().openWebView("/m/withdraw_histories/index", true);
                    break;
                }
                case R.id.layout_leftmenu_mygift: {
                    homePresenter.getAppManager().getFunctionRouter().openWebView("/m/gift_orders", true);
                    break;
                }
                case R.id.layout_leftmenu_mymedal: {
                    homePresenter.getAppManager().getFunctionRouter().openWebView("m/medals", true);
                    break;
                }
                case R.id.layout_leftmenu_parentsmode: {
                    homePresenter.getAppManager().getFunctionRouter().openWebView("m/users/parent_monitor", true);
                    break;
                }
                case R.id.layout_leftmenu_rank: {
                    goTo(RankListActivity.class);
                    break;
                }
                case R.id.layout_leftmenu_recently: {
                    menuItem.setVisible(true);
                    break;
                }
                case R.id.layout_leftmenu_setting: {
                    goTo(SettingActivity.class);
                    break;
                }
                case R.id.layout_leftmenu_useraccount: {
                    MobclickAgent.onEvent(this.getActivity(), "", new HashMap<String, String>());
                    homePresenter.getAppManager().getFunctionRouter().openWebView("/m/users/account", true);
                    break;
                }
                case R.id.layout_leftmenu_certification: {
                    homePresenter.getAppManager().getFunctionRouter().openWebView("m/id_card_auths", true);
                    break;
                }
                case R.id.layout_leftmenu_userinfo: {
                    Map<String, String> map = new HashMap<>();
                    map.put("src", "");
                    MobclickAgent.onEvent(this, "", map);
                    goTo(DetailsActivity.class);
                    break;
                }
                case R.id.layout_talent_certification: {
                    if (userDetail != null) {
                        if (userDetail.isCertificationId()) {
                            if (userDetail.isHasTalent()) {
                                goTo(TalentCertifactionActivity.class);
                            } else {
                                homePresenter.getAppManager().getFunctionRouter().openWebView("m/talent_auth_histories", true);
                            }
                        } else {
                            homePresenter.getAppManager().getFunctionRouter().openWebView("m/talent_auth_histories", true);
                        }
                    } else {
                        return;
                    }
                    break;
                }
                case R.id.view_found: {//我的
                    selectTab(2);
                    break;
                }
                case R.id.view_home: {//首页
                    selectTab(0);
                    homeTipView.setVisibility(View.INVISIBLE);
                    break;
                }
                case R.id.view_message: //消息
                    selectTab(1);
                    messageTipView.setVisibility(View.INVISIBLE);
                    break;
            }
            drawerLayout.closeDrawers();
        }
    }

    /**
     * 切换Tab
     */
    private void selectTab(int position) {
        BaseFragment fragment = null;
        if (currentTab == position) {
            return;
        }
        currentTab = position;

        switch (position) {
            case 0: {
                if (homeFragment == null) {
                    homeFragment = new HomeRoomFragment();
                }
                fragment = homeFragment;
                break;
            }
            case 1: {
                if (messageFragment == null) {
                    messageFragment = new ConversationFragment();
                }
                fragment = messageFragment;
                break;
            }
            case 2: {
                if (foundFragment == null) {
                    foundFragment = new MineFragment();
                }
                fragment = foundFragment;
                break;
            }
            default:
                break;
        }

        for (int i = 0; i < tabIcons.length; i++) {
            if (tabIcons[i].getAnimation() != null)// reset
            {
                tabIcons[i].clearAnimation();
            }

            if (position == i) {
                tabIcons[i].setSelected(true);
                tabTexts[i].setSelected(true);
            } else {
                tabIcons[i].setSelected(false);
                tabTexts[i].setSelected(false);
            }
        }
        tabIcons[position].startAnimation(jellyAnimation);
        if (fragment != null) {
            showFragment(fragment);
        }
    }

    private void showRoomTags() {
        DialogManager.getInstance().setCancelable(true);
        if (FRuntimeData.getInstance().getRoomsTypeP() == null
                || FRuntimeData.getInstance().getRoomsTypeP().getRoom_tags().size() <= 0)
            return;
        DialogManager.getInstance().showTagDialog(this, FRuntimeData.getInstance().getRoomsTypeP().getRoom_tags(), null, "", "", "", new DialogManager.RoomTagListener() {
            @Override
            public void onTagsSelected(List<String> tags) {
                if (tags != null && tags.size() > 0) {
                    homePresenter.saveRoomTags(tags);
                }
            }
        });
    }

    private void showFragment(Fragment fragment) {
        //判断fragment 是否已经存到在FragmentManager中
        FragmentManager fmg = getSupportFragmentManager();
        FragmentTransaction ft = fmg.beginTransaction();
        fragment.getClass().getSimpleName();
        Fragment fg = fmg.findFragmentByTag(fragment.getClass().getSimpleName());
        if (fg != null) {
            fragment = fg;
        }
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment f : fragments) {
                if (!f.isHidden()) {
                    ft.hide(f);
                }
            }
        }
        if (!fragment.isAdded() && fmg.findFragmentByTag(fragment.getClass().getSimpleName()) == null) {
            ft.add(R.id.layout_cententview, fragment, fragment.getClass().getSimpleName());
        } else {
            ft.show(fragment);
        }
        if (!this.isFinishing()) {
            ft.commitAllowingStateLoss();
            fmg.executePendingTransactions();
        }

        currentFragment = fragment;

    }

    @Override
    public void showUserDetail(UserDetailP userDetailP) {
        if (userDetailP != null) {
            userDetail = userDetailP;
            PrefsManager.getInstance().putInt("music_user_id", userDetail.getId());
            if (userDetailP.getApp_id() != null && userDetailP.getSignaling_key() != null) {
                AgoraHelper.getInstance().init(userDetailP.getApp_id(), userDetailP.getSignaling_key(), userDetailP.getId() + "");
            }
            if (userDetailP.getRoom_id() > 0) {
                if (homeFragment != null) {
                    homeFragment.showRightEditIcon(true);
                }
            }
            joinRecommendChannels();
            AgoraHelper.getInstance().setAccount(userDetailP.getId() + "");
            AgoraHelper.getInstance().setAppId(userDetailP.getApp_id());
            imageLoader.displayImage(userDetailP.getAvatar_url(), avatarView,
                    com.app.hx.R.drawable.avatar_default_round);
            nicknameText.setText(userDetailP.getNickname());
            accountText.setText(userDetailP.getUid() + "");
            followNumText.setText(userDetailP.getFollow_num() + "");
            fansNumText.setText(userDetailP.getFollowed_num() + "");
            if (userDetailP.getId() > 0 && !TextUtils.isEmpty(userDetailP.getIm_password())) {
                loginIm(userDetailP.getId(), userDetailP.getIm_password());
            }

        }
        hideProgress();
    }

    @Override
    public void loginIm(int id, String password) {
        if (!EMClient.getInstance().isLoggedInBefore()) {
            ImManager.getInstance().login(id + "", password, new ImLoginCallback());
        }
    }

    private void joinRecommendChannels() {
        Object obj = homePresenter.getAppManager().getTempData("ids", true);
        if (obj != null) {
            String strs[] = ((String) obj).split(",");
            for (int i = 0; i < strs.length; i++) {
                if (strs.length <= 0) break;
                if (AgoraHelper.getInstance().isLoggedIn()) {
                    AgoraHelper.getInstance().sendMessage(strs[i], "recommend");
                }
            }
        }
    }

    @Override
    public void gotoChatRoomForm(UserForm form) {

        Map<String, String> map = new HashMap<>();
        map.put("name", "");
        MobclickAgent.onEvent(this, "", map);
        AppController.getFunctionRouter().gotoChatRoom(this, form);
    }

    @Override
    public ViewGroup getRootView() {
        //在 setContentView 后执行
        return (ViewGroup) findViewById(R.id.layout_main);
    }

    @Override
    public void setRoomId(int room_id) {
        if (userDetail != null) {
            userDetail.setRoom_id(room_id);
            RoomManager.getInstance().saveUserDetail(userDetail);
        }
    }

    @Override
    public void requestDataFail(String message) {
        showToast(message);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ImManager.getInstance().getNotifier().reset();
        homePresenter.refreshData();


        String phone = PrefsManager.getInstance().getString("phone");
        Long openBoxTime = PrefsManager.getInstance().getLong(phone);
        boolean isThirdAuth = PrefsManager.getInstance().getBoolean("third_auth");
        if (ObjectUtil.isEmpty(openBoxTime) || !ObjectUtil.isSameDay(openBoxTime, System.currentTimeMillis()) || isThirdAuth) {
            if (ObjectUtil.isEmpty(treasureBoxBuilder.getDialog()))
                initTreasureBox();
            homePresenter.checkTreasureBox();
        }
    }

    @Override
    public void onNewFriendMessage(final String account, final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (TextUtils.isEmpty(message) || message.equals("recommend"))
                        return;
                    AgroaMsg subMessageModel = JSON.parseObject(message, AgroaMsg.class);
                    if (subMessageModel == null || !subMessageModel.action.equals("friend"))
                        return;
                    EventBus.getDefault().post(subMessageModel);
                    if (currentTab != 0) {
                        homeTipView.setVisibility(View.VISIBLE);
                    }
                    homePresenter.refreshFriends();
                } catch (RuntimeException e) {
                    LogUtil.d("XX", "处理新好友请求:" + e.getLocalizedMessage());
                }

            }
        });
    }

    @Override
    public void onInviteReceived(final String chanle_name, final String account, final int callType, String json) {
        if (!DeviceUtil.isPhoneBusy(this)) {
            LogUtil.log("", "onInviteReceived:" + json);
            if (AudioPlayManager.instance().isPlaying() || AudioPlayManager.instance().isPaused())
                AudioPlayManager.instance().stop();
            Gson gson = new Gson();
            final CallInfoForm callInfo = gson.fromJson(json, CallInfoForm.class);
            if (!TextUtils.isEmpty(callInfo.action) && callInfo.action.equals("video")) {
                if (checkCameraPermission()) {
                    goTo(VideoChatReadyActivity.class, callInfo);
                } else {
                    setOnRequestPermissionInterface(new CoreActivity.onRequestPermissionsResult() {
                        @Override
                        public void storageAccepted() {
                            goTo(VideoChatReadyActivity.class, callInfo);

                        }

                        @Override
                        public void storageRefuse() {
                            //拒绝
                            AgoraHelper.getInstance().refuseCall(callInfo.videoCallP.channel_name, callInfo.account);
                        }
                    });
                }

            } else {
                callInfo.iscoming = true;
                callInfo.account = account;
                callInfo.chanle_name = chanle_name;
                goTo(VioceRoomActivity.class, callInfo);
            }

        }
    }


    @Override
    public void toggleDrawerFromHome() {
        toggleDrawer();
    }

    @Override
    protected void onDestroy() {
        if (broadcastManager == null) { // finished in onCreate: the task's own home screen keeps its sign-ins
            super.onDestroy();
            return;
        }
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
        ImManager.getInstance().logout(false, null);
        broadcastManager.unregisterReceiver(tagReceiver);
        WSManager.instance().disConnect();
        AgoraEngine.getInstance().destroy();
        AppController.getFunctionRouter().onActivityDestory(this);
        AgoraHelper.getInstance().release();
        super.onDestroy();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        UserForm form = (UserForm) getParam();
        if (form != null) {
            form.aClass = getClass();
            if (form.client_url != null) {
                if (form.client_url.startsWith("app://rooms/detail?id")) {
                    //直接进入特定房间的，调用进房间的接口
                    AppController.getFunctionRouter().sendEnterRoomBrodCast(form);
                }
            } else {
                form.aClass = getClass();
                AppController.getFunctionRouter().gotoChatRoom(this, form);
            }
        }

    }

    /**
     * 刷新首页头像信
     */
    private void refreshProfile() {
        UserDetailP userDetailP = AppController.getUserController().getCurrentUser();
        if (userDetailP != null) {
            if (userDetailP.getAvatar_url() != null) {
                imageLoader.displayImage(userDetailP.getAvatar_url(), avatarView, com.app.hx.R.drawable.avatar_default_round);
            }
            if (userDetailP.getNickname() != null) {
                nicknameText.setText(userDetailP.getNickname());
            }
            fansNumText.setText(userDetailP.getFollowed_num() + "");
            followNumText.setText(userDetailP.getFollow_num() + "");
        }
    }

    private long lastBackPressTime = 0;
    private long currentBackPressTime = 0;

    @Override
    public void onBackPressed() {
        currentBackPressTime = System.currentTimeMillis();
        if (currentBackPressTime - lastBackPressTime > 2 * 1000L) {
            showToast("再按一次退出");
            lastBackPressTime = currentBackPressTime;
        } else {
            AppController.getAppManager().getFunctionRouter().appExit();
            HomeActivity.this.finish();
        }

    }


    public void toggleDrawer() {
        if (drawerLayout != null) {
            if (drawerOpened) {
                drawerLayout.closeDrawers();
            } else {
                drawerLayout.openDrawer(Gravity.START);
            }
        }
    }

    @Override
    public void showMenu(List<CommomsResultP.MenuConfig> configs) {
        if (configs != null && configs.size() > 0) {
            menuListView.setVisibility(View.VISIBLE);
        } else {
            menuListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSignIn(SignInResultP p) {
        DialogManager.getInstance().showSignInDialog(this, p, new DialogManager.PasswordDialogCallback() {
            @Override
            public void onConfirm() {
                HomeActivity.this.homePresenter.signIn();
            }

            @Override
            public void onResult(Object s) {

            }


            @Override
            public void onCancel() {

            }
        });
    }

    public void saveLoginTime() {
        String phone = PrefsManager.getInstance().getString("phone");
        PrefsManager.getInstance().putLong(phone, System.currentTimeMillis());
    }

    /**
     * 初始化登录im环杏
     *
     * @param p
     */
    @Override
    public void loginImRegist(LoginRegistP p) {
        if (!EMClient.getInstance().isLoggedInBefore() && p != null) {
            ImManager.getInstance().login(p.getId() + "", p.getIm_password(), new ImLoginCallback());
        }


    }

    class ImLoginCallback implements EMCallBack {

        // 登陆成功回调
        @Override
        public void onSuccess() {
            HomeActivity.this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (LogUtil.DEBUG) {
                        showToast("登陆环信成功");
                    }
                }
            });

        }

        /**
         * 这个回调可以告诉你 你的程序和环信 的通信现在到哪一步了
         */
        @Override
        public void onProgress(int i, String s) {

        }

        @Override
        public void onError(int code, final String message) {
            HomeActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (code == 204) { // 用户不存在: registered, then signed in again
                        homePresenter.handleImLoginFailure();
                    }
                    if (LogUtil.DEBUG) {
                        switch (code) {
                            // 网络异常 2
                            case 2:
                                Toast.makeText(HomeActivity.this, "" + code + ", message:" + message, Toast.LENGTH_LONG).show();
                                break;
                            // 无效的用户名 101
                            case 101:
                                Toast.makeText(HomeActivity.this, "无效的用户名" + " code: " + code + ", message:" + message, Toast.LENGTH_LONG).show();
                                break;
                            // 无效的密码 102
                            case 102:
                                Toast.makeText(HomeActivity.this, "" + code + ", message:" + message, Toast.LENGTH_LONG).show();
                                break;
                            // 用户不存在 204
                            case 204:
                                Toast.makeText(HomeActivity.this, "" + code + ", message:" + message, Toast.LENGTH_LONG).show();
                                break;
                            // 用户认证失败，用户名或密码错误 202
                            case 202:
                                Toast.makeText(HomeActivity.this, "用户认证失败，用户名或密码错误" + " code: " + code + ", message:" + message, Toast.LENGTH_LONG).show();
                                break;
                            // 无法访问到服务器 300
                            case 300:
                                Toast.makeText(HomeActivity.this, "无法访问到服务器" + " code: " + code + ", message:" + message, Toast.LENGTH_LONG).show();
                                break;
                            // 等待服务器响应超时 301
                            case 301:
                                Toast.makeText(HomeActivity.this, "" + code + ", message:" + message, Toast.LENGTH_LONG).show();
                                break;
                            // 服务器繁忙 302
                            case 302:
                                Toast.makeText(HomeActivity.this, "" + code + ", message:" + message, Toast.LENGTH_LONG).show();
                                break;
                            // 未知的服务器异常 303
                            case 303:
                                Toast.makeText(HomeActivity.this, "未知的服务器异常" + " code: " + code + ", message:" + message, Toast.LENGTH_LONG).show();
                                break;
                            default:
                                Toast.makeText(HomeActivity.this, "ml_sign_in_failed" + " code: " + code + ", message:" + message, Toast.LENGTH_LONG).show();
                                break;
                        }
                    }
                }
            });

        }
    }


    @Override
    public void onTreasureStateChanged(int state) {

    }

    @Override
    public void showTreasureBox(String clickMessage) {
        try {

            treasureBoxBuilder.setShowMessage(clickMessage)
                    .show();
        } catch (Exception e) {
            LogUtil.log("XX", "展示宝箱出了问题+" + e.getCause());
        }
    }

    @Override
    public void openTreasureBox(String clickMessage) {
        try {
            treasureBoxBuilder.setOpenMessage(clickMessage);
            saveLoginTime();
            treasureBoxBuilder.open();
        } catch (Exception e) {
            LogUtil.log("XX", "开宝箱出了问题+" + e.getCause());
        }
    }

    @Override
    public void closeTreasureBox(String message) {
        try {
            if (!ObjectUtil.isBlank(message))
                showToast(message);
            else
                saveLoginTime();
            requestDataFinish();
            treasureBoxBuilder.close();
        } catch (Exception e) {
            LogUtil.log("XX", "关闭宝箱出了问题+" + e.getCause());
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (currentFragment != null) {
            outState.putString("fragment", currentFragment.getClass().getName());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String className = savedInstanceState.getString("fragment");
        if (!TextUtils.isEmpty(className)) {
            try {
                currentFragment = createFragment(Class.forName(className));
                if (currentFragment.isHidden()) {
                    showFragment(currentFragment);
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

        }
    }

    protected Fragment createFragment(Class cls) {
        FragmentManager manager = getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag(cls.getSimpleName());
        if (fragment == null) {
            try {
                fragment = (Fragment) cls.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return fragment;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void uploadConfig(OssConfigP config) {
        OssUploadManager.getInstance().init(this, config);
    }


    private void showPoster(final PosterB poster) {
        if (!TextUtils.isEmpty(poster.image_url) && !TextUtils.isEmpty(poster.url)) {
            final Dialog dialog = new Dialog(this, com.app.hx.R.style.custom_dialog2);
            View view = LayoutInflater.from(this).inflate(R.layout.layout_home_guide_img, null);
            view.findViewById(R.id.v_guide).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            view.findViewById(com.app.hx.R.id.iv_close).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            CircleImageView posterImage = (CircleImageView) view.findViewById(R.id.iv_img_guide);
            posterImage.setCornerRadius(13, 13);
            imageLoader.displayImage(poster.image_url, posterImage);
            final RoomApi roomApi = RoomManager.getInstance();
            posterImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppController.getFunctionRouter().openWeex(poster.url);
                    roomApi.reportPosterClick(poster.id, new ResultCallback<GeneralResultP>());
                    dialog.dismiss();
                }
            });

            dialog.setCancelable(true);
            dialog.setContentView(view);
            dialog.show();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            //设置显示位置
            lp.gravity = Gravity.CENTER;
            //设置dialog的宽高
            lp.width = DeviceUtil.getScreenWidth(this);
            lp.height = DeviceUtil.getScreenHeight(this);
            dialog.getWindow().setAttributes(lp);
            FRuntimeData.getInstance().setPosterB(null);
        }
    }
}
