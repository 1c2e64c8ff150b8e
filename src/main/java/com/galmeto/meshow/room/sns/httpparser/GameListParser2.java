/*
 * Parses a game list response into GameInfo objects, which are appended to games. It logs the raw
 * text and requires TagCode 0, then reads pathPrefix, puts it in front of each icon path, and
 * copies whichever optional fields each game entry has. Only recommendType has its own try, so a
 * bad value there does not stop the entry. Any other failure prints the trace and returns -1 while
 * keeping the games added so far. There is no reset, so a reused instance keeps appending.
 */
package com.galmeto.meshow.room.sns.httpparser;

import android.text.TextUtils;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.struct.GameInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameListParser2 extends BaseParser {

    private static final String TAG = GameListParser2.class.getSimpleName();

    /**
     * Reassigned for each array element; after parse it still refers to the last game built.
     */
    private GameInfo currentGame = null;
    public List<GameInfo> games = new ArrayList<GameInfo>();

    @Override
    public int parse(String jsonStr) {
        int code = -1;
        LogUtils2.info(TAG, "jsonStr->"+jsonStr);
        try {
            json = new JSONObject(jsonStr);
            // codeStr is reused below to hold the gameList text.
            String codeStr = null;
            if (json.has("TagCode")) {
                codeStr = json.getString("TagCode");
                if (codeStr != null) {
                    code = Integer.parseInt(codeStr);
                }
            } else {
                return code;
            }
            if (code != 0) {
                return code;
            }


            String pixfix = "";
            if (json.has("pathPrefix")){
                pixfix = json.getString("pathPrefix");
            }

            // Once TagCode is 0, gameList is required: getString throws when it is missing, which
            // makes the result -1. Empty text leaves games untouched and returns 0.
            codeStr = json.getString("gameList");
            if (!TextUtils.isEmpty(codeStr)) {
                JSONArray gameArray = new JSONArray(codeStr);
                for (int i = 0; i < gameArray.length(); i++) {
                    currentGame = new GameInfo();
                    // A non-object element makes the cast throw, which ends the loop and returns
                    // -1.
                    JSONObject gameObject = (JSONObject)gameArray.get(i);
                    if(gameObject.has("recommendType")) {
                        // A bad recommendType is only printed; the rest of this game's fields are
                        // still read and the game is still added.
                        try{
                            currentGame.setRecommendType(gameObject.getInt("recommendType"));
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }

                    if (gameObject.has("roomSource")) 
                        currentGame.setRoomSource(gameObject.getInt("roomSource"));

                    if (gameObject.has("type")) 
                        currentGame.setType(gameObject.getInt("type"));

                    if (gameObject.has("onlineCount")) 
                        currentGame.setOnlineCount(gameObject.getInt("onlineCount"));
                    
                    if (gameObject.has("supportVersion")) 
                        currentGame.setSupportVersion(gameObject.getInt("supportVersion"));
                    
                    if(gameObject.has("downloadUrl")) {
                        currentGame.setDownloadUrl(gameObject.getString("downloadUrl"));
                    }

                    if(gameObject.has("name")) {
                        currentGame.setName(gameObject.getString("name"));
                    }
                    if(gameObject.has("icon")) {
                        // With prefix "icons/" and icon "g.png", the stored icon is "icons/g.png";
                        // without pathPrefix the path is kept as sent.
                        currentGame.setIcon(pixfix + gameObject.getString("icon"));
                    }
                    if(gameObject.has("packageName")) {
                        currentGame.setPackageName(gameObject.getString("packageName"));
                    }
                    if(gameObject.has("startName")) {
                        currentGame.setStartName(gameObject.getString("startName"));
                    }
                    if(gameObject.has("description")) {
                        currentGame.setDescription(gameObject.getString("description"));
                    }
                    games.add(currentGame);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            code = -1;
        }
        return code;
    }

}
