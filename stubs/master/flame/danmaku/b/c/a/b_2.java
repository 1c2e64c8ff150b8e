// Stand-in for DanmakuFlameMaster (obfuscated names as the app uses them): b.c.a.b_2 = BiliDanmukuParser; the Bilibili XML parser is not part of this stand-in, so it yields no comments.
package master.flame.danmaku.b.c.a;

import master.flame.danmaku.b.b.a.e;
import master.flame.danmaku.b.b.l;

public class b_2 extends master.flame.danmaku.b.c.a_2 {
    @Override
    protected l b() {
        return new e();
    }
}
