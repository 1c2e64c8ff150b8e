/*
 * Reads a room connection reply whose result code comes from ErrTag rather than TagCode. On 0 it
 * stores roomId, the ws string and, if present, permit in public fields; other codes are only
 * logged. Returns -1 when ErrTag is absent or the input can't be parsed.
 */
package com.galmeto.kkcommon.net.parser;

import com.galmeto.kkcommon.util.LogUtils2;

import org.json.JSONObject;

/**
 * @function      获取房间接口返回解析
 */
public class RoomSocketParser extends BaseParser {

    private static final String TAG = RoomSocketParser.class.getSimpleName();

    public int permit;

    public int roomId;

    public String ws;

    public RoomSocketParser() {
        // permit starts at 0 and keeps its value when a reply has no permit key.
        permit = 0;
    }

    @Override
    public int parse(String jsonStr) {
        int result = -1;
        try {
            json = new JSONObject(jsonStr);
            if (json.has("ErrTag")) {
                result = this.getInt2("ErrTag");
                if (result == 0) {
                    roomId = this.getInt2("roomId");
                    ws = this.getString("ws");
                    if (json.has("permit")) {
                        permit = json.getInt("permit");
                    }
                } else {
                    LogUtils2.error(TAG, "get room soeket failed:" + result);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = -1;
        }

        return result;
    }

}
