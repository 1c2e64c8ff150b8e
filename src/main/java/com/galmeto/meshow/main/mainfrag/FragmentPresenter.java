/*
 * Base presenter that subscribes to MessageCenter while its fields initialize, before any subclass
 * constructor runs. It ignores messages unless a subclass overrides onMsg, and release
 * unsubscribes and releases the SnsManager.
 */
package com.galmeto.meshow.main.mainfrag;

import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.meshow.room.sns.SnsManager;

public abstract class FragmentPresenter implements MessageCenter.MessageListener2 {
    protected SnsManager snsManager = new SnsManager();

    protected String registrationId = MessageCenter.getInstance().addListener(this);

    @Override
    public void onMsg(AppMessage message) {
    }

    /**
     * Release resources.
     */
    public void release() {
        if (registrationId != null) {
            MessageCenter.getInstance().removeListener(registrationId);
        }

        snsManager.release();
    }
}
