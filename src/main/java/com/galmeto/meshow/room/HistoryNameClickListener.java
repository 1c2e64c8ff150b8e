/*
 * Reaches the page through the static RoomMessageHistory.activity rather than an owner field, so
 * it stops acting once that field is null.
 */
package com.galmeto.meshow.room;

import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.room.flyway.NameClickListener;
import com.galmeto.kkcommon.util.CommonUtils;

/**
 * 历史消息里点昵称：打开该用户的名片。匿名用户和无效 id 不响应，页面已关闭时也不响应。
 */
class HistoryNameClickListener implements NameClickListener {

    @Override
    public void onNameClick(String nickname, long userId, boolean isAnonymous, RoomMember member) {
        if (isAnonymous || userId <= 0 || RoomMessageHistory.activity == null) {
            return;
        }
        CommonUtils.openNameCard(RoomMessageHistory.activity, userId, false, false);
    }
}
