/*
 * Parses a recharge configuration response into five lists and bundles them into a new ConfigData
 * stored in configData. After the TagCode check, each optional array (activityConfigs,
 * gradeConfigs, medalConfigs, packageConfigs, paymentConfigs) is walked in turn. readInt and
 * readString supply 0 or "" for any missing or unreadable field, so one bad field does not end the
 * parse. The returned code is the parsed TagCode, or -1 when the text, the TagCode or any array
 * element cannot be parsed.
 */
package com.galmeto.meshow.room.sns.httpparser;

import android.text.TextUtils;

import com.galmeto.kkcommon.config.ConfigData;
import com.galmeto.kkcommon.data.ChatInfo;
import com.galmeto.kkcommon.data.ListItem;
import com.galmeto.kkcommon.data.ResultList;
import com.galmeto.kkcommon.data.RoomTicket;
import com.galmeto.kkcommon.data.StatusInfo;
import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.struct.BannerInfo;
import com.tencent.tmgp.meshow.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值相关配置解析类
 * 
 */
public class ActivityConfigParser extends BaseParser {

    /**
     * Replaced with a fresh ConfigData only when parse reaches its end. A nonzero TagCode, or an
     * exception thrown before that point, leaves the value from an earlier call, or null.
     */
    public ConfigData configData;
    
    public ActivityConfigParser() {
    }

    @Override
    public int parse(String jsonString) {
        // Stays -1 when TagCode is absent. In that case no array is read, but configData is still
        // built from the five empty lists below.
        int code = -1;
        // The sections below fill these local lists, which are attached to configData only after
        // every section has finished.
        ArrayList<BannerInfo> sources = new ArrayList<BannerInfo>();
        ArrayList<RoomTicket> plans = new ArrayList<RoomTicket>();
        ArrayList<ResultList> channels = new ArrayList<ResultList>();
        ArrayList<StatusInfo> notices = new ArrayList<StatusInfo>();
        ArrayList<ChatInfo> schedules = new ArrayList<ChatInfo>();
        try {
            json = new JSONObject(jsonString);
            if (json.has("TagCode")) {
                String string = json.getString("TagCode");
                // A non-numeric TagCode makes parseInt throw NumberFormatException, which the
                // catch below turns into -1.
                code = (string != null) ? Integer.parseInt(string) : -1;

                // Any nonzero code returns before configData is touched.
                if (code != 0)
                    return code;

                if (json.has("activityConfigs")) {
                    JSONArray array = json.getJSONArray("activityConfigs");
                    int pos = 0;
                    while (pos < array.length()) {
                        // The cast requires every element to be a JSON object. Anything else
                        // throws ClassCastException and the whole parse returns -1.
                        JSONObject object = (JSONObject) array.get(pos);
                        BannerInfo photo = new BannerInfo();
                        photo.activityId = readInt("activityId", object);
                        photo.activityUrl = readString("activityURL", object);
                        photo.isFirstCharge = readInt("isFirstCharge", object);
                        photo.topUrl = readString("topURL", object);
                        sources.add(photo);
                        pos++;
                    }
                }
                if (json.has("gradeConfigs")) {
                    JSONArray array = json.getJSONArray("gradeConfigs");
                    int pos = 0;
                    while (pos < array.length()) {
                        JSONObject object = array.getJSONObject(pos);
                        RoomTicket plan = new RoomTicket();
                        // Grade data lands in RoomTicket fields as they stand: count holds
                        // minGrade, type holds maxGrade, title holds gradeTip and amount holds
                        // rate.
                        plan.count = readInt("minGrade", object);
                        plan.type = readInt("maxGrade", object);
                        plan.title = readString("gradeTip", object);
                        // Newlines in the tip become spaces, so "Lv 5\nbonus" becomes "Lv 5
                        // bonus". Only '\n' is replaced, not '\r'.
                        if (!TextUtils.isEmpty(plan.title))
                            plan.title = plan.title.replace('\n', ' ');
                        plan.amount = readInt("rate", object);
                        // Only the final grade entry gets enabled set to true. With three entries,
                        // only pos 2 equals length 3 minus 1 and is flagged. A single-entry array
                        // flags its only entry.
                        if (pos == (array.length() - 1))
                            plan.enabled = true;
                        plans.add(plan);
                        pos++;
                    }
                }
                if (json.has("medalConfigs")) {
                    JSONArray array = json.getJSONArray("medalConfigs");
                    for (int pos = 0; pos < array.length(); pos++) {
                        JSONObject object = array.getJSONObject(pos);
                        ChatInfo schedule = new ChatInfo();
                        // Medal data maps onto ChatInfo: index is minAmount, level is maxAmount,
                        // name is medalTitle, size is medalLevel and content is medalIcon.
                        schedule.index = readInt("minAmount", object);
                        schedule.level = readInt("maxAmount", object);
                        schedule.name = readString("medalTitle", object);
                        schedule.size = readInt("medalLevel", object);
                        schedule.content = readString("medalIcon", object);
                        // As with grades, only the last medal entry is marked, here through
                        // checked.
                        if (pos == (array.length() - 1))
                            schedule.checked = true;
                        schedules.add(schedule);
                    }
                }
                if (json.has("packageConfigs")) {
                    JSONArray array = json.getJSONArray("packageConfigs");
                    int pos = 0;
                    while (pos < array.length()) {
                        JSONObject object = array.getJSONObject(pos);
                        ResultList privacy = new ResultList();
                        // Package data uses ResultList fields: pageSize is minAmount, page is
                        // maxAmount, total is packageId, message is packageNotice and rank is
                        // packageWorth; hasMore flags only the last package.
                        privacy.pageSize = readInt("minAmount", object);
                        privacy.page = readInt("maxAmount", object);
                        privacy.total = readInt("packageId", object);
                        privacy.message = readString("packageNotice", object);
                        privacy.rank = readInt("packageWorth", object);
                        if (pos == array.length() - 1)
                            privacy.hasMore = true;
                        int index = 0;
                        // A package without packageGiftList is still added to channels, just with
                        // no gifts appended. Gifts that are found are appended in array order.
                        if (object.has("packageGiftList")) {
                            JSONArray array2 = object.getJSONArray("packageGiftList");
                            while (index < array2.length()) {
                                JSONObject object2 = array2.getJSONObject(index);
                                ListItem config = new ListItem();
                                // Gift fields reuse ListItem members: id is giftId, score is
                                // giftCount, avatar is giftIcon, nickname is giftName, url is
                                // giftNotice, level is giftType and desc is giftUnit.
                                config.id = readInt("giftId", object2);
                                config.score = readInt("giftCount", object2);
                                config.avatar = readString("giftIcon", object2);
                                config.nickname = readString("giftName", object2);
                                config.url = readString("giftNotice", object2);
                                config.level = readInt("giftType", object2);
                                config.desc = readString("giftUnit", object2);
                                privacy.items.add(config);
                                index++;
                            }
                        }
                        channels.add(privacy);
                        pos++;
                    }
                }

                if (json.has("paymentConfigs")) {
                    JSONArray array = json.getJSONArray("paymentConfigs");
                    int pos = 0;
                    while (pos < array.length()) {
                        JSONObject object = array.getJSONObject(pos);
                        StatusInfo userinfo = new StatusInfo();
                        // code holds paymentMode and drives the switch below. startTime holds
                        // paymentRate, priority holds sortIndex and endTime holds upLimit.
                        userinfo.code = readInt("paymentMode", object);
                        userinfo.label = readString("paymentName", object);
                        userinfo.startTime = readInt("paymentRate", object);
                        userinfo.extra = readString("paymentTip", object);
                        userinfo.priority = readInt("sortIndex", object);
                        userinfo.endTime = readInt("upLimit", object);
                        // Modes 2, 8, 22, 39 and 43 are kept with a drawable resource id stored in
                        // flags. Modes 4, 9 and 29 are kept with flags left unset here. Any other
                        // mode is dropped from notices. For example, modes 2, 5 and 9 yield two
                        // notices: 2 with a drawable and 9 without.
                        switch (userinfo.code){
                            case 4:
                            case 29:
                                notices.add(userinfo);
                                break;
                            case 2:
                                userinfo.flags = R.drawable.kk_pay_alipay;
                                notices.add(userinfo);
                                break;
                            case 8:
                                userinfo.flags = R.drawable.kk_pay_china_unicom_selector;
                                notices.add(userinfo);
                                break;
                            case 43:
                                userinfo.flags = R.drawable.kk_pay_yilian_selector;
                                notices.add(userinfo);
                                break;
                            case 22:
                                userinfo.flags = R.drawable.kk_pay_wechat_selector;
                                notices.add(userinfo);
                                break;
                            case 39:
                                userinfo.flags = R.drawable.kk_pay_qq_selector;
                                notices.add(userinfo);
                                break;
                            case 9:
                                notices.add(userinfo);
                                break;
                        }
                        pos++;
                    }
                }
            }
            // Lists are added in the order sources, plans, schedules, channels, notices. Any of
            // them may be empty when its key was absent.
            configData = new ConfigData();
            configData.addSources(sources);
            configData.addPlans(plans);
            configData.addSchedules(schedules);
            configData.addChannels(channels);
            configData.addNotices(notices);
        } catch (Exception e) {
            // Any failure, including one bad array element, reports -1 even if TagCode had already
            // parsed as 0. Lists not yet attached to configData are lost.
            code = -1;
            e.printStackTrace();
        }

        return code;
    }
    
    /**
     * Drops only the parsed JSON; configData keeps its last value.
     */
    public void reset() {
        json = null;
    }

    /**
     * Returns 0 when the object is null, the key is absent, or the value can't be read as an int.
     * The JSONException is printed, not thrown, so callers can't tell a missing field from a real
     * 0.
     */
    protected int readInt(String name, JSONObject json) {
        int data = 0;
        if (json != null && json.has(name)) {
            try {
                data = json.getInt(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * Text counterpart of readInt: returns "" when the object is null, the key is absent, or
     * reading fails.
     */
    protected String readString(String name, JSONObject json) {
        String string = "";
        if (json != null && json.has(name)) {
            try {
                string = json.getString(name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return string;
    }

}
