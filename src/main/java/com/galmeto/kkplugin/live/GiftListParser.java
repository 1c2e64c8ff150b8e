/*
 * Turns a gift-list message into page counters and a list of GiftRecord objects. parse() reads
 * giftCount, pageIndex and pageTotal as ints, then reads rsvGiftList as a string and hands it to
 * parseGiftList. That method decodes the string as a JSON array and appends one record per element
 * to gifts. Any exception inside parse() is swallowed, so keys after the failing one stay unset.
 */
package com.galmeto.kkplugin.live;

import com.galmeto.kkcommon.socket.message.parser.MessageTagParser;
import com.galmeto.kkplugin.util.PluginUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼物信息消息解析器
 *
 */
public class GiftListParser extends MessageTagParser {

    private static final String TAG = GiftListParser.class.getSimpleName();

    int giftCount;
    int pageIndex;
    int pageTotal;

    /**
     * Never cleared here: each parse() call appends its records after those of earlier calls on
     * the same instance.
     */
    List<GiftRecord> gifts = new ArrayList<>();

    public GiftListParser(JSONObject json) {
        super(json);
    }

    public void parse() {
        try {
            if (this.json.has("giftCount")) {
                setGiftCount(this.json.getInt("giftCount"));
            }
            if (this.json.has("pageIndex")) {
                setPageIndex(this.json.getInt("pageIndex"));
            }
            if (this.json.has("pageTotal")) {
                setPageTotal(this.json.getInt("pageTotal"));
            }
            if (this.json.has("rsvGiftList")) {
                // The list is read as a string and decoded a second time in parseGiftList.
                parseGiftList(this.readString("rsvGiftList"));
            }


        } catch (Exception e) {

        }
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public void setPageTotal(int pageTotal) {
        this.pageTotal = pageTotal;
    }

    /**
     * 解析礼物信息
     *
     * @param giftListStr 礼物信息的json字符串
     */
    private void parseGiftList(String giftListStr) {
        try {
            JSONArray array = new JSONArray(giftListStr);
            int count = array.length();

            JSONObject jsonObject;
            for (int i = 0; i < count; ++i) {
                // The cast throws ClassCastException, not JSONException, on a non-object element;
                // that passes the catch below and is swallowed by parse(), leaving the records
                // added before it in gifts.
                jsonObject = (JSONObject) array.get(i);

                // Keys missing from an element leave that record's fields at null or 0.
                GiftRecord gift = new GiftRecord();

                if (jsonObject.has("nickname")) {
                    gift.nickname = jsonObject.getString("nickname");
                }

                if (jsonObject.has("dNickname")) {
                    gift.targetNickname = jsonObject.getString("dNickname");
                }

                if (jsonObject.has("giftId")) {
                    gift.giftId = jsonObject.getLong("giftId");
                }

                if (jsonObject.has("giftName")) {
                    gift.giftName = jsonObject.getString("giftName");
                }

                if (jsonObject.has("unit")) {
                    gift.unit = jsonObject.getString("unit");
                }

                if (jsonObject.has("time")) {
                    gift.time = jsonObject.getLong("time");
                }

                if (jsonObject.has("count")) {
                    gift.count = jsonObject.getInt("count");
                }

                if (jsonObject.has("sendPrice")) {
                    gift.sendPrice = jsonObject.getLong("sendPrice");
                }

                gifts.add(gift);
            }
        } catch (JSONException e) {
            // Records added before the element that failed remain in gifts.
            e.printStackTrace();
        }
    }

    /**
     * 礼物消息
     */
    public class GiftRecord {
        /**
         * GiftRecord is an inner (non-static) class, so building one outside the parser needs an
         * enclosing GiftListParser instance; its public fields are filled directly by
         * parseGiftList.
         */
        public String nickname;
        public String targetNickname;
        public String giftName;
        public String unit;
        public int count;
        public long time;
        public long sendPrice;
        public long giftId;

        /**
         * Masks any nickname or gift name longer than 4 characters in the text only; the record's
         * fields keep their values. A null nickname, giftName or unit prints "null".
         */
        @Override
        public String toString() {
            // 创建者名称
            String nickname = this.nickname;
            if (nickname != null && nickname.length() > 4) {
                nickname = PluginUtil.maskString(nickname);
            }
            // gift名称
            String giftName = this.giftName;
            if (giftName != null && giftName.length() > 4) {
                giftName = PluginUtil.maskString(giftName);
            }
            // count and unit are joined with no space: nickname "Ann", giftName "Rose", count 3
            // and unit "x" give "Ann Rose 3x".
            return nickname + " " + giftName + " " + count + unit;
        }
    }
}
