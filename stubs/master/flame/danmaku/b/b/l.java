// Stand-in for DanmakuFlameMaster (obfuscated names as the app uses them): b.b.l = IDanmakus, a set of comments.
package master.flame.danmaku.b.b;

public interface l {
}
