/*
 * Reads the "gameList" array from a reply whose "TagCode" is 0. It copies each object's optional
 * keys into a new GameInfo and appends it to the public games list. parse returns the tag code, or
 * -1 on malformed JSON, a non-numeric code, a missing "gameList", or any field that fails to
 * convert outside the gameId read.
 */
package com.galmeto.meshow.room.sns.httpparser;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.struct.GameInfo;
import com.galmeto.kkcommon.util.LogUtils2;

public class GameListParser extends BaseParser
{

	private static final String tag = GameListParser.class.getSimpleName();
	/**
	 * Never cleared, so repeated parse calls accumulate games.
	 */
	public List<GameInfo> games = new ArrayList<GameInfo>();
	/**
	 * Reassigned for every array element, and after parse it refers to the last game that was
	 * built.
	 */
	private GameInfo currentGame = null;

	@Override
	public int parse(String jsonString)
	{
		int tagCode = -1;
		LogUtils2.info(tag,"jsonStr->" + jsonString);
		try
		{
			json = new JSONObject(jsonString);
			if (json.has("TagCode"))
			{

				String tagCodeStr = json.getString("TagCode");
				if (tagCodeStr != null)
				{
					tagCode = Integer.parseInt(tagCodeStr);
				}
				if (tagCode == 0)
				{
					// If "gameList" is missing, getString throws here and parse returns -1 even
					// though TagCode was 0.
					String gameListString = json.getString("gameList");
					if (!TextUtils.isEmpty(gameListString))
					{
						JSONArray jsonArray = new JSONArray(gameListString);
						for (int i = 0; i < jsonArray.length(); i++)
						{
							currentGame = new GameInfo();
							JSONObject gameJSON = (JSONObject) jsonArray.get(i);
							if (gameJSON.has("gameId"))
							{
								// gameId has its own try, so a bad value leaves the default and
								// parsing continues. Any other field that fails aborts the whole
								// loop, and games keeps the entries added before it.
								try
								{
									
									currentGame.gameId = gameJSON.getInt("gameId");
								}
								catch (Exception e)
								{
									e.printStackTrace();
								}
							}
							if (gameJSON.has("gameType"))
							{
								// The "gameType" value is stored in state.
								currentGame.state = gameJSON.getInt("gameType");
							}
							if (gameJSON.has("gameName"))
							{
								currentGame.name = gameJSON.getString("gameName");
							}
							if (gameJSON.has("gameTitle"))
							{
								currentGame.gameTitle = gameJSON.getString("gameTitle");
							}
							if (gameJSON.has("gameDesc"))
							{
								currentGame.gameDesc = gameJSON.getString("gameDesc");
							}
							if (gameJSON.has("gameIcon"))
							{
								currentGame.iconUrl = gameJSON.getString("gameIcon");
							}
							if (gameJSON.has("isHot"))
							{
								currentGame.isHot = gameJSON.getInt("isHot");
							}
							if (gameJSON.has("gameUrl"))
							{
								currentGame.gameUrl = gameJSON.getString("gameUrl");
							}
							if (gameJSON.has("startPackName"))
							{
								currentGame.startPackName = gameJSON.getString("startPackName");
							}
							if (gameJSON.has("startClass"))
							{
								currentGame.startClass = gameJSON.getString("startClass");
							}
							if (gameJSON.has("apkSize"))
							{
								currentGame.apkSize = gameJSON.getString("apkSize");
							}
							if (gameJSON.has("enterLevelLimit"))
							{
								currentGame.enterLevelLimit = gameJSON.getString("enterLevelLimit");
							}
							if (gameJSON.has("enterVipLimit"))
							{
								// The "enterVipLimit" value goes to vipLevel and "isNew" goes to
								// newFlag.
								currentGame.vipLevel = gameJSON.getString("enterVipLimit");
							}
							if (gameJSON.has("vipIconUrl"))
							{
								currentGame.vipIconUrl = gameJSON.getString("vipIconUrl");
							}
							if (gameJSON.has("isNew"))
							{
								currentGame.newFlag = gameJSON.getInt("isNew");
							}
							if (gameJSON.has("playersInGame"))
							{
								currentGame.playerCount = gameJSON.getInt("playersInGame");
							}
							// Appended only after every field read has succeeded.
							games.add(currentGame);
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			tagCode = -1;
		}
		return tagCode;
	}

}
