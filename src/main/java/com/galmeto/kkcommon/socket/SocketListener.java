package com.galmeto.kkcommon.socket;

/** 房间socket的监听，由SocketManager交给SocketClient */
public interface SocketListener extends MessageListener {
}
