/*
 * Reads one streaming participant's sort index, media and audio addresses, user id and nickname
 * from the message JSON. The constructor logs the raw JSON at verbose level.
 */
package com.galmeto.kkplugin.live;

import com.galmeto.kkcommon.socket.message.parser.MessageTagParser;
import com.galmeto.kkcommon.util.LogUtils2;

import org.json.JSONObject;

/**
 * 解析房间中正在推流的某个人
 */
public class RoomOnLiveControlParser extends MessageTagParser {

    private long userId;
    private String nickname;

    private int sortIndex;
    private String mediaAddress;
    private String audioAddress;

    public RoomOnLiveControlParser(JSONObject json) {
        super(json);
        LogUtils2.verbose("", "parseRoomOnLiveControl->" + json);
    }

    final private String userIdKey = "userId", nicknameKey = "nickname";
    String sortIndexKey = "sortIndex", mediaAddressKey = "mediaAddress", audioAddressKey = "audioAddress";

    public void parse() {
        try {
            this.sortIndex = this.readInt(sortIndexKey);
            this.mediaAddress = this.readString(mediaAddressKey);
            this.audioAddress = this.readString(audioAddressKey);
            this.userId = this.readLong(userIdKey);
            this.nickname = this.readString(nicknameKey);
            // Falls back to the numeric id as text, so userId 1234 with a null nickname gives
            // "1234"; this depends on userId being read first.
            if (nickname == null) {
                nickname = String.valueOf(userId);
            }
        } catch (Exception e) {
            // An exception stops the remaining reads and leaves the later fields unset.
            e.printStackTrace();
        }
    }
}
