// Stand-in for DanmakuFlameMaster (obfuscated names as the app uses them): b.a.a_2 = ILoader, reads a comment file.
package master.flame.danmaku.b.a;

import java.io.InputStream;

public interface a_2 {
    /** load. */
    void a(InputStream stream) throws b_2;

    /** getDataSource. */
    Object a();
}
