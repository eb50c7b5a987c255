package com.app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.fragment.BaseFragment;

/** A fragment made of one layout: its views are set up as it is created, its data once it is attached. */
public abstract class BaseRefreshFragment extends BaseFragment {
    protected View rootView;

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void bindListeners();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        setRootView(rootView);
        initViews();
        bindListeners();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData(savedInstanceState);
    }

    protected void initData(Bundle savedInstanceState) {
    }
}
