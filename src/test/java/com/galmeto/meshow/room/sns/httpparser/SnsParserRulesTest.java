/*
 * Runs three sns parsers on literal replies and checks both the int that parse returns and the
 * result field it fills. A success gives 0 and a filled field, a refused reply gives its own code
 * and leaves the field null, and a reply of the wrong shape gives a fixed code: 103 for WeChat, -1
 * for the others. Only strings are parsed, so a plain Application serves as the test application.
 */
package com.galmeto.meshow.room.sns.httpparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.galmeto.kkcommon.data.StatusInfo;
import com.tencent.tmgp.meshow.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rules of the sns API parsers that login, recharge and the message box rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SnsParserRulesTest {

    @Test
    public void weChatTokenOrErrcodeOrMalformed() {
        WeChatLoginParser ok = new WeChatLoginParser();
        assertEquals(0, ok.parse("{\"access_token\":\"AT\",\"expires_in\":7200,\"openid\":\"o1\",\"unionid\":\"u1\"}"));
        assertEquals("o1", ok.loginResult.openId);
        assertEquals("u1", ok.loginResult.unionId);
        assertEquals(7200, ok.loginResult.expiresIn);

        WeChatLoginParser expired = new WeChatLoginParser();
        // WeChat replies carry no TagCode: the errcode field becomes the return value itself,
        // 40029 here, and loginResult stays null.
        assertEquals(40029, expired.parse("{\"errcode\":40029,\"errmsg\":\"invalid code\"}"));
        assertNull(expired.loginResult);
        // A reply with neither access_token nor errcode gives 103, and so does text that is not
        // JSON at all.
        assertEquals(103, new WeChatLoginParser().parse("{\"errmsg\":\"no code\"}"));
        assertEquals(103, new WeChatLoginParser().parse("<html>"));
    }

    @Test
    public void rechargeConfigKeepsKnownPaymentModesWithTheirIcons() {
        ActivityConfigParser p = new ActivityConfigParser();
        // Of the three modes, 77 is dropped and 22 and 9 stay in input order; mode 22's upLimit of
        // 3000 becomes getMaxPriority, and mode 22 gets the wechat selector drawable in its flags
        // field.
        assertEquals(0, p.parse("{\"TagCode\":\"0\",\"paymentConfigs\":["
                + "{\"paymentMode\":22,\"paymentName\":\"wx\",\"upLimit\":3000},"
                + "{\"paymentMode\":77,\"paymentName\":\"gone\"},"
                + "{\"paymentMode\":9,\"paymentName\":\"card\"}]}"));
        List<StatusInfo> modes = p.configData.getNotices();
        assertEquals(2, modes.size());
        assertEquals(R.drawable.kk_pay_wechat_selector, modes.get(0).flags);
        assertEquals(3000, p.configData.getMaxPriority());
        assertEquals("card", p.configData.findNoticeType9().label);

        ActivityConfigParser refused = new ActivityConfigParser();
        assertEquals(40, refused.parse("{\"TagCode\":\"40\",\"paymentConfigs\":[{\"paymentMode\":22}]}"));
        assertNull(refused.configData);
        ActivityConfigParser broken = new ActivityConfigParser();
        // TagCode 0 with paymentConfigs as an object instead of an array counts as malformed:
        // parse gives -1 and configData stays null, as it does after a refusal.
        assertEquals(-1, broken.parse("{\"TagCode\":\"0\",\"paymentConfigs\":{}}"));
        assertNull(broken.configData);
    }

    @Test
    public void messageBoxFillsTheListOfItsBoxType() {
        String reply = "{\"TagCode\":\"0\",\"total\":1,\"pathPrefix\":\"http://img/\",\"messageList\":"
                + "[{\"id\":9,\"userId\":5,\"nickname\":\"n\",\"portrait_path_128\":\"a.jpg\","
                + "\"message\":\"hi\",\"title\":\"T\",\"type\":2}]}";
        MessageBoxParser chat = new MessageBoxParser(3);
        assertEquals(0, chat.parse(reply));
        assertEquals(1, chat.messages.size());
        assertEquals("http://img/a.jpg", chat.messages.get(0).portraitPath128);
        assertEquals("hi", chat.messages.get(0).content);
        assertNull(chat.notices);

        MessageBoxParser notice = new MessageBoxParser(4);
        assertEquals(0, notice.parse(reply));
        assertEquals("T", notice.notices.get(0).title);
        assertEquals(2, notice.notices.get(0).type);
        assertNull(notice.messages);

        // A messageList entry that is a number and not an object makes the whole parse return -1.
        assertEquals(-1, new MessageBoxParser(3).parse("{\"TagCode\":\"0\",\"messageList\":[1]}"));
    }
}
