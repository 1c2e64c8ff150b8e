/*
 * Reads a "MsgList" array of scrolling banner messages and turns each entry of type 1 into a
 * HornMarqueeItem, skipping entries of other types or with no "type". parseMessages runs the loop,
 * and parseMessage builds one item from the top-level fields and the sender, receiver and gift
 * objects, returning null when any step throws so that entry is left out. The Context given to the
 * constructor supplies the "send to" text resource. parseMessages must run before getMessages
 * returns any items.
 */
package com.galmeto.game.room.parser2;

import android.content.Context;
import android.text.TextUtils;

import com.galmeto.game.room.HornMarqueeItem;
import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.socket.message.parser.MessageTagParser;
import com.galmeto.kkcommon.room.flyway.MarqueeItem;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlyMsgParser extends MessageTagParser {
    private final String tag = FlyMsgParser.class.getSimpleName();
    /**
     * Replaced by a new list on each parseMessages call whose MsgList is non-empty.
     */
    private ArrayList<MarqueeItem> messages = new ArrayList<>();
    private Context context;

    public FlyMsgParser(Context context, JSONObject jsonObject) {
        super(jsonObject);
        this.context = context;
    }

    public void parseMessages() {
        String msgList = this.readString("MsgList");
        LogUtils2.verbose(tag, "fly msg:" + msgList);
        // An empty or missing MsgList returns here and keeps the list from the previous call.
        if (TextUtils.isEmpty(msgList)) {
            return;
        }
        try {
            // From here a JSONException stops the loop; items added before it stay in messages.
            messages = new ArrayList<>();
            JSONArray array = new JSONArray(msgList);
            int length = array.length();
            for (int i = 0; i < length; i++) {
                JSONObject object = (JSONObject) array.get(i);
                if (!object.has("type")) {
                    continue;
                }
                int type = object.getInt("type");
                LogUtils2.info(tag, "type:" + type);
                // Only type 1 is handled; any other value is logged and skipped.
                switch (type) {
                    case 1: {
                        HornMarqueeItem item = parseMessage(object);
                        if (item != null) {
                            messages.add(item);
                        }
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析喇叭跑道消息，出错时返回 null
     */
    private HornMarqueeItem parseMessage(JSONObject json) {
        // Each value keeps the default below when its key is absent: roomSource and screenType
        // fall back to 1, ids, counts and amounts to 0, names and gift text to empty strings, and
        // both guard flags to false.
        HornMarqueeItem hornMarqueeItem = null;
        int roomSource = 1;
        int screenType = 1;
        long roomId = 0;
        long timestamp = 0;//时间戳
        int giftCount = 0;// 礼物个数
        int valueType = 0;
        long amount = 0;   //总额

        int senderRank = 0;
        String senderName = "";// 用户名
        boolean isSenderGuard = false;

        String receiverName = "";
        boolean isReceiverGuard = false;

        String giftUnit = "";
        String giftName = "";
        String giftIcon = "";//礼物图片url

        try {
            if (json.has("roomSource")) {
                roomSource = json.getInt("roomSource");
            }
            if (json.has("screenType")) {
                screenType = json.getInt("screenType");
            }
            if (json.has("roomId")) {
                roomId = json.getLong("roomId");
            }
            if (json.has("time")) {
                timestamp = json.getLong("time");
            }
            if (json.has("count")) {
                giftCount = json.getInt("count");
            }

            if (json.has("valueType")) {
                valueType = json.getInt("valueType");
            }

            if (json.has("totalMoney")) {
                amount = json.getLong("totalMoney");
            }

            if (json.has("sUser")) {
                String sUser = json.getString("sUser");
                // sUser, dUser and gift are JSON objects held as strings and are parsed again; an
                // empty string leaves that group at its defaults.
                if (!TextUtils.isEmpty(sUser)) {
                    JSONObject userObject = new JSONObject(sUser);
                    if (userObject.has("propList")) {
                        String propList = userObject.getString("propList");
                        if (!TextUtils.isEmpty(propList)) {
                            // senderRank comes from CommonUtils.getFirstMatchingCode over the
                            // propList array.
                            senderRank = CommonUtils.getFirstMatchingCode(new JSONArray(propList));
                        }
                    }
                    if (userObject.has("nickname")) {
                        senderName = userObject.getString("nickname");
                    }
                    if (userObject.has("isMys")) {
                        // Only the exact value 1 marks the user as a guard; any other number gives
                        // false.
                        isSenderGuard = userObject.getInt("isMys") == 1;
                    }
                }
            }
            if (json.has("dUser")) {
                String dUser = json.getString("dUser");
                if (!TextUtils.isEmpty(dUser)) {
                    JSONObject userObject = new JSONObject(dUser);
                    if (userObject.has("nickname")) {
                        receiverName = userObject.getString("nickname");
                    }
                    if (userObject.has("isMys")) {
                        isReceiverGuard = userObject.getInt("isMys") == 1;
                    }

                }
            }

            if (json.has("gift")) {
                String giftStr = json.getString("gift");
                if (!TextUtils.isEmpty(giftStr)) {
                    JSONObject giftObject = new JSONObject(giftStr);
                    if (giftObject.has("unit")) {
                        giftUnit = giftObject.getString("unit");
                    }
                    if (giftObject.has("giftName")) {
                        giftName = giftObject.getString("giftName");
                    }
                    if (giftObject.has("androidSmallIcon")) {
                        giftIcon = giftObject.getString("androidSmallIcon");
                    }
                }
            }

            // The localized "send to" text is read from resources here; valueType and amount are
            // not constructor arguments and are set on the item afterwards.
            hornMarqueeItem = new HornMarqueeItem(context, roomSource, roomId, screenType, timestamp, senderRank, senderName, isSenderGuard, context.getString(R.string.kk_send_to), receiverName, isReceiverGuard, giftCount, giftUnit, giftName, giftIcon);
            hornMarqueeItem.setValueType(valueType);
            LogUtils2.info(tag, "red setMarqueeMaxCount valueType = " + valueType);
            hornMarqueeItem.setAmount(amount);
        } catch (Exception e) {
            e.printStackTrace();
            hornMarqueeItem = null;
        }

        return hornMarqueeItem;
    }

    public ArrayList<MarqueeItem> getMessages() {
        return messages;
    }
}
