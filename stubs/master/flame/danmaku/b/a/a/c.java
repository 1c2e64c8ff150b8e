// Stand-in for DanmakuFlameMaster (obfuscated names as the app uses them): b.a.a.c = DanmakuLoaderFactory; a is the tag of the Bilibili XML loader.
package master.flame.danmaku.b.a.a;

import master.flame.danmaku.b.a.a_2;
import master.flame.danmaku.b.a.b_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class c {
    public static final String a = "bili";

    /** create: the loader for a tag. */
    public static a_2 a(String tag) {
        // Ignores the tag; DanmakuFlameMaster's create returns a shared loader for a known tag and
        // null for any other.
        return new a_2() {
            private byte[] data;

            @Override
            public void a(InputStream stream) throws b_2 {
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    int n;
                    while ((n = stream.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                    data = out.toByteArray();
                } catch (IOException e) {
                    throw new b_2(e.toString());
                }
            }

            @Override
            public Object a() {
                return data;
            }
        };
    }
}
