/*
 * Registers a CallStateListener, built with this receiver, for call-state changes through the
 * telephony service the first time this receiver instance gets any broadcast. The intent's action
 * and extras are never read. The listener field stops the same instance from registering twice. A
 * missing telephony service leaves the field null, so a later broadcast tries again.
 */
package com.galmeto.kkcommon.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * On phone state broadcasts, starts listening to the call state so that a room can pause its
 * sound while the phone rings or a call is on.
 */
public class PhoneReceiver extends BroadcastReceiver {

    private CallStateListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null && listener == null) {
            listener = new CallStateListener(this);
            tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }
}
