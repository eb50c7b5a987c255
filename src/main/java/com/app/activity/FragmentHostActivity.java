package com.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.hiyuyin.main.R;

/**
 * Shows one app page that no other screen hosts: the fragment of com.app.yuewangame.fragment that
 * the param names (an app:// link's host), with the link's query as its arguments.
 */
public class FragmentHostActivity extends CoreActivity {
    public static final String EXTRA_ARGUMENTS = "arguments";
    private static final String FRAGMENT_PACKAGE = "com.app.yuewangame.fragment.";

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fragment_host);
        if (savedInstanceState == null) {
            Fragment fragment = Fragment.instantiate(this, FRAGMENT_PACKAGE + getParam(),
                    getIntent().getBundleExtra(EXTRA_ARGUMENTS));
            getSupportFragmentManager().beginTransaction().add(R.id.fl_fragment_host, fragment).commit();
        }
    }
}
