/*
 * Reads a queue-position change from one message: the direction and the old and new item indices,
 * then sortIndex, state and total count. Callers run parse, which calls readFields first, and then
 * read the getters. Before that, every getter returns its field's starting value.
 */
package com.galmeto.meshow.room.sns.parser;

import com.galmeto.kkcommon.socket.message.parser.MessageTagParser;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemChangeParser extends MessageTagParser {
    public ItemChangeParser(JSONObject json){
        super(json);
    }

    public void readFields(){

        // direction is read only when present. A missing key or a type error leaves it at 0
        // instead of failing the parse.
        if(json != null && json.has(directionKey)){
            try {
                direction = json.getInt(directionKey);
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
        changeItemIndex = getInt(changeItemIndexKey);
        changeToItemIndex = getInt(changeToItemIndexKey);
    }

    /**
     * 麦序中用户状态变化（10010254）：先读移动方向和位置，再读麦序位置 sortIndex、状态 state 和
     * 麦序总数 count。
     */
    @Override
    public void parse() {
        readFields();
        if (json != null) {
            // These optInt defaults match the fields' starting values, so a missing key gives the
            // same result as never parsing: sortIndex -1, state 0, count 0.
            sortIndex = json.optInt(sortIndexKey, -1);
            state = json.optInt(stateKey, 0);
            totalCount = json.optInt(countKey, 0);
        }
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public int getState() {
        return state;
    }

    public int getTotalCount() {
        return totalCount;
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

    private final String sortIndexKey = "sortIndex";
    private final String stateKey = "state";
    private final String countKey = "count";

    private int sortIndex = -1;
    private int state = 0;
    private int totalCount = 0;

    private int direction = 0;
    /**
     * -1 is the value before readFields runs; afterwards these fields hold whatever getInt
     * returns.
     */
    private int changeItemIndex = -1;
    private int changeToItemIndex = -1;
}
