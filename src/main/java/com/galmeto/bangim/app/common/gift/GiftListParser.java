/*
 * Parses the gift-list JSON response by reading its TagCode. Only when that code is 0 does it read
 * the URL parts and build one GiftItem per giftList entry. GiftListResultHandler then copies the
 * icon prefix, suffix and list into GiftRepository through the getters.
 */
package com.galmeto.bangim.app.common.gift;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.util.LogUtils2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 礼物列表
 */
public class GiftListParser extends BaseParser {

    private final String TAG = "ImGiftListParser";
    private String bangZipPreUrl;
    private String bangZipSufUrl;
    private String bangIconPreUrl;
    private String bangIconSufUrl;
    /**
     * Entries accumulate across parse calls on the same instance; nothing in this class clears the
     * list.
     */
    private ArrayList<GiftItem> gifts = new ArrayList<GiftItem>();


    @Override
    public int parse(String jsonString) {
        LogUtils2.info(TAG, "jsonStr->" + jsonString);
        // Returns -1 when the body is not JSON, has no TagCode or a non-numeric one, or throws
        // while being read; otherwise it returns the TagCode itself, for example 0 on success.
        int tagCode = -1;
        try {
            this.json = new JSONObject(jsonString);
            if (!json.has("TagCode")) {
                return -1;
            }
            String tagCodeStr = json.getString("TagCode");
            tagCode = tagCodeStr != null ? Integer.parseInt(tagCodeStr) : -1;
            // Any code other than 0 returns with no gifts and null URL parts.
            if (tagCode == 0) {
                // getJSONObject and getString throw when a key is missing, so a 0 response without
                // this block ends in the catch and returns -1.
                JSONObject giftListResourceURL = json.getJSONObject("giftListResourceURL");
                bangZipPreUrl = giftListResourceURL.getString("bangZip_preURL");
                bangZipSufUrl = giftListResourceURL.getString("bangZip_sufURL");
                bangIconPreUrl = giftListResourceURL.getString("bangIcon_preURL");
                bangIconSufUrl = giftListResourceURL.getString("bangIcon_sufURL");
                JSONArray giftArr = json.getJSONArray("giftList");
                for (int j = 0; j < giftArr.length(); j++) {
                    JSONObject giftJson = giftArr.getJSONObject(j);
                    GiftItem gift = new GiftItem();
                    // optInt and optString give 0 and an empty string for absent fields, so a gift
                    // with no giftId gets id 0, which the grid adapter shows without an icon.
                    gift.setGiftId(giftJson.optInt("giftId"));
                    gift.setGiftName(giftJson.optString("giftName"));

                    gift.setCatalogId(giftJson.optInt("catalogId"));
                    gift.setCatalogName(giftJson.optString("catalogName"));
                    gift.setIsExclusive(giftJson.optInt("isExclusive"));
                    gift.setUnit(giftJson.optString("unit"));
                    gift.setSendPrice(giftJson.optInt("sendPrice"));
                    gift.setGiftType(giftJson.optInt("giftType"));

                    gift.setRsvPrice(giftJson.optInt("rsvPrice"));

                    gift.setLuxury(giftJson.optInt("luxury"));

                    gift.setValid(giftJson.optInt("valid"));
                    gift.setDesc(giftJson.optString("desc"));
                    gift.setBelong(giftJson.optInt("belong"));

                    gift.setAddRich(giftJson.optInt("addRich"));
                    gift.setAddActor(giftJson.optInt("addActor"));
                    gift.setRsvType(giftJson.optInt("rsvType"));
                    gift.setIsStar(giftJson.optInt("isStar"));
                    gift.setInVideo(giftJson.optInt("inVideo"));
                    gift.setIcon(giftJson.optInt("icon"));
                    gift.setOfficialTop(giftJson.optInt("officialTop"));
                    gift.setAppId(giftJson.optInt("appId"));

                    // If a later entry throws, the items added so far stay in the list even though
                    // parse returns -1.
                    gifts.add(gift);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
            tagCode = -1;
        }
        return tagCode;
    }

    public ArrayList<GiftItem> getGifts() {
        if (gifts == null) {
            gifts = new ArrayList<GiftItem>();
        }
        return gifts;
    }

    public String getBangIconPreUrl() {
        return bangIconPreUrl;
    }

    public String getBangIconSufUrl() {
        return bangIconSufUrl;
    }
}
