/*
 * Runs the anchor plugin's parsers on fixed input: RoomRePushUrlParser and LiveModeLimitParser on
 * JSON strings, and SaxAnimationParser on an XML stream. RoomParser.parse reads an InputStream
 * into text and hands it to a TagCodeParser. Each case checks the returned code and the fields
 * filled, and error replies leave the data fields empty.
 */
package com.galmeto.kkplugin.http.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.galmeto.kkcommon.net.parser.TagCodeParser;
import com.galmeto.kkplugin.room.animation.AnimationData;
import com.galmeto.kkplugin.room.animation.SaxAnimationParser;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The anchor plugin's parsers: the push address for going live, the live-mode limits, the body reader, the sticker animations. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluginParserRulesTest {

    @Test
    public void pushUrlJoinsStreamAndCodeOrKeepsTheErrorMessage() {
        RoomRePushUrlParser p = new RoomRePushUrlParser();
        assertEquals(0, p.parse("{\"TagCode\":\"0\",\"pushStream\":\"rtmp://push/live\",\"pushCode\":\"abc?k=1\","
                + "\"redirect\":1,\"cdnType\":3}"));
        assertEquals("rtmp://push/live/abc?k=1", p.getPushUrl());
        assertEquals(1, p.getRedirect());
        assertEquals(3, p.getCdnType());

        RoomRePushUrlParser banned = new RoomRePushUrlParser();
        assertEquals(10001053, banned.parse("{\"TagCode\":\"10001053\",\"errorMsg\":\"banned\",\"pushStream\":\"x\"}"));
        // On an error code the errorMsg is kept, while no push URL is built.
        assertEquals("banned", banned.getErrorMessage());
        assertNull(banned.getPushUrl());
    }

    @Test
    public void liveModeLimitReadsModesAndApplyStatusOnSuccess() {
        LiveModeLimitParser p = new LiveModeLimitParser();
        assertEquals(0, p.parse("{\"TagCode\":\"0\",\"applyStatus\":2,"
                + "\"modeList\":[{\"roomMode\":0,\"level\":1},{\"roomMode\":1,\"level\":5}]}"));
        assertEquals(2, p.getModeList().size());
        assertEquals(2, p.getApplyStatus());
        // The missing closing brace makes the JSON invalid, so the result is -1 even though
        // TagCode 0 is present.
        assertEquals(-1, new LiveModeLimitParser().parse("{\"TagCode\":\"0\""));
    }

    @Test
    public void stickerAnimationXmlGivesItsAnimation() throws Exception {
        // Only the id is checked; the name and duration elements are parsed but not asserted.
        AnimationData a = new SaxAnimationParser().parse(stream("<animation><name>heart</name><id>40001</id>"
                + "<duration>2000</duration></animation>"));
        assertEquals(40001, a.getId());
    }

    @Test
    public void bodyReaderJoinsLinesAndReportsAnEmptyBody() {
        // The line break inside the body is joined, so the JSON still parses to TagCode 1.
        assertEquals(1, RoomParser.parse(stream("{\"TagCode\":\n\"1\"}"), new TagCodeParser()));
        // An empty body gives 91, while a null stream gives -1.
        assertEquals(91, RoomParser.parse(stream(""), new TagCodeParser()));
        assertEquals(-1, RoomParser.parse(null, new TagCodeParser()));
    }

    private static ByteArrayInputStream stream(String s) {
        return new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8));
    }
}
