/*
 * Signs AccountManager in as user 501 with token tk before each test, and resets
 * PluginConfig2.forceEnabled after it. The request helper requires a built URL to start with the
 * default server URL and parses the rest as JSON, so each test reads the FuncTag and the fields a
 * builder put in. One test covers the push address and the CDN push request, the other the room
 * settings request with and without changes.
 */
package com.galmeto.kkplugin.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.galmeto.kkcommon.net.LegacyServerUrl;
import com.galmeto.kkplugin.AccountManager;
import com.galmeto.kkplugin.PluginConfig2;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The anchor plugin's requests: the FuncTag and the fields that going live and room settings send. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestBuilder2Test {

    @Before
    public void signIn() {
        AccountManager.init(RuntimeEnvironment.getApplication());
        AccountManager.getInstance().setUserId(501);
        AccountManager.getInstance().setToken("tk");
    }

    @After
    public void reset() {
        // forceEnabled is static, so leaving it true would change the FuncTag that later tests
        // see.
        PluginConfig2.forceEnabled = false;
    }

    /**
     * The text after the base must be one whole JSON object; a URL with any other prefix fails the
     * startsWith check first.
     */
    private static JSONObject request(String url) throws Exception {
        String base = LegacyServerUrl.getDefaultServerUrl();
        assertTrue(url, url.startsWith(base));
        return new JSONObject(url.substring(base.length()));
    }

    @Test
    public void pushAddressTagFollowsTheForceSwitch() throws Exception {
        JSONObject j = request(RequestBuilder2.buildPushUrlUrl(501));
        assertEquals(10001052, j.getInt("FuncTag"));
        assertEquals(501, j.getLong("roomId"));
        assertEquals("tk", j.getString("token"));
        // With forceEnabled set, the same call sends FuncTag 10001053 instead of 10001052.
        PluginConfig2.forceEnabled = true;
        assertEquals(10001053, request(RequestBuilder2.buildPushUrlUrl(501)).getInt("FuncTag"));

        // An ip config of 0 is set before the CDN request, which then carries cdnType 2.
        AccountManager.getInstance().setIpConfig(0);
        JSONObject cdn = request(RequestBuilder2.buildCdnPushUrl());
        assertEquals(60001004, cdn.getInt("FuncTag"));
        assertEquals(2, cdn.getInt("cdnType"));
    }

    @Test
    public void roomSettingsSendOnlyWhatChanged() throws Exception {
        JSONObject j = request(RequestBuilder2.buildRoomSettingsUrl("/p/1.jpg", "a b", 0));
        assertEquals(30040001, j.getInt("FuncTag"));
        assertEquals(501, j.getLong("userId"));
        assertEquals("/p/1.jpg", j.getString("roomPoster"));
        // The theme a b arrives as a+b, form-encoded inside the JSON value.
        assertEquals("a+b", j.getString("roomTheme"));
        assertFalse(j.has("nextstarttime"));
        // An empty poster and a null theme are both left out, and the start time 99 is sent; with
        // 0 above, nextstarttime was left out.
        JSONObject none = request(RequestBuilder2.buildRoomSettingsUrl("", null, 99));
        assertFalse(none.has("roomPoster") || none.has("roomTheme"));
        assertEquals(99, none.getLong("nextstarttime"));
    }
}
