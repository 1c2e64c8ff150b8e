/*
 * Finishes a show slide: it marks the panel open, reports that to the state listener if set,
 * clears dragging and pins the scroll at -panelWidth, which shows the content shifted one full
 * panel width to the right.
 */
package com.galmeto.game.room.bang.vert;

class ShowEndAction implements SlidePanelTouchListener.OnSlideAnimationEnd {
    final SlidePanelTouchListener panel;

    ShowEndAction(SlidePanelTouchListener panel) {
        this.panel = panel;
    }

    @Override
    public void onSlideAnimationEnd() {
        panel.isOpen = true;
        if (panel.stateListener != null) {
            panel.stateListener.onPanelStateChanged(panel.isOpen);
        }
        panel.isDragging = false;
        panel.contentView.scrollTo(-panel.panelWidth, 0);
    }
}
