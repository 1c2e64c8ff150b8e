package com.galmeto.kkcommon.muc.provider;

import com.galmeto.kkcommon.muc.iq.TimeStampIQ;
import com.galmeto.kkcommon.util.LogUtils2;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;

/**
 * 获取当前时间戳
 *
 */
public class TimeStampProvider implements IQProvider {
    private static final String TAG=TimeStampProvider.class.getSimpleName();
    @Override
    public IQ parseIQ(XmlPullParser parser) throws Exception {
        // Reads the stamp attribute, then the element text as a JID whose node part is the new group
        // id.
        TimeStampIQ tsIQ=new TimeStampIQ();
        String timeStr=parser.getAttributeValue("","stamp");
        LogUtils2.info(TAG, "timeStr..:" + timeStr);
        long time=0L;
        try {
            // Long.parseLong(null) also throws NumberFormatException, so a missing stamp leaves
            // the timestamp unset.
            time = Long.parseLong(timeStr);
            tsIQ.setTimeStamp(time);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        try {
            String txt=parser.nextText();
            LogUtils2.info(TAG, "getText:" + txt);
            // The escaping runs before parseName, so JIDs containing escapable characters will not
            // parse as an int.
            txt = StringUtils.escapeForXML(txt);
            LogUtils2.info(TAG, "txt:" + txt);
            // Any failure here, including a null node, leaves groupId unset; the exception is only
            // printed.
            tsIQ.setGroupId(Long.parseLong(StringUtils.parseName(txt)));
        } catch (Exception e) {
            e.printStackTrace();
        }


        return tsIQ;
    }
}
