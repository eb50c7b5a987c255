/*
 * Base screen that records itself as the current activity in RuntimeData on create and resume, and
 * clears that record on destroy only while it still points to itself. onCreate tints the status
 * bar, calls getPresenter and then onCreateContent; onPostCreate later calls onAfterCreate.
 * Screens pass a Serializable form under EXTRA_PARAM with goTo and read it back with getParam. The
 * answer to a camera permission request goes to the listener set with
 * setOnRequestPermissionInterface, and one progress dialog is made on first use and dismissed on
 * destroy or when a request finishes.
 */
package com.app.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.Toast;

import com.app.iview.IView;
import com.app.model.RuntimeData;
import com.app.presenter.PresenterContract;
import com.hiyuyin.main.R;

import java.io.Serializable;

/**
 * Base of the screens: makes the screen's presenter (getPresenter) before onCreateContent, keeps
 * the screen in front in RuntimeData, and opens other screens with a form (goTo, getParam).
 */
public class CoreActivity extends AppCompatActivity implements IView {
    public static final String EXTRA_PARAM = "param";
    /**
     * onRequestPermissionsResult answers only requests made with this code.
     */
    private static final int REQUEST_PERMISSION = 1001;
    private ProgressDialog progressDialog;
    private onRequestPermissionsResult permissionResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recorded before the subclass builds its content, so code run from onCreateContent
        // already finds this screen as current.
        RuntimeData.getInstance().setCurrentActivity(this);
        if (isApplySystemBarTint()) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.main_color));
        }
        // The returned presenter is ignored; the call lets a subclass create its presenter before
        // onCreateContent uses it.
        getPresenter();
        onCreateContent(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        onAfterCreate(savedInstanceState);
    }

    /** Runs once the screen is made and started. */
    protected void onAfterCreate(Bundle savedInstanceState) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recorded again because a screen opened on top may have replaced this one in RuntimeData
        // while this one was behind.
        RuntimeData.getInstance().setCurrentActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissed first so a dialog still showing is not left on a window that is going away.
        hideProgress();
        // When screen A opens B and then finishes, B's onCreate and onResume run before A's
        // onDestroy; clearing without this check would erase B's record.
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

    public Activity getActivity() {
        return this;
    }

    /** Whether the screen tints the status bar in the app's colour. */
    protected boolean isApplySystemBarTint() {
        return true;
    }

    /** Lets the screen's content show through the status bar. */
    protected void setTransparentStatusbar() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /** What the user answered to a permission the screen asked for. */
    public interface onRequestPermissionsResult {
        void storageAccepted();

        void storageRefuse();
    }

    public void setOnRequestPermissionInterface(onRequestPermissionsResult permissionResult) {
        this.permissionResult = permissionResult;
    }

    /** Whether the camera may be used; if not yet, asks the user, whose answer goes to the listener set. */
    public boolean checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The answer arrives later in onRequestPermissionsResult; false here only means not yet
        // granted.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Nothing happens when no listener is set or the code is another screen's.
        if (requestCode == REQUEST_PERMISSION && permissionResult != null) {
            // An empty grantResults, as when the request is interrupted, counts as a refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                permissionResult.storageAccepted();
            } else {
                permissionResult.storageRefuse();
            }
        }
    }

    /** The form this screen was opened with. */
    public Serializable getParam() {
        // Null when the screen was opened without a form, as by goTo(target) or goToForResult.
        return getIntent().getSerializableExtra(EXTRA_PARAM);
    }

    public void goTo(Class<? extends CoreActivity> target) {
        goTo(target, null);
    }

    public void goTo(Class<? extends CoreActivity> target, Serializable form) {
        Intent intent = new Intent(this, target);
        // With a null form the extra is left out, so the target's getParam returns null.
        if (form != null) {
            intent.putExtra(EXTRA_PARAM, form);
        }
        startActivity(intent);
    }

    public void goToForResult(Class<? extends CoreActivity> target, int requestCode) {
        startActivityForResult(new Intent(this, target), requestCode);
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    public void showProgress(String message) {
        // The dialog is reused across calls; later calls only change its message.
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
        // startRequestData shows nothing, so showing progress is left to the caller of
        // showProgress.
        hideProgress();
    }

    @Override
    public void requestDataFail(String message) {
        showToast(message);
    }
}
