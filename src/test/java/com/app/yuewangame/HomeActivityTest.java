package com.app.yuewangame;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.app.test.ServerTestBase;
import com.hiyuyin.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends ServerTestBase {

    @Test
    public void startsWithTheSignedInUser() {
        signIn("token-1");
        HomeActivity home = start(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        waitFor(() -> "小鹿".contentEquals(((TextView) home.findViewById(R.id.tv_username)).getText()));
        assertEquals("10001", ((TextView) home.findViewById(R.id.tv_user_account)).getText().toString());
    }
}
