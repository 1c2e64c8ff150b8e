/*
 * Reads a guard's details from a message into a RoomDetailInfo, reusing that class's room setters
 * as slots. The id goes into room type, the name into room name, the level into online count, the
 * car id into status and the car URL into owner name. The phone and web icons go into cover and
 * notice. parseGuardInfo builds the object only when the "guardInfo" key exists; otherwise
 * getGuardInfo stays null.
 */
package com.galmeto.meshow.room.sns.parser;

import com.galmeto.kkcommon.socket.message.parser.MessageTagParser;
import com.galmeto.meshow.struct.RoomDetailInfo;

import org.json.JSONObject;

public class GuardInfoParser extends MessageTagParser {
    private final String parserTag = "GuardInfoParser";
    RoomDetailInfo guardInfo;

    public GuardInfoParser(JSONObject json) {
        super(json);
    }

    public RoomDetailInfo getGuardInfo() {
        return guardInfo;
    }

    public void parseGuardInfo() {
        try {
            if (json.has("guardInfo")) {
                // pathPrefix is checked but not used
                if (json.has("pathPrefix")) {
                }
                guardInfo = new RoomDetailInfo();
                guardInfo.setRoomType(getInt("guardId"));
                guardInfo.setRoomName(getString("guardName"));
                guardInfo.setOnlineCount(getInt("guardLevel"));
                guardInfo.setStatus(getInt("guardCarId"));
                // Prefixing with "" means a null result is stored as the text "null".
                String guardCarUrl = "" + getString("guardCarUrl");
                guardInfo.setOwnerName(guardCarUrl);

                if (json.has("guardIcon")) {
                    // guardIcon is a string holding a JSON object. A parse error is caught below
                    // and leaves guardInfo partly filled, because it was already assigned.
                    JSONObject guardIcon = new JSONObject(getString("guardIcon"));
                    if (guardIcon.has("phone")) {
                        String guardPhone = "" + guardIcon.getString("phone");
                        guardInfo.setRoomCover(guardPhone);
                    }

                    if (guardIcon.has("web")) {
                        String guardWeb = "" + guardIcon.getString("web");
                        guardInfo.setRoomNotice(guardWeb);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void release() {
        json = null;
    }

}
