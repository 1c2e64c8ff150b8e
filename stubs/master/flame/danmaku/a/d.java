// Stand-in for DanmakuFlameMaster (obfuscated names as the app uses them): a.d = DrawHandler; its nested a_2 is the Callback of a view.
package master.flame.danmaku.a;

import master.flame.danmaku.b.b.c;
import master.flame.danmaku.b.b.e;

public class d {
    public interface a_2 {
        /** prepared. */
        void b();

        /** updateTimer. */
        void a(e timer);

        /** danmakuShown. */
        void a(c danmaku);

        /** drawingFinished. */
        void a();
    }
}
