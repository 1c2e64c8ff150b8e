/*
 * Icon part for "alv" tags in breaking-news text that maps a level to its actor-level icon;
 * owner.super binds it to its TextNewsItem.
 */
package com.galmeto.meshow.room;

import com.galmeto.kkcommon.util.ResourceUtils;

class AlvIconPart extends BreakingNewsMgr.TextNewsItem.IconPart {

    final BreakingNewsMgr.TextNewsItem owner;

    AlvIconPart(BreakingNewsMgr.TextNewsItem owner, String tag) {
        owner.super(tag);
        this.owner = owner;
    }

    @Override
    public int iconResId(int level) {
        return ResourceUtils.getActorLevelResId(level);
    }
}
