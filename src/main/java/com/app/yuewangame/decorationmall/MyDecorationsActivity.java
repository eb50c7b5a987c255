package com.app.yuewangame.decorationmall;

/** The user's decorations: their cars. */
public class MyDecorationsActivity extends MallActivity {

    @Override
    protected boolean showsCars() {
        return true;
    }
}
