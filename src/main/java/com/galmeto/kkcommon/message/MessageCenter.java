/*
 * Process-wide dispatcher: listeners register with addListener and get a string key back, and
 * postMessage hands each AppMessage to a handler on the main looper, which calls onMsg on every
 * registered listener. The listener map is guarded by one lock object that registration, removal
 * and dispatch all share. A message with one specific result code skips the listeners and instead
 * posts a task that shows a toast.
 */
package com.galmeto.kkcommon.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

/**
 * 消息分发中心，主要用来向一个集合里对象发送消息，分发由postMessage发起，集合中的MessageListener2会通过onMsg()函数进行消息的处理操作。
 *
 */
public class MessageCenter {

    private static MessageCenter instance = null;
    HashMap<String, MessageListener2> listeners = null; // 监听集合

    /**
     * The null check is repeated inside the class lock so that two threads arriving together build
     * only one instance.
     */
    public static MessageCenter getInstance() {
        if (instance == null) {
            synchronized (MessageCenter.class) {
                if (instance == null) {
                    instance = new MessageCenter();
                }
            }
        }
        return instance;
    }

    /**
     * Guards listeners; MessageHandler synchronizes on this same object while it calls the
     * listeners.
     */
    Object lock = new Object();
    private Handler handler;
    private final int version = 1;

    private MessageCenter() {
        listeners = new HashMap<String, MessageListener2>();
        // Binding to the main looper makes every onMsg run on the main thread, whatever thread
        // posted the message.
        handler = new MessageHandler(this, Looper.getMainLooper());
    }

    /**
     * Adding a listener that is already registered returns its existing key instead of storing it
     * a second time; the match uses equals.
     */
    public String addListener(MessageListener2 listener) {
        synchronized (lock) {
            String key = null;
            if ((listeners != null)
                    && (listeners.containsValue(listener) == true)) {
                Iterator<String> iter = listeners.keySet().iterator();
                while (iter.hasNext()) {
                    String k = iter.next();

                    MessageListener2 l = listeners.get(k);
                    if (l.equals(listener) == true) {
                        key = k;
                        break;
                    }
                }

                if (key != null) {
                    return key;
                }
            }

            // Random keys are drawn again until one is not already in the map.
            key = generateKey();

            while (listeners.containsKey(key) == true) {
                key = generateKey();
            }

            Registration registration = new Registration(key, listener);
            listeners.put(registration.getKey(), registration.getListener());

            return key;
        }
    }

    /**
     * An unknown key is ignored, and nothing happens on an empty map.
     */
    public void removeListener(String key) {
        synchronized (lock) {

            if ((listeners != null) && (listeners.size() > 0)) {
                listeners.remove(key);
            }
        }
    }


    /**
     * 发送消息
     *
     * @param msg 消息对象
     */
    public int postMessage(AppMessage msg) {
        // 接口停用时只在主线程提示
        if (msg.getResultCode() == 20001007) {
            // For that result code the method returns at once, so the message never reaches any
            // listener.
            handler.post(new StopUseNoticeTask(this));
            return 0;
        }
        synchronized (lock) {
            // what = 1 is the code MessageHandler dispatches on; the AppMessage travels in obj.
            Message message = handler.obtainMessage(1);
            message.what = 1;
            message.obj = msg;
            if (handler != null) {
                handler.sendMessage(message);
            }

            return 0;

        }

    }


    /**
     * Builds 32 characters with a dash added after i = 7, 11, 15 and 19, giving groups of 8, 4, 4,
     * 4 and 12 and 36 characters in total.
     */
    private String generateKey() {
        String key = "";

        Random rand = new Random(
                (new Date()).getTime());

        for (int i = 0; i < 32; i++) {
            char c = (char) (rand.nextInt() % 16);

            // Values below 10 become the digits '0' to '9' and larger ones become letters; for
            // example 3 gives '3' and 12 gives 'c'.
            if (c < 10) {
                c += '0';
            } else {
                c = (char) (c - 10 + 'a');
            }

            key += c;

            if ((i == 7) || (i == 11) || (i == 15) || (i == 19)) {
                key += "-";
            }
        }

        return key;
    }

    class Registration {
        String key;
        MessageListener2 listener;

        Registration(String key, MessageListener2 listener) {
            this.key = key;
            this.listener = listener;
        }

        public String getKey() {
            return key;
        }

        public MessageListener2 getListener() {
            return listener;
        }
    }

    /**
     * Called on the main thread with each dispatched AppMessage.
     */
    public interface MessageListener2 {
        public void onMsg(AppMessage msg);
    }

}
