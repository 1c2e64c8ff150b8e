/*
 * Parses the recognizer's JSON results, shaped as a "ws" array of words, each holding a "cw" array
 * of candidates with "w" text and an "sc" score. extractText joins the first candidate of every
 * word for dictation. pickBestCandidate scans all candidates for the highest score, and
 * parseCommandCode maps that text to a command code through VoiceCommands.
 */
package com.galmeto.game.room.util.voice;

import com.galmeto.kkcommon.util.LogUtils2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonResultParser {

    private static String tag = "JsonParser";

    //json解析

    public static String extractText(String cloud_json) {
        // Parse errors are caught, so the text appended before the failure is returned; malformed
        // input gives "".
        StringBuffer retValue = new StringBuffer();
        try {
            JSONTokener tokener = new JSONTokener(cloud_json);
            JSONObject result = new JSONObject(tokener);
            JSONArray words = result.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray cw = words.getJSONObject(i).getJSONArray("cw");
                // Only the first candidate of each word is used: for two words whose first
                // candidates are "ab" and "cd", the result is "abcd".
                JSONObject obj = cw.getJSONObject(0);
                retValue.append(obj.getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retValue.toString();
    }


    /**
     * 解析结果
     *
     * @param cloud_json
     * @return 命令码
     */
    public static int parseCommandCode(String cloud_json) {
        // Empty or unparsable input yields "", which VoiceCommands maps to 6.
        String trueText = pickBestCandidate(cloud_json);
        return VoiceCommands.toCommandCode(trueText);
    }

    /**
     * 从候选中挑选得分最高的结果
     *
     * @param cloud_json
     * @return 得分最高的候选文本
     */
    public static String pickBestCandidate(String cloud_json) {
        LogUtils2.error(tag, cloud_json);

        int score = 0;
        String bestText = "";

        LogUtils2.debug(tag, "matchtest json = " + cloud_json);

        try {
            //结构为{"ws":[{"bg":0,"cw":[{"sc":0,"w":"取消输入"}],"eg":-1}]}
            JSONTokener tokener = new JSONTokener(cloud_json);
            JSONObject result = new JSONObject(tokener);
            JSONArray words = result.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray cw = words.getJSONObject(i).getJSONArray("cw");

                //这是个数组，里面会有候选结果
                for (int j = 0; j < cw.length(); j++) {

                    JSONObject obj = cw.getJSONObject(j);
                    // A candidate containing "nomatch" ends the whole scan at once, and
                    // VoiceCommands turns that text into code 6.
                    if (obj.getString("w").contains("nomatch")) {
                        return "nomatch";
                    }

                    // Only a strictly higher score replaces the best so far, so with scores 40,
                    // 70, 70 the first 70 wins.
                    if (obj.getInt("sc") > score) {
                        score = obj.getInt("sc");
                        bestText = obj.getString("w");
                    }
                }
            }
            LogUtils2.verbose(tag, "matchtest result = " + bestText + " 置信度>>>>>>" + score);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return bestText;
    }
}
