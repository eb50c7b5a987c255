package com.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hiyuyin.main.R;

/** A screen with the app's title bar (layout_title): its left button and its title. */
public class YWBaseActivity extends CoreActivity {

    public void setLeftPic(int resId, View.OnClickListener listener) {
        ImageView left = (ImageView) findViewById(R.id.iv_top_left);
        left.setImageResource(resId);
        left.setVisibility(View.VISIBLE);
        left.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        ((TextView) findViewById(R.id.txt_top_center)).setText(title);
    }
}
