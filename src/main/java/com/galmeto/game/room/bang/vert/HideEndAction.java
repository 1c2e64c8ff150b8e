/*
 * Finishes a hide slide: it marks the panel closed, reports that to the state listener if one is
 * set, clears the dragging flag and pins the scroll at 0, the closed position.
 */
package com.galmeto.game.room.bang.vert;

class HideEndAction implements SlidePanelTouchListener.OnSlideAnimationEnd {
    final SlidePanelTouchListener panel;

    HideEndAction(SlidePanelTouchListener panel) {
        this.panel = panel;
    }

    @Override
    public void onSlideAnimationEnd() {
        panel.isOpen = false;
        if (panel.stateListener != null) {
            panel.stateListener.onPanelStateChanged(panel.isOpen);
        }
        panel.isDragging = false;
        panel.contentView.scrollTo(0, 0);
    }
}
