// Stand-in for DanmakuFlameMaster (obfuscated names as the app uses them): b.b.a.c = DanmakuContext, the display settings; t makes comments.
package master.flame.danmaku.b.b.a;

import java.util.HashMap;
import java.util.Map;

public class c {
    /** DanmakuFactory. */
    public static class Factory {
        /** createDanmaku of a type (1 scrolls right to left). */
        public master.flame.danmaku.b.b.c a(int type) {
            // Any type gives a comment here; DanmakuFlameMaster's factory gives null for an
            // unknown type.
            return new master.flame.danmaku.b.b.c(type);
        }
    }

    public final Factory t = new Factory();
    int style;
    float[] styleValues;
    boolean duplicateMerging = true;
    float scrollSpeedFactor = 1f;
    int color;
    Map<Integer, Boolean> maxLines;
    b_2 stuffer;

    /** create. */
    public static c a() {
        return new c();
    }

    /** setDanmakuStyle (2 = shadow with radius values[0]). */
    public c a(int style, float[] values) {
        this.style = style;
        this.styleValues = values;
        return this;
    }

    /** setDuplicateMergingEnabled. */
    public c a(boolean enabled) {
        duplicateMerging = enabled;
        return this;
    }

    /** setScrollSpeedFactor: larger is slower. */
    public c a(float factor) {
        scrollSpeedFactor = factor;
        return this;
    }

    /** The default text colour. */
    public c a(int color) {
        this.color = color;
        return this;
    }

    /** setMaximumLines per comment type. */
    public c a(HashMap<Integer, Boolean> lines) {
        maxLines = lines;
        return this;
    }

    /** setCacheStuffer. */
    public c a(b_2 stuffer, b_2.a_2 proxy) {
        this.stuffer = stuffer;
        // A null stuffer throws here; DanmakuFlameMaster skips setting the proxy when the stuffer
        // is null.
        stuffer.proxy = proxy;
        return this;
    }

    public float scrollSpeedFactorValue() {
        return scrollSpeedFactor;
    }

    public b_2.a_2 proxyValue() {
        return stuffer == null ? null : stuffer.proxy;
    }
}
