/*
 * Turns incoming IM messages into system notifications, one per sender. The constructor subscribes
 * to the ImStore singleton, and update passes each published message to handleMessage.
 * handleMessage filters the message and asks UserInfoCache for the sender. MessageCallback
 * receives the answer and calls showNotification to post the notification, and cancelNotification
 * later clears it by the same id. The provider must be set before a message arrives.
 */
package com.galmeto.bangim.app.common.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.galmeto.bangim.BangIm;
import com.galmeto.bangim.app.common.UserInfo;
import com.galmeto.bangim.app.common.ImUtils;
import com.galmeto.bangim.app.common.UserInfoCache;
import com.galmeto.bangim.message.Message2;
import com.galmeto.bangim.message.MessageFactory;
import com.galmeto.bangim.im.util.IMSettings;
import com.galmeto.bangim.im.service.event.ImStore;
import com.galmeto.kkcommon.struct.NotifyInfo;
import com.tencent.TIMConversationType;
import com.tencent.TIMMessage;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

public class ChatNotifier implements Observer {
    /**
     * Supplies the small icon, and the string stored as NotifyInfo.type, for every notification.
     */
    public abstract static class NotifyProvider {
        public abstract int getIconRes();
        public abstract String getTitle();
    }
    public NotifyProvider provider;
    private HashMap<Long, Long> notifiedIds = new HashMap<>();
    protected ChatNotifier(){
        ImStore.getInstance().addObserver(this);
    }
    /**
     * A message goes on only if acceptMessage is true, IMSettings reports not enabled, the
     * conversation is group or one-to-one and the message was not sent by this user. The
     * notification is then shown from the asynchronous sender lookup. Messages that MessageFactory
     * cannot convert are dropped.
     */
    protected void handleMessage(final TIMMessage message){
        if(!acceptMessage(message)) return;
        if(message == null) return;
        if(IMSettings.getInstance().isEnabled()) return;
        if(message.getConversation().getType() != TIMConversationType.Group && message.getConversation().getType() != TIMConversationType.C2C) return;
        if(!message.isSelf()){
            Message2 msg = MessageFactory.create(message);
            if(msg != null){
                UserInfoCache.getInstance().getUserInfo(msg.getSender(), new MessageCallback(this, msg));
            }
        }
    }
    /**
     * Subclasses may override this filter; by default it passes exactly when
     * ImUtils.isDoNotDisturbNow() returns true.
     */
    protected boolean acceptMessage(TIMMessage message){
        return ImUtils.isDoNotDisturbNow();
    }
    /**
     * Checked once the sender's profile arrives; the default lets every sender through.
     */
    protected boolean shouldNotify(UserInfo sender){
        return true;
    }
    /**
     * Any exception, such as a null provider or a missing target activity class, is caught and
     * printed, and then nothing is posted.
     */
    final void showNotification(Message2 msg, UserInfo sender){
        try {
            String title = sender.getNickName();
            String content = msg.getSummary();
            NotificationManager nm = (NotificationManager) BangIm.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(BangIm.getContext());
            // The sender id becomes both the request code and the notification id; the int cast
            // keeps only its low 32 bits.
            long bangId = ImUtils.parseBangId(msg.getSender());

            NotifyInfo notifyInfo = new NotifyInfo();
            notifyInfo.type = provider.getTitle();
            notifyInfo.userId = bangId;

            Intent intent = new Intent(BangIm.getContext(), Class.forName("com.galmeto.meshow.main.TransActivity"));
            intent.putExtra("mesObject", notifyInfo);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // The request code is the sender's id, so each sender keeps its own PendingIntent,
            // whose extras are replaced by that sender's latest message.
            PendingIntent contentIntent = PendingIntent.getActivity(BangIm.getContext(), (int) bangId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            // With 3 unread messages and nickname Nick, the title becomes [3]Nick; with one unread
            // message it stays Nick.
            long unreadNum = msg.timMessage.getConversation().getUnreadMessageNum();
            if (unreadNum > 1) {
                title = "[" + unreadNum + "]" + title;
            }
            builder.setContentTitle(title)
                    .setContentText(content)
                    .setContentIntent(contentIntent)
                    .setTicker(title + ":" + content)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(provider.getIconRes());
            Notification notification = builder.build();
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            int id = (int) bangId;
            // The sender's previous notification is removed before the new one is posted under the
            // same id.
            nm.cancel(id);
            nm.notify(id, notification);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Uses the same int cast as showNotification, so it clears the notification posted for this
     * sender.
     */
    public void cancelNotification(long bangId) {
        NotificationManager nm = (NotificationManager) BangIm.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel((int)bangId);
        if (notifiedIds != null) {
            notifiedIds.remove(bangId);
        }
    }
    @Override
    public void update(Observable o, Object arg) {
        // The argument is cast to TIMMessage, so ImStore must publish only messages or null.
        if (o instanceof ImStore) {
            TIMMessage message = (TIMMessage) arg;
            if(message == null) return;
            handleMessage(message);
        }
    }
}
