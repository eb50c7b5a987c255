package com.app.fragment;

import com.app.presenter.PresenterContract;

/** A fragment that may make its presenter in createPresenter() instead of getPresenter(). */
public class BaseFragment extends CoreFragment {

    @Override
    protected PresenterContract getPresenter() {
        return createPresenter();
    }

    protected PresenterContract createPresenter() {
        return null;
    }
}
