/*
 * Parses a room's history list "l" into message parser objects, choosing the parser class from
 * each entry's "MsgTag" and calling its parse before storing it. Entries with no tag, or with a
 * tag other than the three handled ones, are skipped. A JSONException ends parsing and keeps the
 * messages added so far.
 */
package com.galmeto.game.room.parser2;

import android.text.TextUtils;

import com.galmeto.kkcommon.socket.message.parser.ActivityMessage;
import com.galmeto.kkcommon.socket.message.parser.MessageTagParser;
import com.galmeto.kkcommon.socket.message.parser.RoomStateMessage;
import com.galmeto.kkcommon.socket.message.parser.UserInfoMessage;
import com.galmeto.kkcommon.util.LogUtils2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryMsgParser extends MessageTagParser {

    private static final String TAG = HistoryMsgParser.class.getSimpleName();
    /**
     * parse never clears this list, so a second call adds to the existing entries.
     */
    private List<MessageTagParser> messages = new ArrayList<MessageTagParser>();

    public HistoryMsgParser(JSONObject jsonObject) {
        super(jsonObject);
    }

    public List<MessageTagParser> getMessages() {
        return messages;
    }

    public void parse() {
        try {
            if (this.json.has("l")) {
                String msgListStr = this.json.getString("l");
                if (TextUtils.isEmpty(msgListStr)) {
                    return;
                }
                // Each message is inserted at index 0, so the list comes out in reverse array
                // order: an array [A, B, C] yields [C, B, A].
                JSONArray sort = new JSONArray(msgListStr);
                int len = sort.length();
                for (int i = 0; i < len; i++) {
                    Object arrayObj = sort.get(i);
                    LogUtils2.verbose(TAG, "RoomHisMsgParser child:" + arrayObj);
                    // The element is turned into text and parsed again, which accepts both an
                    // embedded object and an object encoded as a string.
                    JSONObject item = new JSONObject(arrayObj + "");
                    if (!item.has("MsgTag")) {
                        continue;
                    }
                    // getInt throws when MsgTag is not a number; the catch then drops this entry
                    // and all later ones.
                    int msgTag = item.getInt("MsgTag");
                    switch (msgTag) {
                        case 10010209: {
                            UserInfoMessage chat = new UserInfoMessage(item);
                            chat.parse();
                            messages.add(0, chat);
                            break;
                        }
                        case 10010208:
                            RoomStateMessage message = new RoomStateMessage(item);
                            message.parse();
                            messages.add(0, message);
                            break;
                        case 20020123:
                            ActivityMessage activityMessage = new ActivityMessage(item);
                            activityMessage.parse();
                            messages.add(0, activityMessage);
                            break;
                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
