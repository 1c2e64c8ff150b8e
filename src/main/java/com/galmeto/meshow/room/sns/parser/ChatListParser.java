/*
 * Turns a batch of stored room chat history into display items. The constructor keeps the context
 * and the highlight flag; parseMessages must then be called, and after it getMessages returns the
 * items in array order. parseMessages reads the "ui" flag and unpacks the "l" string as a JSON
 * array. It sends each element, by its MsgTag value, to one of four private builders for prize,
 * chat, gift and user-entry items. The builders share the notChatUi flag, which decides whether
 * the "i" value is copied in as each item's time.
 */
package com.galmeto.meshow.room.sns.parser;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.galmeto.kkcommon.room.chat.ChatItemHolder;
import com.galmeto.kkcommon.room.chat.ChatItemListener;
import com.galmeto.kkcommon.room.chat.EmoManager;
import com.galmeto.kkcommon.room.gift.GiftManager;
import com.galmeto.kkcommon.shop.Car;
import com.galmeto.kkcommon.socket.message.parser.MessageTagParser;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.chat.GiftChatItem;
import com.galmeto.meshow.room.chat.PrizeChatMessage;
import com.galmeto.meshow.room.chat.RoomChatMessage;
import com.galmeto.meshow.room.chat.UserEnterChatItem;
import com.galmeto.meshow.room.util.RoomUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatListParser extends MessageTagParser {
    private static final String	TAG	= ChatListParser.class.getSimpleName();
    /**
     * Filled only by parseMessages and handed out as-is by getMessages. It is never cleared, so a
     * second parseMessages call appends another copy of the batch.
     */
    private ArrayList<ChatItemListener> messages;
    private Context context;
    /**
     * Null until the first chat message is built, then cached by getChatManager.
     */
    private EmoManager chatManager;

    public ChatListParser(Context context, JSONObject json, boolean suppressHighlight) {
        super(json);
        messages = new ArrayList<ChatItemListener>();
        this.suppressHighlight = suppressHighlight;
        this.context = context;
    }

    public ArrayList<ChatItemListener> getMessages() {
        return messages;
    }

    /**
     * Fetches the EmoManager for this context on first use and reuses it for every later chat
     * message this parser builds.
     */
    private EmoManager getChatManager(){
        if(chatManager == null){
            chatManager = EmoManager.getStaticInstance(context);
        }
        return chatManager;
    }

    public boolean isChatUi(){
        return chatUi;
    }
    /**
     * chatUi is true only when "ui" equals "chat". notChatUi is its inverse, and it is the flag
     * the builders actually test.
     */
    private boolean chatUi;
    private boolean notChatUi;
    /**
     * When true, parseChatMessage leaves every chat line black, even if it involves the logged-in
     * user.
     */
    private boolean suppressHighlight;
    public void parseMessages() {

        try {
            // When "ui" is absent, chatUi keeps its current value (false on a new parser).
            // notChatUi then becomes true, so item times are read.
            if(json.has("ui"))
				chatUi = "chat".equals(json.getString("ui"));
            notChatUi = !chatUi;
            if (json.has("l")) {
                // The list arrives as a string holding a JSON array, not as a nested array, so it
                // is parsed separately. An empty or missing string yields no items.
                String l = json.getString("l");
                if (!TextUtils.isEmpty(l)) {
                    JSONArray array = new JSONArray(l);
                    int count = array.length();
                    for (int j = 0; j < count; j++) {

                        Object child = array.get(j);
						LogUtils2.verbose(TAG,"child:" + child);
						// Each element is turned back into text and reparsed, so it must itself be
						// a JSON object. This local json hides the field of the same name for the
						// rest of the loop body.
						JSONObject json = new JSONObject("" + child);
                        if(json.has("MsgTag")){
                            // Elements without MsgTag, or with a tag not listed here, are skipped
                            // silently.
                            switch (json.getInt("MsgTag")){
                            case 20020132:
                                messages.add(parseGiftWinMessage(json));
                                break;
                            case 10010209:
                                messages.add(parseChatMessage(json));
                                break;
                            case 10010208:
                                messages.add(parseSendGiftMessage(json));
                                break;
                            case 20020123:
                                // Only the user-entry builder can return null (when there is no
                                // userInfo), so only its result is checked before adding.
                                ChatItemListener userIdMessage = parseUserIdMessage(json);
                                if(userIdMessage != null)
                                    messages.add(userIdMessage);
                                break;
                            }
                        }
					}
				}
			}
		} catch (JSONException e) {
			// Any JSONException from any element ends the whole loop. Items already added stay in
			// messages, and later elements are not read.
			e.printStackTrace();
		}
	}

	/**
	 * Builds a prize item from an optional nested userInfo string (id, nickname, mystery flag,
	 * prop list), the gift name inside a nested gift string, and winType and count. Each value
	 * defaults to 0 or null when missing. Example: {"winType":2,"count":5} with no userInfo or
	 * gift gives winType 2, count 5, a null gift name and a member with RoomMember's default
	 * values.
	 */
	private ChatItemListener parseGiftWinMessage(JSONObject json) throws JSONException {
		LogUtils2.verbose(TAG,"parseGiftWinMessage:"+json.toString());
		RoomMember roomMember = new RoomMember();
		if (json.has("userInfo")) {
			JSONObject userInfoJson = new JSONObject(json.getString("userInfo"));

			if (userInfoJson.has("userId")) {
				roomMember.setUserId(userInfoJson.getInt("userId"));
			}

			if (userInfoJson.has("nickname") ) {
				roomMember.setNickname(userInfoJson.getString("nickname"));
			}

			if (userInfoJson.has("isMys")) {
				// isMys is a 0/1 integer, and only exactly 1 marks the member as mysterious; the
				// other builders read their mystery flags the same way.
				roomMember.setMysterious(userInfoJson.getInt("isMys")==1);
			}
			if(userInfoJson.has("propList")){
				String propList = userInfoJson.getString("propList");
				// An empty prop-list string is skipped rather than parsed, so the member keeps
				// whatever prop list RoomMember starts with.
				if(!TextUtils.isEmpty(propList)){
					JSONArray propJsons = new JSONArray(propList);
					roomMember.setPropList(RoomUtils.formatPropList(propJsons));
				}
			}
		}
		
		String giftName = null;
		if (json.has("gift")) {
			JSONObject	giftJson = new JSONObject(json.getString("gift"));
			if (giftJson.has("giftName")) {
				giftName= giftJson.getString("giftName");
			}
		}
		
		int winType = 0;
		if (json.has("winType")) {
			winType = json.getInt("winType");
		}
		
		long count = 0;
		if (json.has("count")) {
			count = json.getLong("count");
		}

        // The time is taken from "i" only outside chat UI mode. In chat mode, or when "i" is
        // missing, the item gets time 0.
        long l = 0;
        if(notChatUi && json.has("i")){
            l = json.getLong("i");
        }
        PrizeChatMessage chatMessage = new PrizeChatMessage(context, roomMember, giftName, winType, count, true);
        chatMessage.setTime(l);
		return chatMessage;
	}
	
	/**
	 * Builds a user-entry item only when userInfo is present; otherwise it returns null and the
	 * caller drops the message. carInfo and from are read from the outer message, not from
	 * userInfo.
	 */
	private ChatItemListener parseUserIdMessage(JSONObject json) throws JSONException {
		LogUtils2.verbose(TAG,"parseUserIdMessage:"+json.toString());
		RoomMember roomMember = new RoomMember();
        UserEnterChatItem userIdMessage = null;

        if (json.has("userInfo")) {
			JSONObject userInfoJson = new JSONObject(json.getString("userInfo"));

			if (userInfoJson.has("userId")) {
				roomMember.setUserId(userInfoJson.getInt("userId"));
			}
			if (userInfoJson.has("isMys")) {
				roomMember.setMysterious(userInfoJson.getInt("isMys")==1);
			}

			if (userInfoJson.has("originalId")) {
				// originalId is stored in the member's seatId field.
				roomMember.seatId = userInfoJson.getLong("originalId");
			}

			if (userInfoJson.has("nickname")) {
				roomMember.setNickname(userInfoJson.getString("nickname"));
			}
			if(userInfoJson.has("propList")){
				String propList = userInfoJson.getString("propList");
				if(!TextUtils.isEmpty(propList)) {
                    JSONArray propJsons = new JSONArray(propList);
                    roomMember.setPropList(RoomUtils.formatPropList(propJsons));
                }
			}
			Car carInfo = null;
			// Without carInfo the item is built with a null car. With it, the name and photo URL
			// stay unset when their keys are missing.
			if (json.has("carInfo")) {
				carInfo = new Car();	
				JSONObject carInfoJson = new JSONObject(json.getString("carInfo"));
				if (carInfoJson.has("name")) {
					carInfo.name = carInfoJson.getString("name") ;
				}

				if (carInfoJson.has("carPhotoUrl")) {
					carInfo.photoUrl = carInfoJson.getString("carPhotoUrl");
				}
			}
            long l = 0;
            if(notChatUi && json.has("i")){
                l = json.getLong("i");
            }

            int from = 0;
            if(json.has("from"))
                from = json.getInt("from");

			userIdMessage = new UserEnterChatItem(context, roomMember, carInfo, false,from, true);
			userIdMessage.setTime(l);
		}
		return userIdMessage;
	}

	/**
	 * Builds a gift item from flat sender and receiver fields. Unlike the chat builder, it always
	 * creates a receiver member, even with id 0 and a null nickname.
	 */
	private ChatItemListener parseSendGiftMessage(JSONObject json) throws JSONException {
		LogUtils2.verbose(TAG,"parseSendGiftMessage:"+json.toString());
		int sUserId = 0;
		if (json.has("sUserId")) {
			sUserId = json.getInt("sUserId");
		}
		String sNickname = null;
		if (json.has("sNickname")) {
			sNickname = json.getString("sNickname");
		}
		boolean sIsMys = false ;
		if (json.has("sIsMys")) {
			sIsMys = json.getInt("sIsMys") == 1;
		}

		int dUserId = 0;
		if (json.has("dUserId")) {
			dUserId = json.getInt("dUserId");
		}
		String dNickname = null;
		if (json.has("dNickname")) {
			dNickname = json.getString("dNickname");
		}
		boolean dIsMys = false ;
		if (json.has("dIsMys")) {
			dIsMys = json.getInt("dIsMys") == 1;
		}

		int giftCount = 0;
		if (json.has("giftCount")) {
			giftCount = json.getInt("giftCount");
		}
		String unit = null;
		if (json.has("unit")) {
			unit = json.getString("unit");
		}
		String giftName = null;
		if (json.has("giftName")) {
			giftName = json.getString("giftName");
		}
		int giftId = 0;
		if (json.has("giftId")) {
			giftId = json.getInt("giftId");
		}
		// The gift image is looked up by id through GiftManager rather than read from the message,
		// so a missing giftId looks up id 0.
		String giftImg = GiftManager.getInstance().getGiftUrl(giftId);

		long l = 0;
        if(notChatUi && json.has("i")){
            l = json.getLong("i");
        }

        RoomMember sender = new RoomMember(sUserId, sNickname);
        sender.setMysterious(sIsMys);

        RoomMember receiver = new RoomMember(dUserId, dNickname);
        receiver.setMysterious(dIsMys);

		GiftChatItem chatItem = new GiftChatItem(context, sender, receiver,
				giftCount, unit, giftName, giftImg);
		chatItem.setTime(l);
		return chatItem;
	}

	/**
	 * Builds a chat line whose text carries emoticon spans and a colour chosen by comparing the
	 * logged-in user's id with the sender and receiver ids.
	 */
	private ChatItemListener parseChatMessage(JSONObject json) throws JSONException {
		LogUtils2.verbose(TAG,"parseChatMessage:"+json.toString());
		int sUserId = 0;
		if (json.has("sUserId")) {
			sUserId = json.getInt("sUserId");
		}
		String sNickname = null;
		if (json.has("sNickname")) {
			sNickname = json.getString("sNickname");
		}
		boolean sIsMys = false ;
		if (json.has("sIsMys")) {
			sIsMys = json.getInt("sIsMys") == 1;
		}

		int dUserId = 0;
		if (json.has("dUserId")) {
			dUserId = json.getInt("dUserId");
		}
		String dNickname = null;
		if (json.has("dNickname")) {
			dNickname = json.getString("dNickname");
		}
		boolean dIsMys = false;
		if (json.has("dIsMys")) {
			dIsMys = json.getInt("dIsMys") == 1;
		}
		String content = null;
		if (json.has("content")) {
			content = json.getString("content");
		}

        long l = 0;
        if(notChatUi && json.has("i")){
            l = json.getLong("i");
        }

        RoomMember sender = new RoomMember(sUserId, sNickname);
        sender.setMysterious(sIsMys);
        RoomMember receiver = null;
        // A receiver exists only with a positive id and a nickname. For example, dUserId 0 or a
        // missing dNickname gives a message with no receiver.
        if(dUserId > 0 && dNickname != null){
            receiver = new RoomMember(dUserId, dNickname);
            receiver.setMysterious(dIsMys);
        }

		// Holds the id from AppSettings; a value of 0 turns the highlight check off.
		long kkgameDownloadPrompt = AppSettings.getInstance().getUserId();
		int color = Color.BLACK;
		// Example: with a logged-in id of 42, a line from 42 or to 42 turns gray. With id 0, or
		// with suppressHighlight set, it stays black.
		if(!suppressHighlight && kkgameDownloadPrompt != 0
				&& (kkgameDownloadPrompt == sUserId || kkgameDownloadPrompt == dUserId)){
            color = RoomChatMessage.GRAY_TEXT_COLOR;
        }
        int svipEmotion = 0;
        if(json.has("svipEmotion"))
            svipEmotion = json.getInt("svipEmotion");

        int emotionId = 0;
        // The "id" key is read only for SVIP emoticon messages; for all others emotionId stays 0.
        if(svipEmotion == 1 && json.has("id"))
            emotionId = json.getInt("id");

        // The text is spanned and coloured here, so the colour must be settled before this call.
        ChatItemListener<ChatItemHolder> chatItem = new RoomChatMessage(context, sender,
                false, receiver, getChatManager().applyEmoSpans(content, color),
                svipEmotion == 1, emotionId, true);

        chatItem.setTime(l);
        return chatItem;
    }

}
