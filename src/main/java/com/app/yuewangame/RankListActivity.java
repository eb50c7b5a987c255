/*
 * Declares a screen that takes all its behavior from FormActivity.
 */
package com.app.yuewangame;

import com.app.activity.FormActivity;

public class RankListActivity extends FormActivity {
}
