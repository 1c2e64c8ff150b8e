/*
 * Parses an IQ result holding group chat messages into a MessageList. Each <message> start tag
 * supplies the sender and receiver ids, the body and a timestamp. At the matching end tag,
 * JidUtils.parseGroupMessage decodes the body; when that yields a message, the ids and time are
 * set on it and it is added to the list. Parsing stops at the closing </query>.
 */
package com.galmeto.kkcommon.muc.provider;

import android.content.Context;
import android.text.TextUtils;

import com.galmeto.kkcommon.event.JidUtils;
import com.galmeto.kkcommon.muc.iq.MessageList;
import com.galmeto.kkcommon.event.model.ChatMessage;
import com.galmeto.kkcommon.util.LogUtils2;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;

public class ChatMessageIQProvider implements IQProvider {
    private static final String TAG = ChatMessageIQProvider.class.getSimpleName();
    private Context context;

    public ChatMessageIQProvider(Context context) {
        this.context = context;
    }

    @Override
    public IQ parseIQ(XmlPullParser parser) throws Exception {

        MessageList msgList = new MessageList();
        boolean done = false;
        // These locals live outside the loop and change only when an attribute parses, so a
        // message missing one keeps the previous message's value; the first message falls back to
        // 0. msgBase, by contrast, is re-read for every message.
        long fromId=0;
        long toId=0;
        long msgTime=0;
        String msgBase=null;
        ChatMessage cMessage=null;
        // parser.next() moves off the query start tag, so the loop sees only its children and
        // stops on its end tag.
        while (!done) {
            int eventType = parser.next();
            String tagName=parser.getName();
            LogUtils2.info(TAG, "tagName:" + tagName);
            if (eventType == XmlPullParser.START_TAG && "message".equals(tagName)) {
                String fromStr=parser.getAttributeValue("", "from");
                if(!TextUtils.isEmpty(fromStr)) {
                    // The id is the node part of the JID, so "42@x" gives 42; a non-numeric node
                    // is printed and ignored.
                    String common=StringUtils.parseName(fromStr);
                    if(null!=common){
                        try {
                            fromId=Long.parseLong(common);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
                fromStr=parser.getAttributeValue("", "to");
                if(!TextUtils.isEmpty(fromStr)) {
                    String common=StringUtils.parseName(fromStr);
                    if(null!=common){
                        try {
                            toId=Long.parseLong(common);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
                parser.getAttributeValue("", "nickname");
                msgBase=parser.getAttributeValue("", "body");
                fromStr=parser.getAttributeValue("", "timestamp");
                if(!TextUtils.isEmpty(fromStr)) {
                    try {
                        msgTime=Long.parseLong(fromStr);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }else if(eventType == XmlPullParser.END_TAG && "message".equals(tagName)){
                // A message without a body is skipped, and the loop continues with the next event.
                if(TextUtils.isEmpty(msgBase)) continue;
                cMessage= JidUtils.parseGroupMessage(context,msgBase);
                LogUtils2.info(TAG,"from = " + toId +" , to = " + fromId);
                // A null result from parseGroupMessage drops the message without adding it.
                if(null != cMessage){
                    cMessage.setToId(toId);
                    cMessage.setFromId(fromId);
                    cMessage.setSendTime(msgTime);
                    msgList.addGroup(cMessage);
                }
            }else if(eventType == XmlPullParser.END_TAG && "query".equals(tagName)){
                done=true;
            }

        }

        return msgList;
    }

}
