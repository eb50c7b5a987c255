/*
 * Inflates a music list screen with a pull-to-refresh list set to refresh from both ends. The page
 * is registered through setRootView, and the base class's onCreateView result is returned.
 * showMusicList receives songs but does nothing with them, so the list never gets an adapter here.
 */
package com.app.yuewangame.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.fragment.BaseFragment;
import com.app.model.protocol.bean.Music;
import com.app.presenter.PresenterContract;
import com.app.yuewangame.iview.IUserMusicView;
import com.app.yuewangame.presenter.UserMusicPresenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hiyuyin.main.R;

import java.util.List;

public class UserMusicFragment extends BaseFragment implements IUserMusicView {


    private PullToRefreshListView musicList;

    @Override
    protected PresenterContract getPresenter() {
        // Builds a new presenter on every call rather than caching one.
        return new UserMusicPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_usermusic, container, false);
        musicList = (PullToRefreshListView) view.findViewById(R.id.prl_search_music);
        musicList.setMode(PullToRefreshBase.Mode.BOTH);
        setRootView(view);
        // Returns the base class's view for the root that was just registered, not the local view
        // variable.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void showMusicList(List<Music> musics) {

    }
}
