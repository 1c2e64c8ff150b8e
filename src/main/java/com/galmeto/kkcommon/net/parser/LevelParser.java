/*
 * Turns a level JSON object into a new LevelNode on each call, copying eight int keys through
 * optInt, so a missing key becomes 0. Invalid JSON clears the node to null and returns -1,
 * otherwise 0; TagCode is not read.
 */
package com.galmeto.kkcommon.net.parser;

import com.galmeto.kkcommon.struct.LevelNode;

import org.json.JSONObject;

public class LevelParser extends BaseParser {
    private LevelNode levelNode;

    private final String levelKey = "level";
    private final String levelValueKey = "levelValue";
    private final String minValueKey = "minValue";
    private final String maxValueKey = "maxValue";

    private final String consumKey = "consum";
    private final String earnKey = "earn";
    private final String liveKey = "live";
    private final String watchKey = "watch";

    @Override
    public int parse(String jsonStr) {
        int tag = 0;
        try {
            json = new JSONObject(jsonStr);
            levelNode = new LevelNode();

            levelNode.setLevel(getInt2(levelKey));
            levelNode.setLevelValue(getInt2(levelValueKey));
            levelNode.setMinValue(getInt2(minValueKey));
            levelNode.setMaxValue(getInt2(maxValueKey));

            levelNode.setConsume(getInt2(consumKey));
            levelNode.setEarn(getInt2(earnKey));
            // The live and watch values are stored as bonus and penalty.
            levelNode.setBonus(getInt2(liveKey));
            levelNode.setPenalty(getInt2(watchKey));

        } catch (Exception e) {
            // Cleared so that getLevelInfo does not hand back a half-filled node from a failed
            // parse.
            levelNode = null;
            e.printStackTrace();
            tag = -1;
        }
        return tag;
    }

    public LevelNode getLevelInfo(){
        return levelNode;
    }
}
