package com.app.yuewangame.decorationmall;

import com.app.activity.FormActivity;

public class MyDecorationsActivity extends FormActivity {
}
