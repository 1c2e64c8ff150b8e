/*
 * Decides whether a chat message from a user raises a notification, based on the whisper settings.
 * createWithChannel, or initDefault with the default channel, replaces the shared static instance
 * with a new filter bound to a provider.
 */
package com.galmeto.meshow.im;

import com.galmeto.bangim.app.common.UserInfo;
import com.galmeto.bangim.app.common.notify.ChatNotifier;
import com.galmeto.bangim.im.util.IMLogger;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.meshow.AppSettings;

public class NotifyFilter extends ChatNotifier {

    /**
     * Replaced on each createWithChannel call; earlier instances are not reused.
     */
    protected static NotifyFilter instance;

    public NotifyFilter() {
    }

    public static NotifyFilter createWithChannel(ChatNotifier.NotifyProvider provider){
        instance = new NotifyFilter();
        instance.provider = provider;
        return instance;
    }

    public static void initDefault(){
        createWithChannel(new NotifyChannelConfig());
    }

    @Override
    protected boolean shouldNotify(UserInfo user) {
        IMLogger.debug("hsw", "notify im user tag="+user.getActorTag());
        boolean notify = true;
        // With whisper-all on, every user notifies. Otherwise the actor setting passes only actor
        // tag 1, and when that fails the follow setting passes followed users. Example: actor on,
        // tag 0, follow on, user followed gives true; follow off gives false.
        if(!UserSettings.getInstance().isWhisperAll()){
            if(UserSettings.getInstance().isWhisperActor()){
                //私信明星
                notify = user.getActorTag() == 1;
            } else {
                notify = false;
            }

            if(!notify){
                // 所有明星不提醒，检查关注明星
                if(UserSettings.getInstance().isWhisperFollow()) {
                    notify = AppSettings.getInstance().isFollowing(user.getUserId());
                }
            }
        }
        return notify;
    }
}
