/*
 * Loads the honor-list response into RoomHonorLayout's medal list and adapter, then signals the
 * outcome through the static honorHandler.
 */
package com.galmeto.meshow.room;

import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.meshow.room.sns.httpparser.RoomMedalListParser;

/**
 * 房间荣誉榜请求的回调：失败发消息 2（可重试），没有勋章发 4，有勋章时换上新列表并发 5。
 * release() 之后（medals 为 null）结果被丢弃。
 */
class HonorListCallback implements TaskCallback<RoomMedalListParser> {
    final RoomHonorLayout owner;

    HonorListCallback(RoomHonorLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(RoomMedalListParser result) throws Exception {
        // A missing handler also drops the result, since no message could be delivered.
        if (owner.medals == null || RoomHonorLayout.honorHandler == null) {
            return;
        }
        if (result == null || !result.isSuccess()) {
            RoomHonorLayout.honorHandler.sendEmptyMessage(2);
            return;
        }
        // The list is replaced rather than appended, so a retry does not duplicate medals; a null
        // medal list leaves it empty and sends 4.
        owner.medals.clear();
        if (result.getMedals() != null) {
            owner.medals.addAll(result.getMedals());
        }
        if (owner.adapter != null) {
            owner.adapter.notifyDataSetChanged();
        }
        RoomHonorLayout.honorHandler.sendEmptyMessage(owner.medals.isEmpty() ? 4 : 5);
    }
}
