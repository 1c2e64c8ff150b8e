/*
 * Feeds reply strings straight into each common parser and checks the int that parse returns and
 * the fields it fills. Most parsers read a TagCode string, RoomSocketParser reads ErrTag and
 * UploadParser reads rc. Success fields are filled only on 0, though one error code carries its
 * own field. Input that is not JSON gives -1 in most parsers but 103 in WxPayParser. Every case is
 * a single parse on a fresh parser, with no server involved.
 */
package com.galmeto.kkcommon.net.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The TagCode / ErrTag rules of the common parsers: the success fields, the error codes, bad input. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ParserRulesTest {

    @Test
    public void roomSocketLookupReadsErrTag() {
        RoomSocketParser ok = new RoomSocketParser();
        // ErrTag 0 fills roomId, ws and permit from the same object.
        assertEquals(0, ok.parse("{\"ErrTag\":0,\"roomId\":123,\"ws\":\"ws://h:9/c\",\"permit\":2}"));
        assertEquals(123, ok.roomId);
        assertEquals("ws://h:9/c", ok.ws);
        assertEquals(2, ok.permit);

        RoomSocketParser refused = new RoomSocketParser();
        // A non-zero ErrTag is returned as it is, and ws stays null even though the reply carries
        // one.
        assertEquals(5, refused.parse("{\"ErrTag\":5,\"ws\":\"ws://h:9/c\"}"));
        assertNull(refused.ws);
        // A reply with TagCode but no ErrTag gives -1, as does text that is not JSON, so this
        // parser never falls back to TagCode.
        assertEquals(-1, new RoomSocketParser().parse("{\"TagCode\":\"0\",\"ws\":\"x\"}"));
        assertEquals(-1, new RoomSocketParser().parse("<html>"));
    }

    @Test
    public void streamPicksStreamByTypeAndDropsQuery() {
        // The constructor argument picks which liveStream_N key is read: with 10, liveStream_10 is
        // used and liveStream_7 is ignored.
        StreamParser p = new StreamParser(10);
        assertEquals(0, p.parse("{\"TagCode\":\"0\",\"liveStream_7\":\"rtmp://a/7\","
                + "\"liveStream_10\":\"http://a/10.flv?k=1\",\"redirect\":0}"));
        assertEquals("http://a/10.flv", p.liveStreamUrl);
        // The reply has no cdnType key, so this 1 is set by the parser itself; redirect 0 then
        // reads as false.
        assertEquals(1, p.cdnType);
        assertFalse(p.redirect);

        StreamParser closed = new StreamParser(7);
        // TagCode 30001 comes back as an int, and no stream URL is set.
        assertEquals(30001, closed.parse("{\"TagCode\":\"30001\"}"));
        assertNull(closed.liveStreamUrl);
    }

    @Test
    public void tagCodeMissingOrNotNumericIsMinusOne() {
        assertEquals(1070103, new TagCodeParser().parse("{\"TagCode\":\"1070103\"}"));
        // TagCodeParser ignores ErrTag, and both a missing TagCode and a non-numeric one give -1.
        assertEquals(-1, new TagCodeParser().parse("{\"ErrTag\":0}"));
        assertEquals(-1, new TagCodeParser().parse("{\"TagCode\":\"x\"}"));
        assertEquals(-1, new TagCodeParser().parse("not json"));
    }

    @Test
    public void versionAndUploadTokenFilledOnlyOnSuccess() {
        VersionCheckParser v = new VersionCheckParser();
        assertEquals(0, v.parse("{\"TagCode\":\"0\",\"latestVersionURL\":\"http://u/a.apk\",\"checkResult\":2}"));
        assertEquals("http://u/a.apk", v.getLatestVersionUrl());
        assertEquals(2, v.getCheckResult());
        VersionCheckParser none = new VersionCheckParser();
        // A non-zero code keeps the URL null even when the reply has one; the upload token below
        // follows the same rule.
        assertEquals(10007001, none.parse("{\"TagCode\":\"10007001\",\"latestVersionURL\":\"x\"}"));
        assertNull(none.getLatestVersionUrl());

        UploadTokenParser t = new UploadTokenParser();
        assertEquals(0, t.parse("{\"TagCode\":\"0\",\"upToken\":\"tok\",\"key\":\"k1\"}"));
        assertEquals("tok", t.getUpToken());
        assertEquals("k1", t.getKey());
        UploadTokenParser denied = new UploadTokenParser();
        assertEquals(3, denied.parse("{\"TagCode\":\"3\",\"upToken\":\"tok\"}"));
        assertNull(denied.getUpToken());
    }

    @Test
    public void wxPayOrderOrLimitOrMalformed() {
        WxPayParser p = new WxPayParser();
        // On 0 the reply fields are copied into payReq, with the package key going to
        // packageValue.
        assertEquals(0, p.parse("{\"TagCode\":\"0\",\"appid\":\"wx1\",\"partnerid\":\"p\",\"prepayid\":\"pp\","
                + "\"package\":\"Sign=WXPay\",\"timestamp\":\"99\",\"sign\":\"s\",\"noncestr\":\"n\"}"));
        assertEquals("wx1", p.payReq.appId);
        assertEquals("pp", p.payReq.prepayId);
        assertEquals("Sign=WXPay", p.payReq.packageValue);
        assertEquals("n", p.payReq.nonceStr);

        WxPayParser limit = new WxPayParser();
        // This error code still fills maxAmount from the lowercase maxamount key, while payReq
        // stays null.
        assertEquals(1050004, limit.parse("{\"TagCode\":\"1050004\",\"maxamount\":500}"));
        assertEquals(500, limit.maxAmount);
        assertNull(limit.payReq);
        // A truncated object gives 103 here, not the -1 the other parsers use.
        assertEquals(103, new WxPayParser().parse("{"));
    }

    @Test
    public void boundAccountsShowPhoneForTypeMinusFour() {
        AccountListParser p = new AccountListParser();
        // boundAccounts entries go into a map keyed by type: type -4 maps to its phoneNum, and
        // type -2 to its nickname.
        assertEquals(0, p.parse("{\"TagCode\":\"0\",\"boundAccounts\":[{\"type\":-4,\"phoneNum\":\"13800000000\","
                + "\"nickname\":\"n\"},{\"type\":-2,\"nickname\":\"qq\"}]}"));
        assertEquals("13800000000", p.accounts.get(-4));
        assertEquals("qq", p.accounts.get(-2));
        // A success reply without boundAccounts still returns 0.
        assertEquals(0, new AccountListParser().parse("{\"TagCode\":\"0\"}"));
    }

    @Test
    public void uploadPicksThumbBySizeTypeOnRcZero() throws Exception {
        // thumbUrl holds a JSON array encoded as a string, each entry keyed by a size name.
        JSONArray thumbs = new JSONArray().put(new JSONObject().put("kktvPortraitMobile", "/p.jpg"))
                .put(new JSONObject().put("kktvPhotoMobile", "/m.jpg"));
        String body = new JSONObject().put("fileId", 7).put("fileUrl", "/f.jpg")
                .put("thumbUrl", thumbs.toString()).toString();
        // The upload reply puts its code in rc and nests body as a string, not as an object.
        String reply = new JSONObject().put("rc", 0).put("body", body).toString();
        // Size type 2 selects the kktvPhotoMobile entry, and type 0 the kktvPortraitMobile entry,
        // from the same reply.
        UploadParser photo = new UploadParser(2);
        assertEquals(0, photo.parse(reply));
        assertEquals(7, photo.getResult().photoId);
        assertEquals("/f.jpg", photo.getResult().photoUrl);
        assertEquals("/m.jpg", photo.getResult().thumbUrl);
        UploadParser portrait = new UploadParser(0);
        portrait.parse(reply);
        assertEquals("/p.jpg", portrait.getResult().thumbUrl);

        UploadParser failed = new UploadParser(0);
        // rc 2 is returned, and getResult stays null even though a body is present.
        assertEquals(2, failed.parse(new JSONObject().put("rc", 2).put("body", body).toString()));
        assertNull(failed.getResult());
    }
}
