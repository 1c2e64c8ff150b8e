package com.galmeto.meshow.room.chat;

/**
 * 聊天条目上的点击回调标记（喇叭条目的数量点击）。
 */
public interface ChatItemMarker {
}
