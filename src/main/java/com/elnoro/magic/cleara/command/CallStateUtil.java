/*
 * Reports whether the phone has no call ringing or in progress, by asking the telephony service
 * for its call state; ringing and off-hook both give false.
 */
package com.elnoro.magic.cleara.command;

import android.content.Context;
import android.telephony.TelephonyManager;

public class CallStateUtil {

    /**
     * is CallIdle in current Context.
     */
    public static boolean isCallIdle(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int callState = tm.getCallState();
        if (callState == TelephonyManager.CALL_STATE_IDLE) {
            return true;
        }
        return false;
    }

}
