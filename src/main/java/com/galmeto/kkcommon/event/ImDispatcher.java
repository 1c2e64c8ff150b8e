/*
 * Works as an in-process event bus. A listener registers and gets back a generated string id. post
 * wraps an XmppMessage in an Android Message for DispatchHandler, which later calls every
 * registered listener on the handler's thread. The callbacks map is guarded by lock in register,
 * unregister, post and the handler's delivery loop.
 */
package com.galmeto.kkcommon.event;

import android.os.Handler;
import android.os.Message;

import com.galmeto.kkcommon.event.model.XmppMessage;

import java.util.Date;
import java.util.HashMap;
import java.util.Random;

public class ImDispatcher {
    private static ImDispatcher instance = null;
    private final int mode = 0x01;
    private Handler handler;

    HashMap<String, ImEventListener> callbacks = null;
    Object lock = new Object();

    /**
     * Only pairs an id with its listener while inserting; the map stores the listener alone under
     * the id.
     */
    class CallbackEntry {
        String id;
        ImEventListener callback;

        CallbackEntry(String id, ImEventListener callback) {
            this.id = id;
            this.callback = callback;
        }

        public String getId(){
            return id;
        }
        public ImEventListener getCallback(){
            return callback;
        }
    }
    public static ImDispatcher getInstance() {
        if (instance == null) {
            instance = new ImDispatcher();
        }
        return instance;
    }

    /**
     * mode is a constant 0x01, so the handler is always created, and it binds to the Looper of the
     * thread that first calls getInstance. That thread must have a Looper, or the Handler
     * constructor throws.
     */
    private ImDispatcher() {
        callbacks = new HashMap<String, ImEventListener>();

        if (mode == 0x01) {
            handler = new DispatchHandler(ImDispatcher.this);
        }
    }

    public String register(ImEventListener notify) {
        synchronized (lock) {
            String id = generateId();
            // Keeps generating until the id is not already in the map, so each registration gets
            // an id that is unique at that moment.
            while (true) {
                if (callbacks.containsKey(id)) {
                    id = generateId();
                } else {
                    break;
                }
            }

            CallbackEntry entry = new CallbackEntry(id, notify);
            callbacks.put(entry.getId(), entry.getCallback());

            return id;
        }
    }

    /**
     * An unknown or already removed id changes nothing.
     */
    public void unregister(String id) {
        synchronized (lock) {
            if(callbacks != null){
                if (callbacks.size() > 0) {
                    callbacks.remove(id);
                }
            }
        }
    }

    /**
     * Always returns 0. Delivery is asynchronous, so when post returns the listeners may not have
     * run yet.
     */
    public int post(XmppMessage m) {
        synchronized (lock) {
            if (mode == 0x01) {
                Message msg = handler.obtainMessage(1);
                msg.what = 1;
                msg.obj = m;
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }

            return 0;
        }
    }

    // Builds a 32-character id with dashes after the 8th, 12th, 16th and 20th characters
    private String generateId() {

        char ichar = 0;
        String id = "";
        Random random = new Random(new Date().getTime());
        for (int i = 0; i < 32; i++) {
            // Values 0 to 9 map to '0' to '9' and 10 to 15 map to 'a' to 'f'; for example 11 gives
            // 'b'.
            ichar = (char) (random.nextInt() % 16);
            if (ichar < 10) {
                ichar += '0';
            } else {
                ichar -= 10;
                ichar += 'a';
            }
            id += ichar;
            if (i == 7 || i == 11 || i == 15 || i == 19) {
                id += '-';
            }

        }
        // With the 4 dashes, the returned string is 36 characters long.
        return id;


    }
}
