// Stand-in for the Cocos2d-x Java layer (the locally modified one with gift playing): the GL view that plays gift animations. Without the native engine and a GL context no animation
// is drawn: a gift given to it ends at once (renderEnded), and GL-thread events run on the main thread.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Cocos2dxRenderer renderer;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    public void setCocos2dxRenderer(Cocos2dxRenderer renderer) {
        this.renderer = renderer;
    }

    /** Plays the gift animation unpacked at resPath. */
    public void setGiftTypeResource(int type, int count, String resPath, int status) {
        Log.d("Cocos2dx", "gift type " + type + " x" + count + " from " + resPath + ": no engine, ended");
        final Cocos2dxRenderer r = renderer;
        if (r != null && r.listener != null) {
            mainHandler.post(r.listener::renderEnded);
        }
    }

    public void uninitRender() {
    }

    @Override
    public void queueEvent(Runnable r) {
        mainHandler.post(r);
    }
}
