// Stand-in for DanmakuFlameMaster (obfuscated names as the app uses them): b.b.c = BaseDanmaku, one comment.
package master.flame.danmaku.b.b;

public class c {
    /** Time (ms) at which it appears. */
    public long a;
    /** Time (ms) of the comment in its video. */
    public long b;
    /** Text. */
    public CharSequence c;
    /** Text colour. */
    public int f;
    /** Shadow colour. */
    public int i;
    /** Text size (px). */
    public float k;
    /** Border colour (0 none). */
    public int l;
    /** Padding (px). */
    public int m;
    /** Priority. */
    public byte n;
    /** Live comment. */
    public boolean v;
    /** Kind (1 scrolls right to left). */
    final int type;

    public c(int type) {
        this.type = type;
    }
}
