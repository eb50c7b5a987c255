/*
 * Stand-in for the Umeng share SDK (its platform apps can't be had here): the share platforms,
 * each with the Android package of the app that shares to it.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm"),
    QQ("com.tencent.mobileqq"),
    QZONE("com.tencent.mobileqq"),
    SINA("com.sina.weibo");

    private final String packageName;

    SHARE_MEDIA(String packageName) {
        this.packageName = packageName;
    }

    /** The Android package of the platform's app. */
    public String getPackageName() {
        return packageName;
    }
}
