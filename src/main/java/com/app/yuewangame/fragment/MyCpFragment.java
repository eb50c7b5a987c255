/*
 * Shows the user's paged CP history list with pull-down refresh and pull-up paging. MyCpAdapter
 * owns the paging state and calls the presenter, and the fragment only forwards gestures to
 * loadFirstPage or loadNextPage. Results arrive in showCpHistories, which hands them to the
 * adapter and toggles the empty view. requestDataFinish ends the pull spinner and the first-load
 * overlay. Views are wired in onActivityCreated, which runs before the first onResume reload.
 */
package com.app.yuewangame.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.fragment.BaseFragment;
import com.app.model.protocol.CpHistoriesP;
import com.app.presenter.PresenterContract;
import com.app.utils.LoadingGifUtil;
import com.app.yuewangame.adapter.MyCpAdapter;
import com.app.yuewangame.iview.IMyCpView;
import com.app.yuewangame.presenter.MyCpPresenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hiyuyin.main.R;

import pl.droidsonroids.gif.GifImageView;

public class MyCpFragment extends BaseFragment implements View.OnClickListener, IMyCpView {

    private RelativeLayout loadingLayout;
    private GifImageView loadingGif;
    private MyCpPresenter presenter;
    private PullToRefreshListView cpList;
    private MyCpAdapter adapter;
    /**
     * Placeholder shown when the result has no entries or is null.
     */
    private View emptyView;
    private TextView helpText;

    @Override
    protected PresenterContract getPresenter() {
        // Created once and shared with the adapter, which requests the pages.
        if (null == presenter) {
            presenter = new MyCpPresenter(this);
        }
        return presenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mycp, container, false);
        setRootView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews creates the adapter that bindListeners and onResume use, so it must run first.
        initViews();
        bindListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the first page every time the fragment returns to the foreground.
        refreshData();
    }

    private void initViews() {
        loadingLayout = (RelativeLayout) findView(R.id.rl_gif_loading);
        loadingGif = (GifImageView) findView(R.id.giftView_loading);
        LoadingGifUtil.load(getActivity(),loadingGif);
        emptyView = findView(R.id.rl_no_cp);
        helpText = (TextView) findView(R.id.txt_cp_help);
        cpList = (PullToRefreshListView) findView(R.id.prl_my_cp);
        // BOTH enables pulling from the top and from the bottom. Pulling down refreshes the list and
        // pulling up loads the next page.
        cpList.setMode(PullToRefreshBase.Mode.BOTH);
        // The adapter also gets the inner ListView, the fragment and the presenter.
        adapter = new MyCpAdapter(getContext(), this, presenter, cpList.getRefreshableView());
        cpList.setAdapter(adapter);
    }

    private void bindListeners() {
        this.cpList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore();
            }
        });
        helpText.setOnClickListener(this);
    }

    private void refreshData() {
        this.adapter.loadFirstPage();
    }

    private void loadMore() {
        this.adapter.loadNextPage();
    }

    @Override
    public void showCpHistories(CpHistoriesP cpHistoriesP) {
        // The data goes to the adapter even when it is null, and the empty view is decided
        // separately. A null result or a total of 0 shows the placeholder.
        this.adapter.setData(cpHistoriesP);
        if (null != cpHistoriesP && cpHistoriesP.getTotal_entries() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Ends the pull indicator for both gestures, whichever one started the request.
        this.cpList.onRefreshComplete();
        this.loadingLayout.setVisibility(View.GONE);
        loadingGif.setImageDrawable(null);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.txt_cp_help) {
            // Opens the CP guide page with the flag set to false, unlike the profile page links.
            this.presenter.getAppController().getFunctionRouter().openWebView("/m/cp_histories/guide", false);
        }
    }

}
