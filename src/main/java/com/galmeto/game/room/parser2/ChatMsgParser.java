/*
 * Turns one chat message's JSON into a DanamInfo, copying each field only when its key is present,
 * so absent keys leave that field unchanged. The content field may hold plain text or a JSON array
 * of word and color pieces, which is built into one styled text with a foreground color per piece.
 * A JSONException in one field is printed and does not stop the fields after it.
 */
package com.galmeto.game.room.parser2;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.galmeto.game.model.DanamInfo;
import com.galmeto.kkcommon.socket.message.parser.MessageTagParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ChatMsgParser extends MessageTagParser {
    /**
     * Created once with the parser; parse writes into this same object and getMessage returns it.
     */
    private DanamInfo message = new DanamInfo();

    public ChatMsgParser(JSONObject jsonObject) {
        super(jsonObject);
    }

    public void parse() {
        // A JSONException here, such as a non-numeric id, leaves the user id unset, but parsing
        // goes on with the next field.
        if (this.json.has("userId")) {
            try {
                long userId = this.json.getLong("userId");
                message.setUserId(userId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (this.json.has("portrait")) {
            // The raw portrait path is placed between a fixed host prefix and a "!60" suffix, so
            // the stored value is a full address rather than the path alone.
            String portrait = "http://static.media.example/files" + this.readString("portrait") + "!60";
            message.setPortrait(portrait);
        }
        if (this.json.has("nickname")) {
            String nickname = this.readString("nickname");
            message.setNickname(nickname);
        }
        if (this.json.has("content")) {


            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            String messageStr = this.readString("content");
            try {
                // nextValue decides the form: text starting with "[" gives a JSONArray, while
                // plain words give a String and take the else branch; malformed JSON throws and
                // leaves the content unset.
                Object obj = new JSONTokener(messageStr).nextValue();
                if (obj instanceof JSONArray) {//颜色数组
                    JSONArray array = (JSONArray) obj;
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = (JSONObject) array.get(i);
                        // A piece without "word" is skipped entirely, even if it has a color.
                        if (jsonObject.has("word")) {
                            String word = jsonObject.getString("word");
                            SpannableStringBuilder builder = new SpannableStringBuilder(word);
                            if (jsonObject.has("color")) {
                                // The color arrives without a leading "#", which is added before
                                // parsing, so "ff0000" becomes "#ff0000" and that word is drawn in
                                // red across its whole length.
                                String color = jsonObject.getString("color");
                                //设置前景色
                                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#" + color)), 0, builder.length(),
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            stringBuilder.append(builder);

                        }

                    }
                    message.setContent(stringBuilder);
                } else {
                    stringBuilder.append(messageStr);
                    message.setContent(stringBuilder);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (this.json.has("bLevel")) {
            String levelStr = this.readString("bLevel");
            try {
                // "bLevel" is itself JSON held as a string and is parsed a second time; only its
                // "level" number is kept.
                JSONObject levelObj = new JSONObject(levelStr);
                if (levelObj.has("level")) {
                    int level = levelObj.getInt("level");
                    message.setLevel(level);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }


    public DanamInfo getMessage() {
        return message;
    }
}
