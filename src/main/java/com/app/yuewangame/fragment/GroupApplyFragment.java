/*
 * Lists users for group chat applications in a pull-to-refresh list whose rows read the
 * presenter's user list directly. onActivityCreated sets up the list and starts refreshData.
 * Pull-down and pull-up call refreshData and loadMoreData, and the presenter reports back through
 * onGroupChatLoaded, which redraws the rows and toggles the no-result panel. Tapping a row shows
 * progress and calls applyToGroup for that row's user, and requestDataFinish ends the pull
 * indicator.
 */
package com.app.yuewangame.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.model.protocol.GroupChatP;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.presenter.ImageLoader;
import com.app.presenter.PresenterContract;
import com.app.yuewangame.iview.GroupApplyView;
import com.app.yuewangame.presenter.GroupApplyPresenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hiyuyin.main.R;

/*
 *群聊申请通过
 * */
public class GroupApplyFragment extends BaseListFragment implements View.OnClickListener, GroupApplyView {

    /**
     * Holds no data of its own: count, items and rows all read presenter.getUserList() at call
     * time, so notifyDataSetChanged is enough after the presenter changes that list.
     */
    private GroupApplyAdapter adapter;
    private PullToRefreshListView refreshListView;
    private ListView listView;
    private GroupApplyPresenter presenter;
    private ImageLoader imageLoader = new ImageLoader(-1);


    /* 显示搜索不到相关好友的时候的一些提示 */
    private void showNoFriendView() {
        findView(R.id.rl_nofriend).setVisibility(View.VISIBLE);
    }

    /* 成功找到相关好友的时候隐藏这些提示 */
    private void hideNoFriendView() {
        findView(R.id.rl_nofriend).setVisibility(View.GONE);
    }

    /**
     * Created once and reused; onActivityCreated, the refresh listener and the adapter use the
     * field directly, so this must have run before them.
     */
    @Override
    protected PresenterContract createPresenter() {
        if (presenter == null) {
            presenter = new GroupApplyPresenter(this);
        }
        return presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_groupapply, container, false);
        setRootView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list and adapter are set up before the first refreshData, so its result has rows to
        // redraw.
        initRefreshView();
        presenter.refreshData();
    }

    private void initRefreshView() {
        refreshListView = (PullToRefreshListView) findView(R.id.pullToRefreshListView);
        listView = refreshListView.getRefreshableView();
        adapter = new GroupApplyAdapter(getActivity());
        listView.setAdapter(adapter);
        refreshListView.setOnRefreshListener(refreshListener);
        // BOTH allows pull-down refresh and pull-up paging, both handled by refreshListener.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
    }


    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // 下拉刷新.
            presenter.refreshData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // 加载更多.
            presenter.loadMoreData();
        }
    };

    /**
     * Example: a load that leaves the user list with zero entries redraws an empty list and shows
     * the no-result panel, while any positive size hides it. The adapter check covers a callback
     * that arrives before initRefreshView.
     */
    @Override
    public void onGroupChatLoaded(GroupChatP groupChatP) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (presenter.getUserList().size() <= 0) {
            showNoFriendView();
        } else {
            hideNoFriendView();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }


    /**
     * Inner class so it can read the enclosing presenter and image loader; rows are recycled
     * through a ViewHolder kept in the view's plain tag.
     */
    public class GroupApplyAdapter extends BaseAdapter implements View.OnClickListener {

        private LayoutInflater inflater;
        private Context context;

        public GroupApplyAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            return presenter.getUserList().size();
        }

        @Override
        public Object getItem(int i) {
            return presenter.getUserList().get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup group) {
            UserSimpleB userSimpleB = presenter.getUserList().get(i);
            ViewHolder holder;
            // A recycled view is reused only when it carries a holder tag; otherwise a new row is
            // inflated and its child views are looked up once.
            if (view != null && view.getTag() != null) {
                holder = (ViewHolder) view.getTag();
            } else {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.fragment_groupreview_item, group, false);
                view.setTag(null);
                holder.txtName = (TextView) view.findViewById(R.id.txt_name);
                holder.imgAvatar = (ImageView) view.findViewById(R.id.imgView_avatar);
                holder.txtDetails = (TextView) view.findViewById(R.id.txt_details);
                holder.txtAdd = (TextView) view.findViewById(R.id.txt_add);
                holder.txtHandler = (TextView) view.findViewById(R.id.txt_handler);
                view.setTag(holder);
            }

            // An empty small-avatar URL falls back to the default avatar drawable instead of
            // calling the loader.
            if (TextUtils.isEmpty(userSimpleB.getAvatar_small_url())) {
                holder.imgAvatar.setImageResource(com.app.hx.R.mipmap.icon_avatar_default);
            } else {
                imageLoader.displayImage(userSimpleB.getAvatar_small_url(), holder.imgAvatar);
            }

            // Concatenating with an empty string turns a null nickname or group name into the text
            // null rather than throwing.
            holder.txtName.setText(userSimpleB.getNickname() + "");
            holder.txtDetails.setText(userSimpleB.getGroup_name() + "");

            // Members get the gray framed style with gray text, others the main-color style with
            // white text.
            if (userSimpleB.isIs_member()) {
                holder.txtAdd.setText("");
                holder.txtAdd.setBackgroundResource(R.drawable.shape_button_gray_frame_round);
                holder.txtAdd.setTextColor(Color.GRAY);
            } else {
                holder.txtAdd.setText("");
                holder.txtAdd.setBackgroundResource(R.drawable.selector_button_maincolor_round);
                holder.txtAdd.setTextColor(Color.WHITE);
            }

            // The bean goes in a keyed tag, separate from the holder in the plain tag, so the one
            // click listener shared by all rows can tell which user was tapped.
            view.setTag(R.layout.fragment_groupreview_item, userSimpleB);
            view.setOnClickListener(this);
            return view;
        }

        @Override
        public void onClick(View v) {
            // A view without that keyed tag is ignored; otherwise progress is shown before the
            // application request starts.
            UserSimpleB userSimpleB = (UserSimpleB) v.getTag(R.layout.fragment_groupreview_item);
            if (userSimpleB != null) {
                startRequestData();
                presenter.applyToGroup(userSimpleB);
            }
        }

        private class ViewHolder {
            private TextView txtName;
            private ImageView imgAvatar;
            private TextView txtDetails;
            private TextView txtAdd;
            private TextView txtHandler;

        }

    }

    /**
     * Runs the base handling, then ends the pull indicator so the list can be pulled again.
     */
    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        refreshListView.onRefreshComplete();
    }
}
