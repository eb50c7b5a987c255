/*
 * Static helpers that read display metrics and call state from a Context; none of them keep state.
 */
package com.app.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class DeviceUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Whether a phone call rings or is going on. */
    public static boolean isPhoneBusy(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Ringing and off-hook both differ from idle, so either counts as busy.
        return telephony.getCallState() != TelephonyManager.CALL_STATE_IDLE;
    }

    public static float dip2px(Context context, float dp) {
        // Scales by the density factor and doesn't round, e.g. 10 dp at density 2.0 gives 20.0 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
