package com.app.yuewangame.fragment;

import com.app.fragment.BaseFragment;

/** Base of the fragments that show one server list. */
public abstract class BaseListFragment extends BaseFragment {
}
