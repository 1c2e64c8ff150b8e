package com.galmeto.meshow.room.sns.parser;

import com.galmeto.kkcommon.socket.message.parser.MessageTagParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Defaults are direction 0 and both indexes -1, so a caller can tell a missing index from index 0
 * if getInt leaves them untouched.
 */
public class ItemChangeParser extends MessageTagParser {
    public ItemChangeParser(JSONObject json){
        super(json);
    }

    public void readFields(){

        // direction is read directly so a missing key keeps the default 0 and a bad value is only
        // printed.
        if(jsonObject != null && jsonObject.has(directionKey)){
            try {
                direction = jsonObject.getInt(directionKey);
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
        changeItemIndex = getInt(changeItemIndexKey);
        changeToItemIndex = getInt(changeToItemIndexKey);
    }

    public int getDirection() {
        return direction;
    }

    public int getChangeItemIndex() {
        return changeItemIndex;
    }

    public int getChangeToItemIndex(){
        return changeToItemIndex;
    }

    private final String directionKey = "direction";
    private final String changeItemIndexKey = "changeItemIndex";
    private final String changeToItemIndexKey = "changeToItemIndex";

    private int direction = 0;
    private int changeItemIndex = -1;
    private int changeToItemIndex = -1;
}
