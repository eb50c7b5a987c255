/*
 * Shows the users the current user follows, in a pull-to-refresh list with an empty placeholder
 * and a loading animation. On activity creation it finds the views and wires pull down to
 * adapter.refresh and pull up to adapter.loadMore. It then starts a first refresh. The
 * FollowAdapter gets the fragment, the presenter and the inner ListView, and results return
 * through showFollowers. showFollowers hands the page to the adapter and shows the placeholder
 * when there are no entries. onEnterRoom logs an analytics event before opening the chat room.
 */
package com.app.yuewangame.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.app.activity.CoreActivity;
import com.app.controller.AppController;
import com.app.form.UserForm;
import com.app.fragment.BaseFragment;
import com.app.presenter.PresenterContract;
import com.app.model.protocol.FollowerP;
import com.app.utils.LoadingGifUtil;
import com.app.yuewangame.adapter.FollowAdapter;
import com.app.yuewangame.iview.IFollowView;
import com.app.yuewangame.presenter.FollowPresenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hiyuyin.main.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

/**
 * 关注碎片
 */
public class FollowFragment extends BaseFragment implements IFollowView{
    private FollowPresenter presenter;//关注碎片实际 操作器
    //界面控件
    private PullToRefreshListView listView;//关注列表希. 包含空白图片和关注
    private View emptyView;//空白视图
    private FollowAdapter adapter;//关注碎片适配器
    private GifImageView loadingGif;//加载动画
    private RelativeLayout loadingLayout;//加载布局（gif动画）

    private boolean isLoading = false;

    @Override
    protected PresenterContract createPresenter() {
        // Built once and reused, so the adapter and the base class see the same presenter.
        if (null == presenter) {
            presenter = new FollowPresenter(this);
        }
        return presenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_follow ,container ,false);
        setRootView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: the listeners need the list created in initViews, and refreshData
        // needs the adapter.
        initViews();
        bindListeners();
        refreshData();
    }

    private void initViews() {
        loadingLayout=(RelativeLayout)findView(R.id.rl_gif_loading);
        loadingGif= (GifImageView) findView(R.id.giftView_loading);
        LoadingGifUtil.load(getActivity(), loadingGif);

        emptyView= findView(R.id.rl_nofollow);
        listView = (PullToRefreshListView) findView(R.id.prl_follow);
        listView.setMode(PullToRefreshBase.Mode.BOTH );
        // The adapter receives the inner ListView, while setAdapter below is called on the
        // pull-to-refresh wrapper.
        adapter=new FollowAdapter( getContext(),this,presenter, listView.getRefreshableView() );
        listView.setAdapter(adapter);
    }

    private void bindListeners() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMoreData();
            }
        });
    }
    private void refreshData(){
        adapter.refresh();
    }
    private void loadMoreData(){
        adapter.loadMore();
    }
    @Override
    public void showFollowers(FollowerP followerP) {
        adapter.setData(followerP);
        // A null result or zero total entries shows the placeholder; setData is still called with
        // the value as received.
        if(followerP!=null &&followerP.getTotal_entries()>0){
            emptyView.setVisibility(View. GONE );
        }else{
            emptyView.setVisibility(View. VISIBLE);
        }

    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Stops the pull indicator, then hides the loading layout and releases the GIF drawable.
        listView.onRefreshComplete();
        loadingLayout.setVisibility(View.GONE);
        loadingGif.setImageDrawable(null);
    }




    @Override
    public void onEnterRoom(UserForm userForm) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("src", "");
        MobclickAgent.onEvent(getActivity(), "", map);
        // The host activity is cast to CoreActivity, so this fragment must be hosted by one.
        AppController.getInstance().gotoChatRoom((CoreActivity) getActivity() ,userForm );
    }
}
