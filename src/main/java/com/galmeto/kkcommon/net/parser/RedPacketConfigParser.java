/*
 * Parses the red-packet configuration response into one RedPacketConfig held by the parser. The
 * TagCode field becomes the returned result, and only on 0 are the numeric limits read through the
 * inherited getLong2/getInt2 helpers and the amountList string expanded into integers. Any
 * JSONException, including one from the amount list, returns -1, but fields already copied into
 * config stay set.
 */
package com.galmeto.kkcommon.net.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.struct.RedPacketConfig;
import com.galmeto.kkcommon.util.LogUtils2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedPacketConfigParser extends BaseParser {

    final String tag = "RedPacketConfigParser";
    private final String amountKey = "amount";
    private final String minCountKey = "minCount";
    private final String maxCountKey = "maxCount";
    private final String maxMoneyKey = "maxMoney";
    private final String validTimeKey = "validTime";
    private final String timelagKey = "timelag";
    private final String minRichLevelKey = "minRichLevel";
    private final String maxCoffersKey = "maxCoffers";
    private final String amountListKey = "amountList";    // 可选红包额度列表

    /**
     * Created once per parser and filled in place, so a second parse call overwrites fields of the
     * same object instead of producing a new one.
     */
    private RedPacketConfig config = new RedPacketConfig();

    public RedPacketConfig getConfig() {
        return config;
    }

    @Override
    public int parse(String jsonStr) {
        LogUtils2.info(tag, "jsonStr->" + jsonStr);
        int tagCode = -1;
        try {
            json = new JSONObject(jsonStr);
            if (json.has("TagCode")) {
                String tmpStr = getString("TagCode");
                // An empty TagCode keeps the result at -1, so no config field is read.
                if (!TextUtils.isEmpty(tmpStr)) {
                    tagCode = Integer.parseInt(tmpStr);
                }

                if (tagCode == 0) {
                    config.amount = getLong2(amountKey);
                    config.minCount = getInt2(minCountKey);
                    config.maxCount = getInt2(maxCountKey);
                    config.maxMoney = getLong2(maxMoneyKey);
                    config.validTime = getLong2(validTimeKey);
                    config.timelag = getLong2(timelagKey);
                    config.minRichLevel = getInt2(minRichLevelKey);
                    config.maxCoffers = getLong2(maxCoffersKey);

                    // amountList arrives as a string that holds a JSON array, not as a nested
                    // array, so it has to be parsed a second time.
                    String amountListStr = getString(amountListKey);
                    config.amountList = parseAmountList(amountListStr);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            tagCode = -1;
        }

        return tagCode;
    }

    /**
     * Returns an empty list for null or empty input. Otherwise each array element must be a JSON
     * string of digits, e.g. ["10","50"] gives [10, 50]. A numeric element fails the String cast
     * with ClassCastException, and a non-numeric string throws NumberFormatException, and parse
     * catches neither.
     */
    private List<Integer> parseAmountList(String amountListStr) throws JSONException {
        List<Integer> list = new ArrayList<>();

        if (amountListStr == null || TextUtils.isEmpty(amountListStr)) {
            return list;
        }

        JSONArray array = new JSONArray(amountListStr);

        for (int i = 0; i < array.length(); i++) {
            String amount = (String) array.get(i);
            int intAmount = Integer.valueOf(amount);
            list.add(intAmount);
        }

        return list;
    }

}
