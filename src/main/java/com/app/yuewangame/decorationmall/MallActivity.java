package com.app.yuewangame.decorationmall;

import android.os.Bundle;

import com.app.activity.FormActivity;
import com.app.form.UserForm;
import com.app.yuewangame.fragment.AutoShopFragment;
import com.hiyuyin.main.R;

/** The mall: its cars tab (clic_mall 2) shows the user's cars; another tab shows what it was opened with. */
public class MallActivity extends FormActivity {

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        if (!showsCars()) {
            super.onCreateContent(savedInstanceState);
            return;
        }
        setContentView(R.layout.activity_fragment_host);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_fragment_host, AutoShopFragment.newInstance(null)).commit();
        }
    }

    protected boolean showsCars() {
        UserForm form = (UserForm) getParam();
        return form != null && form.clic_mall == 2;
    }
}
