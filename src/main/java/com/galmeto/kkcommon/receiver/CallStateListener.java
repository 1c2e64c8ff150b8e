/*
 * Forwards each phone call state change, wrapped in a CallStateEvent that carries the state, to
 * the callbacks registered under the "BaseKKRoom" key.
 */
package com.galmeto.kkcommon.receiver;

import android.telephony.PhoneStateListener;

import com.galmeto.kkcommon.callback.CallbackRegistry;

class CallStateListener extends PhoneStateListener
{
    CallStateListener(PhoneReceiver receiver)
    {
        super();
        this.receiver = receiver;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber)
    {
        super.onCallStateChanged(state, incomingNumber);
        // Only the state goes into the event; the incoming number is not forwarded.
        CallbackRegistry.getInstance().deliverByKey("BaseKKRoom", new CallStateEvent(this, state));
    }

    final PhoneReceiver receiver;

}
