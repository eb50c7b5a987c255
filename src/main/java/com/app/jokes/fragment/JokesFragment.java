package com.app.jokes.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.app.activity.CoreActivity;
import com.app.controller.AppController;
import com.app.controller.ResultCallback;
import com.app.controller.impl.UserController;
import com.app.controller.manager.RoomManager;
import com.app.form.UserForm;
import com.app.fragment.BaseFragment;
import com.app.jokes.callback.JokesCallback;
import com.app.model.protocol.BaseListProtocol;
import com.app.model.protocol.RoomListP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.RoomListB;
import com.app.presenter.ImageLoader;
import com.app.utils.RoomEntryHelper;
import com.app.widget.CircleImageView;
import com.app.yuewangame.fragment.RoomListAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hiyuyin.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rooms of the type the arguments name ("type"), page by page; a title bar whose avatar button
 * opens the drawer, unless "needtitle" is false.
 */
public class JokesFragment extends BaseFragment implements RoomEntryHelper.RoomEntryView, RoomListAdapter.OnRoomClickListener {
    /**
     * The adapter's backing list. load appends to this same list and clears it only for page 1, so
     * the adapter must keep this reference.
     */
    private final List<RoomListB> rooms = new ArrayList<>();
    private PullToRefreshListView roomList;
    private RoomListAdapter adapter;
    /**
     * The last page that loaded without error. nextPage reads it to pick the next page, and while
     * it is null pulling up loads nothing.
     */
    private RoomListP lastPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_jokes, container, false);
        // findView in onActivityCreated needs the root stored here.
        setRootView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        View title = findView(R.id.rl_jokes_title);
        // The title shows unless the arguments set needtitle to false; with no arguments it stays.
        if (arguments != null && !arguments.getBoolean("needtitle", true)) {
            title.setVisibility(View.GONE);
        }
        CircleImageView avatar = (CircleImageView) findView(R.id.iv_jokes_avatar);
        UserDetailP user = UserController.getInstance().getCurrentUser();
        // With no signed-in user the avatar view keeps the image it already has.
        if (user != null) {
            new ImageLoader(R.drawable.avatar_default_round).displayImage(user.getAvatar_url(), avatar);
        }
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JokesCallback.toggleDrawer(getActivity());
            }
        });
        roomList = (PullToRefreshListView) findView(R.id.prl_jokes);
        // BOTH: pulling down reloads page 1, and pulling up loads the next page.
        roomList.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new RoomListAdapter(getContext(), false, rooms, null, this);
        roomList.setAdapter(adapter);
        roomList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // For example, after page 2 of 5 nextPage gives 3; after page 5 of 5 it gives 0
                // and only the spinner stops.
                if (BaseListProtocol.nextPage(lastPage) > 0) {
                    load(BaseListProtocol.nextPage(lastPage));
                } else {
                    roomList.onRefreshComplete();
                }
            }
        });
        // Loads page 1 as soon as the views are wired.
        refresh();
    }

    /** The type of rooms listed. */
    protected String getType() {
        // Null when there are no arguments or no type key; it is passed on as it is to the room
        // request and to the room opener.
        return getArguments() == null ? null : getArguments().getString("type");
    }

    /** Loads the first page again. */
    public void refresh() {
        load(1);
    }

    /**
     * page is final so the callback can tell a first page from a later one.
     */
    private void load(final int page) {
        RoomManager.getInstance().getRooms(getType(), page, new ResultCallback<RoomListP>() {
            @Override
            public void dataCallback(RoomListP obj) {
                // A null or failed answer leaves the list and lastPage as they were, but the
                // spinner still stops below.
                if (obj != null && obj.isErrorNone()) {
                    lastPage = obj;
                    if (page == 1) {
                        // Clearing only after a good first page keeps the old rooms on screen
                        // while a refresh runs, and when it fails.
                        rooms.clear();
                    }
                    rooms.addAll(obj.getRooms());
                    adapter.notifyDataSetChanged();
                }
                // Runs on success and on failure alike.
                requestDataFinish();
            }
        });
    }

    @Override
    public void requestDataFinish() {
        // super hides the host's progress only while attached, but the spinner below is stopped
        // even when detached.
        super.requestDataFinish();
        roomList.onRefreshComplete();
    }

    @Override
    public void onRoomClick(RoomListB room) {
        // Passes this fragment as the RoomEntryView whose enterRoom opens the room.
        RoomEntryHelper.getInstance().openRoom(this, getType(), room, true);
    }

    @Override
    public void enterRoom(int roomId, int channelId, String channelName) {
        UserForm form = new UserForm();
        form.room_id = roomId;
        form.channel_name = channelName;
        // Records the hosting screen's class as the screen the room was entered from.
        form.aClass = getActivity().getClass();
        // The host must be a CoreActivity for this cast to succeed.
        AppController.getInstance().gotoChatRoom((CoreActivity) getActivity(), form);
    }
}
