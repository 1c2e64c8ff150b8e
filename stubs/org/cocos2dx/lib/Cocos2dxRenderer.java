// Stand-in for the Cocos2d-x Java layer (the locally modified one with gift playing): the renderer; it tells its listener when a gift's animation ends.
package org.cocos2dx.lib;

public class Cocos2dxRenderer {
    public interface Cocos2dxRendererEventListener {
        void drawBoardSaveDraw(String characterName, int boardCount, String file);

        void giftPlayEnded();

        void renderEnded();
    }

    Cocos2dxRendererEventListener listener;

    public void setRenderEventListener(Cocos2dxRendererEventListener listener) {
        this.listener = listener;
    }
}
