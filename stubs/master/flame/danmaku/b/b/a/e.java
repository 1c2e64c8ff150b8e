// Stand-in for DanmakuFlameMaster (obfuscated names as the app uses them): b.b.a.e = Danmakus, a list of comments.
package master.flame.danmaku.b.b.a;

import master.flame.danmaku.b.b.c;

import java.util.ArrayList;
import java.util.List;

public class e implements master.flame.danmaku.b.b.l {
    final List<c> items = new ArrayList<>();
}
