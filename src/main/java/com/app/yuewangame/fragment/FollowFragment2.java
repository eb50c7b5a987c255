/*
 * Shows two grids of rooms inside one pull-to-refresh scroll view: the rooms the user follows, and
 * recommended rooms. It also routes follow toggles and room taps from those grids. A lazily built
 * FollowPresenter2 loads pages: initData and pull-down call refreshData, pull-up calls
 * loadMoreData, and the presenter answers through showRooms, showNoMore and the request callbacks.
 * A fresh page rebuilds both RoomListAdapter instances from the given lists, while a later page
 * appends to whichever adapters exist. Both grids use this fragment as follow and room listener,
 * so a follow toggle goes from RoomListAdapter to onFollowClick, then to the presenter, and back
 * through updateFollowView.
 */
package com.app.yuewangame.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.activity.CoreActivity;
import com.app.base.BaseRefreshFragment;
import com.app.controller.AppController;
import com.app.form.UserForm;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.RoomListB;
import com.app.presenter.PresenterContract;
import com.app.utils.ObjectUtil;
import com.app.utils.RoomEntryHelper;
import com.app.widget.NoScrollGridView;
import com.app.yuewangame.iview.FollowView;
import com.app.yuewangame.presenter.FollowPresenter2;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hiyuyin.main.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FollowFragment2 extends BaseRefreshFragment implements FollowView, RoomListAdapter.OnFollowClickListener, RoomListAdapter.OnRoomClickListener {
    private List<RoomListB> followedRooms;
    private List<RoomListB> recommendRooms;
    private PullToRefreshScrollView refreshScrollView;
    private NoScrollGridView followedGrid;
    private NoScrollGridView recommendGrid;
    private RoomListAdapter followedAdapter;
    private RoomListAdapter recommendAdapter;
    private View noFollowPrompt;
    private TextView recommendTitle;

    private FollowPresenter2 presenter;

    /**
     * Hands the base class the same lazily made presenter that the refresh listener and click
     * handlers use, so one FollowPresenter2 serves this fragment instance.
     */
    @Override
    protected PresenterContract createPresenter() {
        return getPresenter();
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_follow;
    }

    @Override
    public void initViews() {
        refreshScrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.psv_refresh);
        followedGrid = (NoScrollGridView) rootView.findViewById(R.id.gv_view_followed);
        recommendGrid = (NoScrollGridView) rootView.findViewById(R.id.gv_view_recommend);
        noFollowPrompt = rootView.findViewById(R.id.v_no_follow_prompt);

        // BOTH enables pull-down and pull-up, which the listener set in bindListeners maps to
        // refreshData and loadMoreData.
        refreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        recommendTitle = (TextView) rootView.findViewById(R.id.tv_recommend_title);
    }

    @Override
    public void bindListeners() {
        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // 下拉刷新
                getPresenter().refreshData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // 上拉加载更多
                getPresenter().loadMoreData();
            }
        });
    }

    /**
     * Creates the presenter on first use; createPresenter, initData and the refresh listener all
     * come through here, so whichever runs first builds it.
     */
    protected FollowPresenter2 getPresenter() {
        if (ObjectUtil.isEmpty(presenter)) {
            presenter = new FollowPresenter2(this);
        }
        return presenter;
    }


    /**
     * Same string that onRoomClick passes to RoomEntryHelper as the entry source.
     */
    public static final String TYPE_FOLLOW = "follow";

    @Override
    public void showRooms(List<RoomListB> followedRooms, List<RoomListB> recommendRooms, boolean isFresh) {
        // context为空，代表页面已经被销毁，不再处理
        if (ObjectUtil.isEmpty(getContext()))
            return;

        // A fresh page replaces both adapters; for example, an empty followed list with three
        // recommended rooms hides the followed grid, shows the no-follow prompt and binds a
        // three-cell recommend grid.
        if (isFresh) {
            resetRoomLists();
            if (ObjectUtil.isEmpty(followedRooms)) {
                followedGrid.setVisibility(View.GONE);
                noFollowPrompt.setVisibility(View.VISIBLE);
                showRecommend(recommendRooms); // 没有关注房间时显示更多热门推荐
            } else {
                followedGrid.setVisibility(View.VISIBLE);
                noFollowPrompt.setVisibility(View.GONE);
                bindFollowedAdapter(followedRooms);   // 当关注的房间不为空时，绑定关注的适配器
                showRecommend(recommendRooms);
            }
        } else {
            // A later page only appends to the adapters built by the last fresh page, and addRooms
            // notifies its grid itself.
            if (followedAdapter != null) { // no adapter: the first page had none of these rooms
                followedAdapter.addRooms(followedRooms);
            }
            if (recommendAdapter != null) {
                recommendAdapter.addRooms(recommendRooms);
            }
        }
    }

    /**
     * Hides the title and the grid together when there are no recommended rooms, so no empty
     * header is left; otherwise both are shown and a new recommend adapter is bound.
     */
    private void showRecommend(List<RoomListB> recommendRooms) {
        if (ObjectUtil.isEmpty(recommendRooms)) {
            recommendTitle.setVisibility(View.GONE);
            recommendGrid.setVisibility(View.GONE);
        } else {
            recommendTitle.setVisibility(View.VISIBLE);
            recommendGrid.setVisibility(View.VISIBLE);
            bindRecommendAdapter(recommendRooms);
        }
    }

    /**
     * Leaves both fields as empty non-null lists, allocating when ObjectUtil.isEmpty reports them
     * empty and clearing in place otherwise.
     */
    private void resetRoomLists() {
        if (ObjectUtil.isEmpty(followedRooms)) {
            this.followedRooms = new ArrayList<>();
        } else {
            this.followedRooms.clear();
        }
        if (ObjectUtil.isEmpty(recommendRooms)) {
            this.recommendRooms = new ArrayList<>();
        } else {
            this.recommendRooms.clear();
        }
    }

    /**
     * Followed rooms are bound with showFollow false, so their cells hide the follow button;
     * recommend cells are bound with true and show it.
     */
    private void bindFollowedAdapter(List<RoomListB> followedRooms) {
        followedAdapter = new RoomListAdapter(getContext(), false, followedRooms, this, this);
        followedGrid.setAdapter(followedAdapter);
    }

    private void bindRecommendAdapter(List<RoomListB> recommendRooms) {
        recommendAdapter = new RoomListAdapter(getContext(), true, recommendRooms, this, this);
        recommendGrid.setAdapter(recommendAdapter);
    }


    @Override
    public void startRequestData() {
        showProgress(getString(R.string.txt_progress));
    }

    @Override
    public void requestDataFail(String message) {
        hideProgress();
        showToast(message);
    }

    @Override
    public void requestDataFinish() {
        // Besides hiding progress, this ends the pull indicator of whichever pull started the
        // request.
        hideProgress();
        refreshScrollView.onRefreshComplete();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Starts the first load through the same refreshData call as a pull-down.
        getPresenter().refreshData();
    }

    @Override
    public void showNoMore() {
        showToast("没有更多了哦!");
    }


    @Override
    public void updateFollowView(View view, RoomListB room, boolean isFollow) {
        // The bean flag is set before restyling because onFollowClick reads it to choose follow or
        // unfollow on the next tap; the two drawables mirror that flag the same way
        // RoomListAdapter.bindView does.
        room.setIs_follow(isFollow);
        if (isFollow) {
            view.setBackgroundResource(R.drawable.img_follow_add);
        } else {
            view.setBackgroundResource(R.drawable.img_follow_add_normal);
        }
    }

    @Override
    public void enterRoom(int roomId, int channelId, String channelName) {

        Map<String, String> data = new HashMap<>();
        data.put("src", "");


        MobclickAgent.onEvent(getContext(), "", data);
        // The form carries the room id, the channel name and the class of the current activity
        // taken from RuntimeData; AppController then opens the chat room from the host activity,
        // which is cast to CoreActivity.
        UserForm form = new UserForm();
        form.room_id = roomId;
        form.channel_name = channelName;
        form.aClass = RuntimeData.getInstance().getCurrentActivity().getClass();
        AppController.getInstance().gotoChatRoom((CoreActivity) getActivity(), form);
    }

    @Override
    public void onFollowClick(int position, RoomListB room, final View view) {
        // The adapter passes the whole cell, so the follow button is found inside it and handed
        // on; updateFollowView takes that button to change its background.
        View followButton = view.findViewById(R.id.ll_follow_btn);
        if (!room.isIs_follow()) {
            getPresenter().follow(followButton, room);
        } else {
            getPresenter().unfollow(followButton, room);
        }
    }

    @Override
    public void onRoomClick(RoomListB room) {
        RoomEntryHelper.getInstance().openRoom(this, "follow", room, true);
    }
}
