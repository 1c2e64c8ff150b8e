/*
 * Chat panel for the room layout. It passes the fragment and view to BaseChatPanel and adds
 * nothing of its own.
 */
package com.galmeto.meshow.room.UI;

import android.view.View;

import com.galmeto.meshow.room.UI.listeners.AbstractRoomFragment;
import com.galmeto.meshow.room.UI.listeners.BaseChatPanel;

/**
 * View holder for views inner ROOM LAYOUT
 */
public class RoomViewHolder extends BaseChatPanel {

    public RoomViewHolder(AbstractRoomFragment fragment, View view) {
        super(fragment, view);
    }
}
