/*
 * Runs a Runnable about 16 ms later on the thread whose Looper the static handler was bound to
 * when the class was initialized. The Runnable is wrapped in a message with what set to 1000.
 */
package com.galmeto.kkcommon.widget;

import android.os.Handler;
import android.os.Message;

public class DelayedPoster {

    private static final Handler handler = new MessageHandler();
    
    public static void post(Runnable r){
        Message msg = new Message();
        msg.what = 1000;
        msg.obj = r;
        
        handler.sendMessageDelayed(msg,16);
    }
    
    private static class MessageHandler extends Handler{

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1000:
                // Messages with other codes or a null object are ignored.
                if(msg.obj != null)
                    ((Runnable)msg.obj).run();
                break;
            }
        }
    }
}
