package com.app.fragment;

/** A fragment whose presenter is made in getPresenter(). */
public class CoreFragment extends BaseFragment {
}
