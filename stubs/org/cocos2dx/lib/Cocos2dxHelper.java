// Stand-in for the Cocos2d-x Java layer (the locally modified one with gift playing): keeps the helper listener between init and end; there is no native engine here.
package org.cocos2dx.lib;

import android.content.Context;

public class Cocos2dxHelper {
    private static Cocos2dxHelperListener listener;

    public interface Cocos2dxHelperListener {
        void showDialog(String title, String message);

        void showEditTextDialog(String title, String content, int inputMode, int inputFlag, int returnType,
                                int maxLength);

        void runOnGLThread(Runnable runnable);
    }

    public static void init(Context context, Cocos2dxHelperListener helperListener) {
        listener = helperListener;
    }

    public static void end() {
        listener = null;
    }
}
