/*
 * Icon part for "rlv" tags in breaking-news text that maps a level to its user-level icon;
 * owner.super binds it to its TextNewsItem.
 */
package com.galmeto.meshow.room;

import com.galmeto.kkcommon.util.ResourceUtils;

class RlvIconPart extends BreakingNewsMgr.TextNewsItem.IconPart {

    final BreakingNewsMgr.TextNewsItem owner;

    RlvIconPart(BreakingNewsMgr.TextNewsItem owner, String tag) {
        owner.super(tag);
        this.owner = owner;
    }

    @Override
    public int iconResId(int level) {
        return ResourceUtils.getUserLevelResId(level);
    }
}
