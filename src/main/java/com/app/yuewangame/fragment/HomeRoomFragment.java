/*
 * Hosts three room pages in a ViewPager kept in step with a CommonTabLayout, plus a top-right icon
 * that either enters the user's own room or starts creating one. Page and tab selection drive each
 * other, and onPageSelected uses a map of refresh times per type to refresh a page reached again
 * after two minutes. The icon reads the cached user detail from RoomManager. With no room id it
 * shows a tag dialog whose choice goes to HomeRoomPresenter.saveRoomTags, and onRoomIdReceived
 * stores a given room id in that detail and enters the room.
 */
package com.app.yuewangame.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.activity.CoreActivity;
import com.app.controller.AppController;
import com.app.controller.manager.RoomManager;
import com.app.form.UserForm;
import com.app.fragment.BaseFragment;
import com.app.jokes.adapter.TabPagerAdapter;
import com.app.jokes.fragment.JokesFragment;
import com.app.list.TypedListFragment;
import com.app.mainTab.MainTabFragment;
import com.app.model.FRuntimeData;
import com.app.model.protocol.UserDetailP;
import com.app.presenter.PresenterContract;
import com.app.utils.ObjectUtil;
import com.app.widget.DialogManager;
import com.app.yuewangame.iview.HomeRoomView;
import com.app.yuewangame.presenter.HomeRoomPresenter;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.hiyuyin.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeRoomFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, HomeRoomView,
        OnTabSelectListener {
    private ViewPager          vpYougeng;
    private CommonTabLayout    tabLayout;
    private ImageView          iconRightEdit;
    private List<Fragment>     fragments = new ArrayList<>();
    private String[]           title = new String[]{"", "", ""};
    /**
     * Indexed by page position; positions 0 and 2 hold the same type, so they share one entry in
     * lastRefreshTimes.
     */
    private String[]           type = new String[]{"new", "recommend", "new",};
    private int                currentTab = 1;         /* 当前Tab，默认1 */
    /**
     * Filled on page selection and after each successful refresh; a missing key means that type
     * has not been seen yet.
     */
    private Map<String, Long>  lastRefreshTimes;   /* 各个type的fragment的上次刷新时间 */
    private UserDetailP        userDetail;
    private HomeRoomPresenter  presenter;

    @Override
    protected PresenterContract createPresenter() {
        return getPresenter();
    }

    /**
     * Lazily creates the presenter so createPresenter and the tag dialog callback use the same
     * instance.
     */
    protected HomeRoomPresenter getPresenter() {
        if (ObjectUtil.isEmpty(presenter)) {
            presenter = new HomeRoomPresenter(this);
        }
        return presenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_room, container, false);
        setRootView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cached user detail, possibly null; onClick reads it again before use.
        userDetail = RoomManager.getInstance().getUserDetail();
        iconRightEdit = (ImageView) findView(R.id.icon_right_edit);
        tabLayout = (CommonTabLayout) findView(R.id.tab_layout);
        vpYougeng = (ViewPager) findView(R.id.view_pager_yougeng);
        lastRefreshTimes = new HashMap<>();
        fragments.clear();
        fragments.add(new HotRoomFragment());
        fragments.add(new MainTabFragment());
        // Only this third page gets a type argument here, and that argument is what
        // refreshFragment matches on; needtitle false is passed as well.
        TypedListFragment typedListFragment = new TypedListFragment();
        Bundle arguments = new Bundle();
        arguments.putString("type", type[2]);
        arguments.putBoolean("needtitle", false);
        typedListFragment.setArguments(arguments);
        fragments.add(typedListFragment);

        // One tab entry per title, with no icons; each anonymous entry reads title at call time
        // through its captured index.
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        for (int i = 0; i < title.length; i++) {
            final int finalI = i;
            tabEntities.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return title[finalI];
                }

                @Override
                public int getTabSelectedIcon() {
                    return 0;
                }

                @Override
                public int getTabUnselectedIcon() {
                    return 0;
                }
            });
        }
        tabLayout.setTabData(tabEntities);
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), fragments, title);
        // A limit equal to the page count, 3 here, keeps every page alive, so switching tabs does
        // not recreate them.
        vpYougeng.setOffscreenPageLimit(fragments.size());
        vpYougeng.setAdapter(adapter);
        // Tab and pager are set to page 1 before bindEvents registers the listeners, so this first
        // selection reaches neither onPageSelected nor onTabSelect.
        tabLayout.setCurrentTab(currentTab);
        vpYougeng.setCurrentItem(currentTab);
        // The stored key is also the type of page 2, so that page starts with this time too.
        lastRefreshTimes.put(type[0], ObjectUtil.now()); /* 默认第一个TAB 已经刷新过 */
        bindEvents();
    }

    // 绑定事件
    private void bindEvents() {
        vpYougeng.addOnPageChangeListener(this);
        iconRightEdit.setOnClickListener(this);
        tabLayout.setOnTabSelectListener(this);
    }

    //刷新Fragment
    private void refreshFragment(String type) {
        // Takes the first page whose type argument equals the given type and refreshes it as a
        // JokesFragment; a failed cast or refresh is caught and logged, and the time then stays
        // unchanged, so the next visit tries again.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            Bundle bundle = fragment.getArguments();
            // Pages without arguments compare as an empty type and never match a real type.
            String matchingType = bundle != null ? bundle.getString("type") : "";
            if (TextUtils.equals(type, matchingType)) {
                try {
                    ((JokesFragment) fragment).refresh();
                    lastRefreshTimes.put(type, ObjectUtil.now());
                } catch (Exception ignored) {
                    Log.i("XX", "JokesMainFragment外部计时刷新失败");
                }
                break;
            }
        }
    }

    //进入房间
    private void enterRoom(int roomId) {
        UserForm userForm = new UserForm();
        userForm.room_id = roomId;
        // Skipped when the fragment is detached, since navigation needs the host activity, cast to
        // CoreActivity.
        if (getActivity() != null) {
            AppController.getInstance().gotoChatRoom((CoreActivity) getActivity(), userForm);
        }
    }

    /* 创建房间 */
    private void showRoomTags() {
        DialogManager.getInstance().setCancelable(true);
        // 数据加载成功之后
        if (FRuntimeData.getInstance().getRoomsTypeP() != null && FRuntimeData.getInstance().getRoomsTypeP().getRoom_tags().size() > 0) {
            DialogManager.getInstance().showTagDialog(getActivity(), FRuntimeData.getInstance().getRoomsTypeP().getRoom_tags(), null, "", "", "", new DialogManager.RoomTagListener() {
                @Override
                public void onTagsSelected(List<String> tags) {
                    // A null or empty selection is ignored, so nothing is saved.
                    if (tags != null && tags.size() > 0) {
                        getPresenter().saveRoomTags(tags);
                    }
                }
            });
        }
    }

    @Override
    public void onRoomIdReceived(int roomId) {
        // The id is stored in the cached detail only if one exists, and the room is entered either
        // way, so the next icon tap leads straight into that room.
        if (userDetail != null) {
            this.userDetail.setRoom_id(roomId);
            RoomManager.getInstance().saveUserDetail(this.userDetail);
        }
        enterRoom(roomId);
    }

    @Override
    public void onClick(View v) {
        // read again: HomePresenter's first answer may have come after this fragment opened
        userDetail = RoomManager.getInstance().getUserDetail();
        switch (v.getId()) {
            case R.id.icon_right_edit:
                // A room id above 0 means the user already has a room; an id of 0 or no detail
                // leads to room creation through the tag dialog.
                if (userDetail != null && userDetail.getRoom_id() > 0) {
                    enterRoom(userDetail.getRoom_id());
                } else {
                    showRoomTags();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab strip in step when the page changes by swiping.
        tabLayout.setCurrentTab(position);
        String theType = type[position];
        // The first visit to a type only records the time; a later visit refreshes once
        // ObjectUtil.isOverdue reports more than 120000 ms (two minutes) since it. For example, a
        // page reopened three minutes after its last refresh is refreshed.
        if (!lastRefreshTimes.containsKey(theType)) {
            lastRefreshTimes.put(theType, ObjectUtil.now());
        } else {
            if (ObjectUtil.isOverdue(2 * 60 * 1000, lastRefreshTimes.get(theType))) {
                refreshFragment(theType);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTabSelect(int position) {
        // Selecting a tab moves the pager, which then calls onPageSelected for the refresh check.
        vpYougeng.setCurrentItem(position);
    }

    @Override
    public void onTabReselect(int position) {

    }

    /**
     * 显示右上角的图标
     */
    public void showRightEditIcon(boolean isUnlock) {
        // Only true changes the image; false leaves the icon's current image as it is.
        if (isUnlock)
            iconRightEdit.setImageResource(R.drawable.img_home_room_true);
    }
}
