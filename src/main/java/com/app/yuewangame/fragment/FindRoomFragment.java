/*
 * Searches rooms either by typed keyword or by hot-search type. Results appear in a scrollable
 * list next to a saved search history and hot-search tags. The arguments name and search_type,
 * read in onCreateView, can start a search as soon as the views are ready; otherwise hot searches
 * load at once. The SearchPresenter reports back through showHotSearch and showSearchResult. Hot
 * keywords become tags through the Handler. History is kept newest first in memory and written to
 * preferences as a comma-joined string. Pull-to-refresh on the outer scroll view stays disabled
 * until a non-empty first result, then re-runs the search through the presenter with the current
 * search type.
 */
package com.app.yuewangame.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.form.UserForm;
import com.app.fragment.BaseFragment;
import com.app.presenter.PresenterContract;
import com.app.model.protocol.FamilyP;
import com.app.model.protocol.SearchInfoP;
import com.app.model.protocol.bean.HotSearchB;
import com.app.model.protocol.bean.RoomListB;
import com.app.util.DeviceUtil;
import com.app.util.PrefsManager;
import com.app.utils.LoadingGifUtil;
import com.app.utils.ObjectUtil;
import com.app.views.FlowLayout;
import com.app.widget.NoScrollGridView;
import com.app.widget.NoScrollListView;
import com.app.yuewangame.DetailsActivity;
import com.app.yuewangame.adapter.HotSearchAdapter;
import com.app.yuewangame.adapter.SearchListAdapter;
import com.app.yuewangame.adapter.SearchRoomAdapter;
import com.app.yuewangame.iview.ISearchRoomListener;
import com.app.yuewangame.iview.ISearchView;
import com.app.yuewangame.presenter.SearchPresenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hiyuyin.main.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

/**
 * 搜索房间碎片
 */
public class FindRoomFragment extends BaseFragment implements
        TextWatcher,
        View.OnClickListener,
        AdapterView.OnItemClickListener,
        ISearchView, ISearchRoomListener,
        PullToRefreshBase.OnRefreshListener2<ScrollView> {
    private GifImageView loadingGif;//加载动画
    private RelativeLayout loadingLayout;//加载布局
    private NoScrollListView roomListView;//房间列表
    private PullToRefreshScrollView refreshView;
    private SearchRoomAdapter roomAdapter;
    private EditText searchInput;//输搜索内容
    private ImageView clearButton;//清除输入框内容
    private TextView searchButton;//搜索按钮
    private NoScrollGridView recommendGrid;//推荐房间
    private View searchContainer;
    private TextView emptyText;
    /**
     * ll 历史容器
     */
    private RelativeLayout historyContainer;//ll 历史容器
    /**
     * 历史记录存贮key值
     */
    private String historyKey = "history";
    /**
     * 历史记录值
     */
    private String historyValue = "";
    /**
     * flow 历史记录
     */
    private FlowLayout historyLayout;
    /**
     * Newest keyword first; saveSearchHistory keeps it and the stored string in step, and the
     * delete button empties both.
     */
    private List<String> historyList = new ArrayList<>();
    private ImageView deleteHistoryButton;
    private FlowLayout hotSearchLayout;
    /**
     * Filled from the "name" argument; while non-empty, the next search tap searches by searchType
     * instead of the input and then resets it to "".
     */
    private String initialKeyword = "";
    private SearchListAdapter adapter;
    private HotSearchAdapter hotSearchAdapter;
    /**
     * Set from the "search_type" argument or by a hot-search item click, and passed to pull-down
     * refresh and pull-up load-more.
     */
    private String searchType = "";

    private SearchPresenter presenter;

    @Override
    protected PresenterContract createPresenter() {
        return getPresenter();
    }

    /**
     * Lazily builds the single presenter; createPresenter returns this same instance, so both
     * routes share one presenter.
     */
    protected SearchPresenter getPresenter() {
        if (null == presenter) {
            presenter = new SearchPresenter(this);
        }
        return presenter;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_findroom, container, false);
        if (null != getArguments()) {
            // Missing arguments leave the fields as read; the later TextUtils.isEmpty checks treat
            // null and "" alike.
            initialKeyword = getArguments().getString("name");
            searchType = getArguments().getString("search_type");
        }
        setRootView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    private void initViews() {
        loadingLayout = (RelativeLayout) findView(R.id.rl_gif_loading);
        loadingGif = (GifImageView) findView(R.id.giftView_loading);
        LoadingGifUtil.load(getActivity(), loadingGif);
        roomListView = (NoScrollListView) findView(R.id.lst_view_room);
        hotSearchLayout = (FlowLayout) findView(R.id.flow_layout_hotsearch);
        historyLayout = (FlowLayout) findView(R.id.flow_layout_history);
        searchButton = (TextView) findView(R.id.txt_search);
        clearButton = (ImageView) findView(R.id.img_remove);
        searchInput = (EditText) findView(R.id.edit_search_content);
        deleteHistoryButton = (ImageView) findView(R.id.img_delete_history);
        deleteHistoryButton.setVisibility(View.VISIBLE);
        historyContainer = (RelativeLayout) findView(R.id.rl_history);
        searchContainer = findView(R.id.ll_search);
        emptyText = (TextView) findView(R.id.tv_search_empty);
        recommendGrid = (NoScrollGridView) findView(R.id.gv_search_recommend);
        historyValue = PrefsManager.getInstance().getString(historyKey);
        refreshView = (PullToRefreshScrollView) findView(R.id.sv_all);
        // Pulling stays off until showSearchResult has rooms to show.
        refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        if (!TextUtils.isEmpty(historyValue)) {
            historyLayout.setVisibility(View.VISIBLE);
            historyContainer.setVisibility(View.VISIBLE);
            // The stored string ends with a comma, and Java's split drops trailing empty pieces,
            // so "b,a," becomes ["b","a"].
            String history[] = historyValue.split(",");
            historyList.addAll(Arrays.asList(history));
            addHistoryTags(historyLayout, historyList);
            deleteHistoryButton.setVisibility(View.VISIBLE);

        }
        initListeners();
    }

    private void initListeners() {
        searchButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        deleteHistoryButton.setOnClickListener(this);
        searchInput.addTextChangedListener(this);
        // With a keyword from the arguments, the text is put into the input and the search button
        // is tapped in code, which takes the initialKeyword branch of onClick; hot searches are
        // then loaded 500 ms later.
        if (!TextUtils.isEmpty(initialKeyword)) {
            searchInput.setText(initialKeyword);
            searchButton.performClick();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    presenter.loadHotSearch();
                }
            }, 500);
        } else {
            presenter.loadHotSearch();
        }
        // Registers this fragment as a watcher on the input.
        searchInput.addTextChangedListener(this);
        recommendGrid.setOnItemClickListener(this);
        refreshView.setOnRefreshListener(this);
    }

    /**
     * 显示发热门标签
     */
    @Override
    public void showHotSearch(String[] hotKeywords, List<HotSearchB> hotSearches) {
        // The recommendation grid is built and shown only when the hot-search list has items.
        if (!ObjectUtil.isEmpty(hotSearches)) {
            hotSearchAdapter = new HotSearchAdapter(getContext(), hotSearches);
            recommendGrid.setAdapter(hotSearchAdapter);
            recommendGrid.setVisibility(View.VISIBLE);
        }
        // The keyword array is wrapped in a list and sent as a what 0 message; the handler turns
        // it into tags in hotSearchLayout.
        List<String> arrayList = Arrays.asList(hotKeywords);
        Message msg = new Message();
        msg.what = 0;
        msg.obj = arrayList;
        handler.sendMessage(msg);
    }

    /**
     * 显示搜索房间
     *
     * @param searchP
     */
    @Override
    public void showSearchResult(boolean isFirstPage, SearchInfoP searchP) {
        // A first page drops the old adapter so a new one is built. A later page with rooms goes
        // to setRooms(false, ...). If the first page is empty, showEmptyView runs and the adapter
        // stays null, so the next non-empty page builds a new adapter.
        if (isFirstPage) {
            roomAdapter = null;
        }
        if (ObjectUtil.isNull(roomAdapter)) {
            if (!ObjectUtil.isEmpty(searchP.getRooms())) {
                roomAdapter = new SearchRoomAdapter(getContext(), searchP.getRooms(), this);
                roomListView.setAdapter(roomAdapter);
                // Pull down and pull up are enabled only once rooms have been shown.
                refreshView.setMode(PullToRefreshBase.Mode.BOTH);
                showRoomList();
            } else {
                showEmptyView();
            }
        } else {
            if (!ObjectUtil.isEmpty(searchP.getRooms())) {
                roomAdapter.setRooms(isFirstPage, searchP.getRooms());
            }
        }
        // Both paths, empty and non-empty, end the loading animation and the refresh indicator.
        requestDataFinish();
        refreshView.onRefreshComplete();

    }

    private void showRoomList() {
        // INVISIBLE keeps the search container's space in the layout while the results are shown.
        searchContainer.setVisibility(View.INVISIBLE);
        emptyText.setVisibility(View.GONE);
        recommendGrid.setVisibility(View.GONE);
        roomListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void requestDataFinish() {
        // This override does not call the base class; it hides the loading layout and drops the
        // GIF drawable.
        loadingLayout.setVisibility(View.GONE);
        loadingGif.setImageDrawable(null);
        refreshView.onRefreshComplete();
    }

    @Override
    public void startRequestData() {
        // Uses the base progress display with an empty message.
        showProgress("");
    }

    @Override
    public void showEmptyView() {
        searchContainer.setVisibility(View.INVISIBLE);
        emptyText.setVisibility(View.VISIBLE);
        recommendGrid.setVisibility(View.GONE);
        roomListView.setVisibility(View.GONE);
    }


    @Override
    public void showRooms(List<RoomListB> rooms) {

    }

    @Override
    public void notifyListChanged() {
        adapter.update();
    }

    @Override
    public void showUsers(List<RoomListB> users) {

    }

    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_search) {
            // Same one-second debounce as elsewhere; lastClickTime is updated on every tap,
            // ignored ones included.
            if (System.currentTimeMillis() - lastClickTime > 1000) {
                // A keyword from the arguments is saved only to the history; the request itself
                // uses an empty keyword and searchType. The field is then cleared, so later taps
                // use the input.
                if (!TextUtils.isEmpty(initialKeyword)) {
                    currentKeyword = initialKeyword;
                    saveSearchHistory();
                    presenter.searchRooms("", searchType);
                    initialKeyword = "";
                } else {
                    String searchKey = searchInput.getText().toString().trim();
                    // Spaces inside the keyword are removed after trimming, so "a b" is searched
                    // and saved as "ab".
                    searchKey = searchKey.replaceAll(" ", "");
                    if (!TextUtils.isEmpty(searchKey)) {
                        currentKeyword = searchKey;
                        ObjectUtil.hideSoftInput(getActivity());//点击搜索 隐藏键盘
                        // currentKeyword is assigned first because saveSearchHistory reads it.
                        saveSearchHistory();
                        presenter.searchRooms(searchKey, "");
                    } else {
                        showToast("\u4eb2,\u8f93\u5165\u7684\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a\u54df.");
                    }
                }
            }
            lastClickTime = System.currentTimeMillis();
        } else if (v.getId() == R.id.img_remove) {//清除按钮
            // Clears the input and returns to the search view: containers and grid shown, list
            // hidden, presenter search state reset and pulling disabled again.
            clearButton.setVisibility(View.GONE);
            searchInput.setText("");

            searchContainer.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            recommendGrid.setVisibility(View.VISIBLE);

            searchContainer.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            recommendGrid.setVisibility(View.VISIBLE);
            roomListView.setVisibility(View.GONE);
            getPresenter().resetSearch();
            refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        } else if (v.getId() == R.id.img_delete_history) {//删除历史记录按钮
            // Deletes the history everywhere: the tag views, the in-memory list and the stored
            // preference string.
            historyContainer.setVisibility(View.GONE);
            historyLayout.setVisibility(View.GONE);
            historyLayout.removeAllViewsInLayout();
            historyList.clear();//删除历史容器
            PrefsManager.getInstance().putString(historyKey, "");
            // With an empty message the requestDataFail override below does nothing further.
            requestDataFail("");
        }
    }

    @Override
    public void showFamilies(List<FamilyP> families) {

    }

    @Override
    public void showSearchInfo(SearchInfoP p) {

    }


    @Override
    public void showNoResult() {
        // Only reveals the empty text; the other views keep their current visibility.
        emptyText.setVisibility(View.VISIBLE);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes every pending handler callback and message, including the delayed hot-search
        // load, so none runs after the fragment is destroyed.
        initialKeyword = "";
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void requestDataFail(String message) {
        // Empty messages are dropped here, so the base failure handling runs only for non-empty
        // ones.
        if (!TextUtils.isEmpty(message)) {
            super.requestDataFail(message);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any text turns the search button to the main colour and shows the clear button; empty
        // text reverses both.
        if (s.toString().length() > 0) {
            searchButton.setTextColor(this.getResources().getColor(com.app.hx.R.color.mainColor));
            clearButton.setVisibility(View.VISIBLE);
        } else {
            searchButton.setTextColor(this.getResources().getColor(R.color.color_title_top));
            clearButton.setVisibility(View.GONE);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A hot-search item searches by its type with an empty keyword. It then puts the type text
        // into the input with the cursor at the end, and that edit fires onTextChanged.
        HotSearchB hotSearch = hotSearchAdapter.getHotSearch(position);
        searchType = hotSearch.getType();
        ObjectUtil.hideSoftInput(getActivity());//点击搜索 隐藏键盘
        getPresenter().searchRooms("", searchType);
        searchInput.setText(hotSearch.getType());
        searchInput.setSelection(searchInput.getText().toString().length());
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Pull down repeats the search from the first page with an empty keyword and the current
        // searchType.
        getPresenter().searchRooms("", searchType);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Pull up asks for the next page with the same empty keyword and searchType.
        getPresenter().loadMoreRooms("", searchType);
    }

    /**
     * 加载历史记录容器
     */
    private void addHistoryTags(final FlowLayout layout, List<String> list) {
        // Serves both the history and the hot-keyword layouts. Each entry becomes a one-line grey
        // TextView 25 dp high with its list index as id. Tapping it copies its text into the input
        // and taps the search button.
        for (int i = 0; i < list.size(); i++) {
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, (int) DeviceUtil.dip2px(getActivity(), 25));
            layoutParams.setMargins(0, 0, 30, 0);
            final TextView tagView = new TextView(getActivity());
            tagView.setPadding(40, 0, 40, 0);
            tagView.setTextColor(Color.GRAY);
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tagView.setText(list.get(i));
            tagView.setId(i);
            tagView.setGravity(Gravity.CENTER_VERTICAL);
            tagView.setLines(1);
            tagView.setBackgroundResource(com.app.hx.R.drawable.shape_flow_layout_defalut);
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tap goes through onClick, so the same debounce and history saving apply
                    // as for a manual search.
                    searchInput.setText(tagView.getText());
                    ObjectUtil.hideSoftInput(getActivity());
                    searchButton.performClick();
                }
            });
            layout.addView(tagView, layoutParams);
        }
    }

    /**
     * The keyword saveSearchHistory adds; onClick sets it before each save.
     */
    private String currentKeyword = "";
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                addHistoryTags(hotSearchLayout, (List<String>) msg.obj);
            }
        }
    };



    /**
     * 保存搜索历史
     */
    private void saveSearchHistory() {
        // A keyword already in the list is left where it is. A new one is put first; if the list
        // already holds 10, the last (oldest) entry is removed first, so the count stays at 10.
        if (!historyList.contains(currentKeyword)) {
            if (historyList.size() >= 10) {
                historyList.remove(historyList.size() - 1);
            }
            historyList.add(0, currentKeyword);
            // Joins the entries with a trailing comma, for example ["new","old"] becomes
            // "new,old,", the form initViews splits.
            String value = "";
            for (String search : historyList) {
                value += search + ",";
            }
            if (!TextUtils.isEmpty(value)) {
                PrefsManager.getInstance().putString(historyKey, value);
                // The tag views are rebuilt from scratch so their order matches the list after the
                // insert.
                historyLayout.removeAllViewsInLayout();
                addHistoryTags(historyLayout, historyList);
                deleteHistoryButton.setVisibility(View.VISIBLE);
                historyLayout.setVisibility(View.VISIBLE);
                historyContainer.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onRoomClick(RoomListB model) {
        // Enters the clicked room using its id and the owner's user id.
        getPresenter().enterRoom(model.getId(), model.getUser_id(), "");
    }

    @Override
    public void onUserClick(RoomListB model) {
        // Logs an analytics event with an empty "src" value, then opens DetailsActivity for the
        // room owner's user id.
        Map<String, String> map = new HashMap<>();
        map.put("src", "");
        MobclickAgent.onEvent(getContext(), "", map);
        UserForm form = new UserForm();
        form.user_id = model.getUser_id();
        presenter.getAppController().goTo(DetailsActivity.class, form);
    }


}
