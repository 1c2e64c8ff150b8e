/*
 * Smack IQ provider for group join requests that picks a parser by the node attribute: join, ok,
 * deny, query or check. The query branch walks the stream and builds one GroupJoinExtension per
 * item. The join branch steps ahead to the closing query tag. The ok, deny and check branches
 * return an empty IQ of their own class without reading further, and any other node yields null.
 * XML and IO errors inside the walking parsers are logged, and the IQ built so far is returned.
 */
package com.galmeto.kkcommon.muc.provider;

import android.text.TextUtils;

import com.galmeto.kkcommon.muc.iq.GroupJoinCheckIQ;
import com.galmeto.kkcommon.muc.iq.GroupJoinExtension;
import com.galmeto.kkcommon.muc.iq.GroupJoinIQ;
import com.galmeto.kkcommon.muc.iq.NullChildFromToIQ;
import com.galmeto.kkcommon.muc.iq.NullChildIQ;
import com.galmeto.kkcommon.muc.iq.NullChildSimpleIQ;
import com.galmeto.kkcommon.util.LogUtils2;

import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 申请入群平台返回的解析
 */
public class GroupApplyProvider implements IQProvider {

    private static final String TAG = GroupApplyProvider.class.getSimpleName();

    @Override
    public IQ parseIQ(XmlPullParser parser) throws Exception {

        // Read before any call to next, so the value comes from the element the parser is
        // positioned on when parseIQ is called.
        final String nodeActiong = parser.getAttributeValue("", "node");

        LogUtils2.verbose(TAG, "nodeActiong = " + nodeActiong);

        //入群申请的消息
        if ("join".equals(nodeActiong)) {
            return parseGroupApply(parser);

            //群所有者同意入群申请的消息
        } else if ("ok".equals(nodeActiong)) {
            return parseGroupJoinAgree(parser);

            //群所有者拒绝入群申请的消息
        } else if ("deny".equals(nodeActiong)) {
            return parseGroupJoinDeny(parser);

            //返回群所有者还未处理的入群申请的消息
        } else if ("query".equals(nodeActiong)) {
            return parseUndoGroupJoin(parser);

            //入群申请检查的消息
        } else if ("check".equals(nodeActiong)) {
            return parseCheck(parser);

        }

        return null;
    }

    private IQ parseCheck(final XmlPullParser parser){
        final GroupJoinCheckIQ apply = new GroupJoinCheckIQ();
        return apply;
    }



    /**
     * 获取还未处理的入群申请的消息
     */
    private IQ parseUndoGroupJoin(final XmlPullParser parser) {
        LogUtils2.verbose(TAG, ">>parseUndoGroupJoinRequest");

        GroupJoinIQ groupJoinAgree = new GroupJoinIQ();

        String nick = null;
        int useId = 0;
        String reason = null;
        long time = 0L;
        try {
            // Starts from the current event rather than calling next first, so the start tag the
            // parser is on is examined too.
            int eventType = parser.getEventType();
            boolean done = false;
            while (!done) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();

                        // Each item's attributes fill locals at its start tag, and the matching
                        // end tag turns them into an extension.
                        if ("item".equals(name)) {

                            String user = parser.getAttributeValue("", "application");
                            if (!TextUtils.isEmpty(user)) {
                                try {
                                    // parseName keeps the part of the application address before
                                    // @, and that part is parsed as an int, so 42@host gives 42. A
                                    // bad number logs the stack trace and leaves useId unchanged.
                                    useId = Integer.parseInt(StringUtils.parseName(user));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }

                            final String dateStr = parser.getAttributeValue("", "date");
                            if (!TextUtils.isEmpty(dateStr)) {
                                try {
                                    // date is stored as the raw long from the attribute, with no
                                    // unit conversion here.
                                    time = Long.parseLong(dateStr);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }


                            reason = parser.getAttributeValue("", "desc");

                            nick = parser.getAttributeValue("", "nick");

                            LogUtils2.verbose(TAG, "userid = " + useId);
                            LogUtils2.verbose(TAG, "reason = " + reason);
                            LogUtils2.verbose(TAG, "name = " + nick);
                            LogUtils2.verbose(TAG, "time = " + time);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        name = parser.getName();
                        LogUtils2.verbose(TAG, "-----END_TAG-----" + name);
                        if ("item".equals(name)) {
                            // Built on the end tag so that all attributes read at the start tag
                            // are in place.
                            GroupJoinExtension joinExtension = new GroupJoinExtension();
                            joinExtension.setNick(nick);
                            joinExtension.setDesc(reason);
                            joinExtension.setDate(time);
                            joinExtension.setApplication(useId);
                            groupJoinAgree.addItem(joinExtension);
                        }

                        // Ends the loop on the closing query tag. The following next call is then
                        // skipped, leaving the parser on that tag.
                        done = "query".equals(name);
                        break;
                }
                if (!done) {
                    eventType = parser.next();
                }
            }

        } catch (XmlPullParserException e) {
            // A parse or IO failure ends the walk early, and items finished so far stay in the
            // returned IQ.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return groupJoinAgree;
    }


    /**
     * 群所有者拒绝入群申请的消息
     */
    private IQ parseGroupJoinDeny(final XmlPullParser parser) {

        LogUtils2.verbose(TAG, ">>parseGroupJoinDenyRc");
        NullChildFromToIQ groupJoinAgree = new NullChildFromToIQ();

        return groupJoinAgree;
    }

    /**
     * 群主同意申请的回复
     */
    private IQ parseGroupJoinAgree(final XmlPullParser parser) {
        LogUtils2.verbose(TAG, ">>parseGroupJoinAgreeRc");

        NullChildIQ groupJoinAgree = new NullChildIQ();

        return groupJoinAgree;
    }

    /**
     * 入群申请的消息，读到query结束标签为止
     */
    private IQ parseGroupApply(final XmlPullParser parser) {
        LogUtils2.verbose(TAG, ">>parseGroupApplyRc");

        NullChildSimpleIQ groupJoin = new NullChildSimpleIQ();

        try {

            int eventType = parser.getEventType();
            boolean done = false;

            while (!done) {
                switch (eventType) {
                    // Only end tags are checked. Every event up to the closing query tag is
                    // stepped over, and nothing is stored in the NullChildSimpleIQ.
                    case XmlPullParser.END_TAG:
                        done = "query".equals(parser.getName());
                        break;
                }
                if (!done) {
                    eventType = parser.next();
                }
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return groupJoin;
    }

}
