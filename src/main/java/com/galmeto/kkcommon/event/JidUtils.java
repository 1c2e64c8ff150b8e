/*
 * Builds XMPP addresses from numeric ids and turns a group message body into a ChatMessage. The
 * address builders join the id with ImConfig.token and, for resource addresses, with
 * ImConfig.server. parseGroupMessage wraps the body in a msg root and runs a SAX parse through
 * MsgXmlHandler into a flat map of element name to text. It picks a ChatMessage subclass from
 * msgtype, handing type 21 to parseSubtypeMessage for msgtype2, then fills msgid, timestamp and
 * the remaining fields from the same map.
 */
package com.galmeto.kkcommon.event;

import android.content.Context;
import android.text.TextUtils;

import com.galmeto.kkcommon.event.model.ActivityEvent;
import com.galmeto.kkcommon.event.model.AirTicketMessage;
import com.galmeto.kkcommon.event.model.AudioMessage;
import com.galmeto.kkcommon.event.model.ChatMessage;
import com.galmeto.kkcommon.event.model.ChatMessageEvent;
import com.galmeto.kkcommon.event.model.LocalPictureMessage;
import com.galmeto.kkcommon.event.model.PictureMessage;
import com.galmeto.kkcommon.util.LogUtils2;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class JidUtils {

	private static final String logTag = JidUtils.class.getSimpleName();

	/**
	 * 房间jid
	 * 
	 * @param roomName
	 *            room id
	 * @return roomjid
	 */
	public static String toRoomJid(long roomName) {
		// For room 42 this gives "42@muc." followed by the token.
		return roomName + "@muc." + ImConfig.token;
	}

	/**
	 * 构建用户jid
	 * 
	 * @param userName
	 *            user id
	 * @return user jid
	 */
	public static String toUserJid(long userName) {
		return userName + "@" + ImConfig.token;
	}

	/**
	 * 构建带资源的用户jid
	 * 
	 * @param userName
	 *            user id
	 * @return user jid
	 */
	public static String toUserResourceJid(long userName) {
		return userName + "@" + ImConfig.token + "/" + ImConfig.server;
	}

	/**
	 * 解析群消息对象
	 * 
	 * @param context
	 *            context
	 * @param message
	 *            消息格式 <msgid>84753202961334</msgid> <msgtype>21</msgtype>
	 *            <msgtype2></msgtype2> <timestamp>474</timestamp>
	 */
	public static ChatMessage parseGroupMessage(final Context context, String message) {
		ChatMessage result = null;
		LogUtils2.verbose(logTag, "parseGroupMessage:" + message);
		// The body is a run of sibling elements with no single root; wrapping turns it into one
		// well-formed document, and the handler skips the msg element itself.
		message = "<msg>" + message + "</msg>";

		Map<String, String> receivedMap;
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// The handler reads localName, which a parser gives only with namespace processing on.
			factory.setNamespaceAware(true);
			SAXParser parser = factory.newSAXParser();
			XMLReader reader = parser.getXMLReader();
			MsgXmlHandler myhandler = new MsgXmlHandler();
			reader.setContentHandler(myhandler);
			InputSource source = new InputSource(new StringReader(message));
			reader.parse(source);
			receivedMap = myhandler.getParsedFields();
			String msgType1 = receivedMap.get("msgtype");
			// A missing or empty msgtype stays -1 and an unparsable one becomes 0; neither matches
			// a case, so both lead to null.
			int msgType = -1;
			if (!TextUtils.isEmpty(msgType1)) {
				try {
					msgType = Integer.parseInt(msgType1);
				} catch (NumberFormatException e) {
					msgType = 0;
					e.printStackTrace();
				}
			}

			switch (msgType) {
			case 21:
				// Type 21 receives the wrapped body, so any extra it stores includes the msg tags.
				result = parseSubtypeMessage(context, receivedMap, message);
				break;
			case 22:
				result = new PictureMessage();
				break;
			case 23:
				result = new AudioMessage();
				break;
			case 24:
				result = new LocalPictureMessage(context);
				break;
			case 25:
				result = new AirTicketMessage();
				break;
			case 10:
				result = new ChatMessageEvent();
				break;

			default:
				break;
			}
			// Unknown types return null before any field is set, so callers must handle null.
			if (result == null) {
				return result;
			}
			result.setMsgId(receivedMap.get("msgid"));
			// A non-numeric timestamp is skipped and setSortTime is not called.
			if (receivedMap.get("timestamp") != null) {
				try {
					result.setSortTime(Long.parseLong(receivedMap.get("timestamp")));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			// fromMap runs last, after the id and sort time are set, and sees the full map.
			result.fromMap(receivedMap);
		} catch (ParserConfigurationException e1) {
			e1.printStackTrace();
		} catch (SAXException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	private static ChatMessage parseSubtypeMessage(final Context context, Map<String, String> receivedMap,
			String msgBody) {
		// Defaults to ActivityEvent; only msgtype2 24 switches to LocalPictureMessage.
		ChatMessage result;
		result = new ActivityEvent();
		int messageType2 = -1;
		String msgType1 = receivedMap.get("msgtype2");
		if (!TextUtils.isEmpty(msgType1)) {
			try {
				messageType2 = Integer.parseInt(msgType1);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		switch (messageType2) {
		case 24:
			result = new LocalPictureMessage(context);
			break;

		default:
			// Only a parsed msgtype2 other than 24 stores the whole body as extra; a missing or
			// non-numeric one stays -1 and yields an ActivityEvent with no extra.
			if (messageType2 != -1) {
				LogUtils2.verbose(logTag, "new msg type:" + messageType2);
				((ActivityEvent) result).setExtra(msgBody);
			}
			break;
		}
		return result;
	}

	/**
	 * Collects the text of each child element of msg into parsedFields, keyed by local name; a
	 * repeated element keeps the last value.
	 */
	private static class MsgXmlHandler extends DefaultHandler {

		Map<String, String> getParsedFields() {
			return parsedFields;
		}

		private Map<String, String> parsedFields = new HashMap<String, String>();
		private StringBuilder textBuffer = new StringBuilder();

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes)
				throws SAXException {
			LogUtils2.info(logTag, "startElement:" + uri + "," + localName + "," + qName);
			// Each non-root element start resets the buffer, so text from one field does not carry
			// into the next.
			if (!("msg".equals(localName))) { // skip root element message level
				textBuffer = new StringBuilder();
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName) throws SAXException {
			LogUtils2.info(logTag, "endElement:" + uri + "," + localName + "," + qName);
			if (!("msg".equals(localName))) { // skip root element message level
				String val = textBuffer.toString();
				parsedFields.put(localName, val);
			}
		}

		@Override
		public void characters(char ch[], int start, int length) throws SAXException {
			String tempChar = new String(ch, start, length);
			// The parser may deliver one element's text in several chunks, so the text is appended
			// rather than assigned.
			textBuffer.append(tempChar);
			LogUtils2.info(logTag, "value:" + textBuffer);
		}

	}
}
