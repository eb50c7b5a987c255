package com.app.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.app.iview.IView;
import com.app.model.RuntimeData;
import com.app.presenter.PresenterContract;

import java.io.Serializable;

/**
 * Base of the screens: makes the screen's presenter (getPresenter) before onCreateContent, keeps
 * the screen in front in RuntimeData, and opens other screens with a form (goTo, getParam).
 */
public class CoreActivity extends AppCompatActivity implements IView {
    public static final String EXTRA_PARAM = "param";
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RuntimeData.getInstance().setCurrentActivity(this);
        getPresenter();
        onCreateContent(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        RuntimeData.getInstance().setCurrentActivity(this);
    }

    @Override
    protected void onDestroy() {
        hideProgress();
        if (RuntimeData.getInstance().getCurrentActivity() == this) {
            RuntimeData.getInstance().setCurrentActivity(null);
        }
        super.onDestroy();
    }

    protected PresenterContract getPresenter() {
        return null;
    }

    protected void onCreateContent(Bundle savedInstanceState) {
    }

    /** The form this screen was opened with. */
    public Serializable getParam() {
        return getIntent().getSerializableExtra(EXTRA_PARAM);
    }

    public void goTo(Class<? extends CoreActivity> target) {
        goTo(target, null);
    }

    public void goTo(Class<? extends CoreActivity> target, Serializable form) {
        Intent intent = new Intent(this, target);
        if (form != null) {
            intent.putExtra(EXTRA_PARAM, form);
        }
        startActivity(intent);
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    public void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void startRequestData() {
    }

    @Override
    public void requestDataFinish() {
        hideProgress();
    }

    @Override
    public void requestDataFail(String message) {
        showToast(message);
    }
}
