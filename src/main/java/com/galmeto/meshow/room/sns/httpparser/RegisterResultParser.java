/*
 * Handles a reply that bundles a recommended room list with a login result, for an account name
 * and password given to the constructor. On TagCode 0 it parses the nested room result into
 * roomList, reads canInvite and hands loginResult to a LoginParser. A successful nested login
 * stores the profile, account, token and encrypted credentials in settings. Whenever loginResult
 * is present, a message with id 10001013 carrying the login code, account and password is posted
 * after the nested parse.
 */
package com.galmeto.meshow.room.sns.httpparser;

import java.util.ArrayList;

import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.net.parser.JsonResponseParser;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.meshow.AppSettings;

import org.json.JSONObject;

public class RegisterResultParser extends BaseParser {
	
	private final String registerTag = "RegisterParser";
	private final String roomListKey = "roomList";
	
	/**
	 * Used only in the login step, for the account setting, the encrypted credentials and the
	 * posted message.
	 */
	private String account;
	private String password;
	
	public int canInvite;
	public boolean loginFlag;

	private ArrayList<RoomNode> roomList = new ArrayList<RoomNode>();
	
	public RegisterResultParser(String acc, String pass){
		account = acc;
		password = pass;
	}
	
	public ArrayList<RoomNode> getRoomList(){
		return roomList;
	}
	
	public void release(){
		roomList.clear();
		roomList = null;
		json = null;
	}
	@Override
	public int parse(String jsonStr){
		int recode = -1;
		try{
			json = new JSONObject(jsonStr);
			if(json.has("TagCode")) {
				String result = json.getString("TagCode");
				if (result != null) {
					recode = Integer.parseInt(result);
				} else {
					recode = -1;
				}
				if(recode == 0){
					// The recommended list comes as its own object with its own TagCode, which is
					// checked separately from the outer one.
					String roomListResult = getString("getRecommendedListResult");
					if(roomListResult != null){
						// This inner try only logs a broken room list, so the canInvite and login
						// handling below still run.
						try{
						JSONObject jobj = new JSONObject(roomListResult);
						if(jobj.has("TagCode")){
							if(Integer.parseInt(jobj.getString("TagCode")) == 0){
								if(jobj.has(roomListKey)){
									roomListResult = jobj.getString(roomListKey);
									if(roomListResult != null){
										roomList.addAll(JsonResponseParser.parseRoomList(roomListResult, null));
										LogUtils2.info(registerTag, "room parser complete and getsize->"+roomList.size());
									}
								}
							}else{
								LogUtils2.error(registerTag, "rc error->"+jobj.getString("TagCode"));
							}
						}else{
							LogUtils2.error(registerTag, "no key RESPONSE_KEY");
						}
						}catch(Exception e){
							e.printStackTrace();
						}
					} else {
						LogUtils2.error(registerTag, "no key getRecommendedListResult");
					}
					
					canInvite = getInt2("canInvite");
					
					// roomListResult is reused here to hold the loginResult text.
					roomListResult = getString("loginResult");
					if(roomListResult != null){
						LoginParser parser = new LoginParser();
						// loginCode is the nested parser's own code and does not change the value
						// this parse returns.
						int loginCode = parser.parse(roomListResult);
						if(loginCode == 0) {
							AppSettings.getInstance().setAccountInfo(parser.loginData.profile);
							AppSettings.getInstance().setUserAccount(account);
							String encryptedCredentials = CommonUtils.encryptCredentials(account, password);
							UserSettings.getInstance().setUpToken(encryptedCredentials);
							AppSettings.getInstance().setToken(parser.token);
							// Copies the nested parser's areaChanged flag, and only after a login
							// code of 0.
							loginFlag = parser.areaChanged;
						}
						// Released only after its profile, token and flag have been copied out.
						parser.release();
						// Also posted for non-zero login codes, which are passed as the second
						// argument.
						MessageCenter.getInstance().postMessage(new AppMessage(10001013, loginCode, -1, 
								account, password, null));
					} else {
						LogUtils2.error(registerTag, "no loginInfo ");
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return recode;
	}
}
