/*
 * A screen that takes all its behaviour unchanged from FormActivity.
 */
package com.app.talentwidget;

import com.app.activity.FormActivity;

public class TalentCertifactionActivity extends FormActivity {
}
