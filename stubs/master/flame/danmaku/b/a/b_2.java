// Stand-in for DanmakuFlameMaster (obfuscated names as the app uses them): b.a.b_2 = IllegalDataException.
package master.flame.danmaku.b.a;

public class b_2 extends Exception {
    public b_2(String message) {
        super(message);
    }
}
