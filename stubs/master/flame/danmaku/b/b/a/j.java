// Stand-in for DanmakuFlameMaster (obfuscated names as the app uses them): b.b.a.j = SpannedCacheStuffer, draws spanned text.
package master.flame.danmaku.b.b.a;

public class j extends b_2 {
}
