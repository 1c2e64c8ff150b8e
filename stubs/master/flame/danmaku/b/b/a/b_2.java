// Stand-in for DanmakuFlameMaster (obfuscated names as the app uses them): b.b.a.b_2 = BaseCacheStuffer; its nested a_2 is the Proxy told when a comment is drawn and dropped.
package master.flame.danmaku.b.b.a;

import master.flame.danmaku.b.b.c;

public abstract class b_2 {
    public abstract static class a_2 {
        /** prepareDrawing. */
        public abstract void a(c danmaku, boolean fromWorkerThread);

        /** releaseResource. */
        public abstract void a(c danmaku);
    }

    a_2 proxy;
}
