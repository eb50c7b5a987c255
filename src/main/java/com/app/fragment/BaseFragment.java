/*
 * Gives its subclasses one lifecycle path. onCreate asks for a presenter, onCreateView returns the
 * root view a subclass stored with setRootView, and onViewCreated then calls afterViewsCreated.
 * Navigation, toasts and progress go to the host activity, which must be a CoreActivity, and the
 * IView request callbacks reach it only while the fragment is attached.
 */
package com.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.activity.CoreActivity;
import com.app.iview.IView;
import com.app.presenter.PresenterContract;

import java.io.Serializable;

/**
 * Base of the fragments: makes the presenter (getPresenter, or createPresenter) in onCreate, before
 * the views need it, keeps the root view the fragment sets, and speaks through its CoreActivity.
 */
public class BaseFragment extends Fragment implements IView {
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called only for what an override does; the presenter it returns isn't kept here.
        getPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Null until setRootView has run, so a subclass must store its view first or override
        // this, as JokesFragment does.
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        afterViewsCreated(savedInstanceState);
    }

    /** Runs once the fragment's views are made. */
    protected void afterViewsCreated(Bundle bundle) {
    }

    protected PresenterContract getPresenter() {
        return createPresenter();
    }

    protected PresenterContract createPresenter() {
        return null;
    }

    protected void setRootView(View rootView) {
        this.rootView = rootView;
    }

    /**
     * Searches only the stored root, so it needs setRootView to have run.
     */
    protected View findView(int id) {
        return rootView.findViewById(id);
    }

    private CoreActivity coreActivity() {
        // Null once the fragment is detached, and a host that isn't a CoreActivity fails the cast.
        return (CoreActivity) getActivity();
    }

    public void goTo(Class<? extends CoreActivity> target) {
        coreActivity().goTo(target);
    }

    public void goTo(Class<? extends CoreActivity> target, Serializable form) {
        coreActivity().goTo(target, form);
    }

    @Override
    public void showToast(String message) {
        coreActivity().showToast(message);
    }

    public void showProgress(String message) {
        coreActivity().showProgress(message);
    }

    public void hideProgress() {
        coreActivity().hideProgress();
    }

    @Override
    public void startRequestData() {
    }

    @Override
    public void requestDataFinish() {
        // A request may end after the fragment has left its activity; getActivity is then null and
        // the call is skipped.
        if (getActivity() != null) {
            hideProgress();
        }
    }

    @Override
    public void requestDataFail(String message) {
        if (getActivity() != null) {
            showToast(message);
        }
    }
}
