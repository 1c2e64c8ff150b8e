package com.galmeto.kkcommon.room.chat;

import com.galmeto.kkcommon.widget.CircleImageView;

/**
 * A wrapper class which maintains the references to views in a ListView item
 */

public class AvatarHolder {
    /**
     * Filled in by the code that inflates the item; null until then.
     */
    public CircleImageView avatar;
}
