/*
 * Task that requests the groups the card's user has joined, passing the card itself as the second
 * argument, but only while the group chat manager is logged in.
 */
package com.galmeto.meshow.main;

import com.galmeto.kkcommon.event.GroupChatManager;

/**
 * 已登录时请求与该用户关系的任务。
 */
class UserCardRelationRunnable implements Runnable {
    private final NameUserCard userCard;

    UserCardRelationRunnable(NameUserCard card) {
        this.userCard = card;
    }

    @Override
    public void run() {
        if (GroupChatManager.getInstance().isLogined()) {
            GroupChatManager.getInstance().getGroupManager().getUserJoinedGroups(userCard.userId, userCard);
        }
    }
}
