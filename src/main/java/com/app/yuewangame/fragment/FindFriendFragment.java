/*
 * Searches users by keyword and shows the matches in a pull-to-refresh list that stays hidden
 * until results arrive. A tap on the search button trims the input and removes all spaces. Taps
 * are debounced to one second. The tap then clears the adapter and asks the SearchPresenter for
 * users. The presenter answers through showUsers or showNoResult, which switch between the list
 * and the empty view. Pull down and pull up on the list reach the presenter through the inner
 * adapter's onRefresh and onLoadMore. showUsers asks the presenter's isFirstPage whether to
 * replace or append rows. Two text watchers on the input drive the clear button's visibility and
 * the search button's colour.
 */
package com.app.yuewangame.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.controller.AppController;
import com.app.form.UserForm;
import com.app.fragment.BaseFragment;
import com.app.presenter.ImageLoader;
import com.app.presenter.PresenterContract;
import com.app.model.ViewHolder;
import com.app.model.protocol.FamilyP;
import com.app.model.protocol.SearchInfoP;
import com.app.model.protocol.bean.HotSearchB;
import com.app.model.protocol.bean.RoomListB;
import com.app.widget.CircleImageView;
import com.app.widget.RefreshListAdapter;
import com.app.yuewangame.iview.ISearchView;
import com.app.yuewangame.presenter.SearchPresenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hiyuyin.main.R;

import java.util.List;

/**
 * 搜索好友碎片
 */
public class FindFriendFragment extends BaseFragment implements
        TextWatcher , View.OnClickListener , ISearchView {

    /**
     * Hidden until the first showUsers call and hidden again by showNoResult; Mode.BOTH lets it
     * fire both the refresh and the load-more callbacks.
     */
    private PullToRefreshListView roomListView;//房间列表
    private TextView emptyView;
    private EditText searchInput;//输搜索内容
    private TextView searchButton;//搜索按钮
    /**
     * Created in onActivityCreated and left package-private so showUsers and the click handler can
     * clear and fill it.
     */
    SearchResultAdapter adapter;
    private ImageView clearButton;
    /**
     * Created lazily by createPresenter; the inner adapter and the click handler both reach this
     * same instance.
     */
    private SearchPresenter presenter;

    @Override
    protected PresenterContract createPresenter() {
        // Builds the presenter only once, so repeated calls hand back the instance the rest of the
        // fragment talks to.
        if (presenter == null) {
            presenter = new SearchPresenter(this);
        }
        return presenter;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container; the view is stored with setRootView so the
        // findView calls in onActivityCreated can look up its children.
        View view = inflater.inflate(R.layout.fragment_findfriend ,container ,false);
        setRootView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        searchButton = (TextView) findView(R.id.txt_search);
        clearButton = (ImageView) findView(R.id.img_remove);
        emptyView = (TextView) findView(R.id.txt_ufo);
        searchInput= (EditText) findView(R.id.edit_search_content);
        roomListView = (PullToRefreshListView) findView(R.id.lst_view_room);
        // BOTH enables pull down for a fresh first page and pull up for the next page.
        roomListView.setMode(PullToRefreshBase.Mode. BOTH);
        roomListView.setVisibility(View.GONE);
        // The adapter gets the inner ListView from getRefreshableView, while setAdapter below is
        // called on the pull-to-refresh wrapper.
        adapter = new SearchResultAdapter(roomListView.getRefreshableView());
        roomListView.setAdapter(adapter);
        searchButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        // This anonymous watcher only shows or hides the clear button; the fragment itself is
        // added as a second watcher at the end of this method to recolour the search button, so
        // each keystroke reaches both.
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Pull down goes to adapter.onRefresh, which calls presenter.refreshUsers; pull up goes to
        // adapter.onLoadMore, which calls presenter.loadMoreUsers.
        roomListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                adapter.onRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                adapter.onLoadMore();
            }
        });

        searchInput.addTextChangedListener(this);
    }

    /**
     * 适配器
     */
    class  SearchResultAdapter extends RefreshListAdapter< RoomListB > {

        /**
         * One loader serves every row this adapter draws.
         */
        private ImageLoader imageLoader = new ImageLoader(0);

        public SearchResultAdapter(ListView listView) {
            super(listView);
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            // A recycled row is reused as it is, so every view below is set again on each call,
            // including the house icon's listener; otherwise a row could keep the data or click
            // target of an earlier room.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_friend, parent, false);
            }
            CircleImageView imgAvatar = (CircleImageView) ViewHolder.get(convertView, R.id.img_avatar);
            TextView txtUserName = (TextView) ViewHolder.get(convertView, R.id.txt_user_name);
            TextView txtUserMonologue = (TextView) ViewHolder.get(convertView, R.id.txt_user_monologue);
            ImageView iconHouse = ViewHolder.get(convertView, R.id.icon_house);//房间标签
            final RoomListB room = getDataItem(position);
            // An empty small-avatar URL falls back to the round default avatar instead of starting
            // a load.
            if(!TextUtils.isEmpty(room.getAvatar_small_url())){
                imageLoader.displayImage(room.getAvatar_small_url(), imgAvatar, com.app.hx.R.drawable.avatar_default_round);
            } else {
                imgAvatar.setImageResource(com.app.hx.R.drawable.avatar_default_round);
            }
            // Builds an HTML label from the nickname in one colour and the uid in parentheses in
            // another; for nickname "Tom" and uid 1024 the text shows as Tom(1024), and a uid of 0
            // or below drops the parentheses part.
            StringBuffer userInfo = new StringBuffer();
            if(!TextUtils.isEmpty(room.getNickname())){
                userInfo.append("<font color='#4D4D4D'>").append(room.getNickname()).append("</font>");
            }
            if(room.getUid()>0){
                userInfo.append("<font color='#6C6C6C'>").append("(" + room.getUid() + ")").append("</font>");
            }
            txtUserName.setText(Html.fromHtml(userInfo.toString()));
            // A missing monologue is replaced with an empty string so a recycled row never keeps
            // an old one.
            txtUserMonologue.setText(!TextUtils.isEmpty(room.getMonologue())?room.getMonologue():"");
            //房间标签
            if(room.getCurrent_room_id()>0){
                // A positive current room id means the user is in a room; tapping the icon asks
                // the presenter to enter that room, passing the row's id and the room's lock flag.
                iconHouse.setVisibility(View.VISIBLE);
                iconHouse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FindFriendFragment.this.presenter.gotoRoom(room.getCurrent_room_id(), room.getId(), room.isCurrent_room_lock());
                    }
                });
            }else{
                iconHouse.setVisibility(View.GONE);
                // The listener is cleared as well as hidden, so a recycled row cannot open a room
                // from a previous item.
                iconHouse.setOnClickListener(null);
            }

            // The row's getId value is sent as the user_id of the profile request that
            // AppController opens.
            imgAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserForm form =new UserForm();
                    form.user_id=room.getId();
                    AppController.getInstance().visitOtherUserDetails(form);
                }
            });
            return convertView;
        }

        @Override
        protected void onRefresh() {
            FindFriendFragment.this.presenter.refreshUsers();
        }

        @Override
        protected void onLoadMore() {
            FindFriendFragment.this.presenter.loadMoreUsers();
        }


    }

    @Override
    public void showSearchResult(boolean isRefresh, SearchInfoP p) {

    }

    /**
     * Time of the most recent tap on the search button, used for the one-second debounce in
     * onClick.
     */
    private long lastClickTime = 0;

    @Override
    public void showUsers(List<RoomListB> users) {
        roomListView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        // On the first page old rows are dropped before adding the new ones; later pages are
        // appended.
        if (this.presenter.isFirstPage()) {
            adapter.clearData();
        }
        adapter.addData(users);
        // Ends the pull-to-refresh animation for both the refresh and the load-more paths.
        requestDataFinish();

    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // The base class handles its own finishing work first, and then the list's refresh
        // indicator is stopped.
        roomListView.onRefreshComplete();
    }

    @Override
    public void showFamilies(List<FamilyP> families) {

    }

    @Override
    public void showSearchInfo(SearchInfoP p) {

    }

    @Override
    public void showHotSearch(String[] hotKeywords, List<HotSearchB> hotSearches) {

    }

    @Override
    public void showNoResult() {

        // Hides the list and shows the empty view; the adapter's rows are left in place.
        roomListView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmptyView() {

    }

    @Override
    public void showRooms(List<RoomListB> rooms) {

    }

    @Override
    public void notifyListChanged() {

    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.txt_search){
            // Taps at 0 ms and 600 ms: the second is ignored. lastClickTime is updated on every
            // tap, ignored ones too, so a steady run of quick taps keeps the block going.
            if(System.currentTimeMillis()-lastClickTime>1000){
                String searchKey = searchInput.getText().toString().trim();
                // After trim, inner spaces are removed as well, so "ab c" becomes "abc".
                searchKey = searchKey.replaceAll(" ", "");
                if (!TextUtils.isEmpty(searchKey)) {
                    hideKeyboard();//点击搜索 隐藏键盘
                    // Old rows are cleared before the new request, so earlier results are not
                    // shown while the search runs.
                    adapter.clearData();
                    presenter.searchUsers(searchKey);
                } else {
                    // An empty keyword only shows a toast; no request is sent.
                    showToast("\u4eb2,\u8f93\u5165\u7684\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a\u54df.");
                }
            }
            lastClickTime=System.currentTimeMillis();
        }else if(v.getId()==R.id.img_remove){
            // Setting empty text also fires both text watchers, which reset the search button
            // colour.
            searchInput.setText("");
            clearButton.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * 强制隐藏输入法键盘
     */

    private void hideKeyboard() {
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden using the window token of the view that currently has focus in
        // the activity.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Uses the main colour while the input holds any text and the title colour when it is
        // empty.
        if (s.toString().length() > 0) {
            searchButton.setTextColor(getResources().getColor(com.app.hx.R.color.mainColor));
        } else {
            searchButton.setTextColor(getResources().getColor(R.color.color_title_top));
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }


}
