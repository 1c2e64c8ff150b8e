// Stand-in for DanmakuFlameMaster (obfuscated names as the app uses them): b.b.e = DanmakuTimer, the clock comments are shown by.
package master.flame.danmaku.b.b;

public class e {
    public long currMillisecond;

    /** update: sets the time. */
    public long a(long curr) {
        currMillisecond = curr;
        // Returns the new time; DanmakuFlameMaster's update returns the time since the previous
        // update.
        return curr;
    }
}
