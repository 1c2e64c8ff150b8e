// Stand-in for DanmakuFlameMaster (obfuscated names as the app uses them): b.c.a_2 = BaseDanmakuParser; subclasses give the comments in b().
package master.flame.danmaku.b.c;

import master.flame.danmaku.b.b.e;
import master.flame.danmaku.b.b.l;

public abstract class a_2 {
    protected Object dataSource;
    protected e timer;

    /** load: the data to parse. */
    public a_2 a(Object dataSource) {
        this.dataSource = dataSource;
        return this;
    }

    /** parse. */
    protected abstract l b();

    /** getTimer. */
    public e d() {
        return timer;
    }

    /** release. */
    public void g() {
        // Only drops the reference; DanmakuFlameMaster's release also releases the data source
        // first.
        dataSource = null;
    }

    /** The parsed comments, with the view's timer. */
    public l parse(e timer) {
        this.timer = timer;
        return b();
    }
}
