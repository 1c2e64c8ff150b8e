/*
 * Checks resource ids against the names that Robolectric's packaged resources give for them. One
 * test reads a single string by its id. The other collects every int constant in the compiled
 * classes under target/classes, keeps those that equal a field of the four R classes, and asks
 * Resources for each id's name. An id that resolves to no resource, or to another name, is
 * reported under its R name.
 */
package com.tencent.tmgp.meshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** The resources that aapt packages are found by the ids that the given R holds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PackagedResourcesTest {
    @Test
    public void stringIsFoundByItsIdInR() {
        assertEquals("Meshow", RuntimeEnvironment.getApplication().getString(R.string.kk_app_name));
    }

    /** Every R constant that a compiled class holds (javac copies them in) is packaged under its name. */
    @Test
    public void everyResourceTheClassesNameIsPackaged() throws Exception {
        // Each id maps to "type/field", such as "string/kk_app_name"; for an id held by more than
        // one R class, the later class's entry wins.
        Map<Integer, String> names = new HashMap<>();
        for (String r : new String[] {"com.tencent.tmgp.meshow.R", "com.galmeto.kkplugin.R",
                "com.galmeto.bangim.R", "com.galmeto.kkcommon.R"}) {
            for (Class<?> type : Class.forName(r).getClasses()) {
                for (Field f : type.getFields()) {
                    // Only static int fields whose top byte is 0x7f, the app package in an Android
                    // resource id, are kept, so int[] styleable arrays and framework ids drop out.
                    if (f.getType() == int.class && Modifier.isStatic(f.getModifiers()) && f.getInt(null) >>> 24 == 0x7f) {
                        names.put(f.getInt(null), type.getSimpleName() + "/" + f.getName());
                    }
                }
            }
        }
        Resources res = RuntimeEnvironment.getApplication().getResources();
        TreeSet<String> missing = new TreeSet<>();
        List<Path> classes;
        try (Stream<Path> walk = Files.walk(Paths.get("target/classes"))) {
            // R and its nested R$ classes are left out, since their own constants would match
            // every name.
            classes = walk.filter(p -> p.toString().endsWith(".class") && !p.getFileName().toString().matches("R(\\$.*)?\\.class"))
                    .collect(Collectors.toList());
        }
        for (Path c : classes) {
            for (int id : intConstants(c)) {
                String name = names.get(id);
                // Ints that match no R id, such as plain counts, are ignored.
                if (name != null) {
                    try {
                        // R writes the dots of a style name as underscores
                        if (!res.getResourceName(id).replace('.', '_').endsWith(":" + name)) {
                            // getResourceName gives "package:type/entry", so the check against ":"
                            // + name ignores which package holds the resource.
                            missing.add(name + " (packaged as " + res.getResourceName(id) + ")");
                        }
                    } catch (Resources.NotFoundException e) {
                        // An id with no resource at all throws NotFoundException and is listed by
                        // its R name alone.
                        missing.add(name);
                    }
                }
            }
        }
        assertTrue(missing.size() + " resources that the classes name are not packaged: " + missing, missing.isEmpty());
    }

    /** The int constants of a class file's constant pool. */
    private static List<Integer> intConstants(Path classFile) throws IOException {
        List<Integer> ints = new java.util.ArrayList<>();
        try (DataInputStream in = new DataInputStream(new FileInputStream(classFile.toFile()))) {
            // The 8 bytes are the magic number and the minor and major versions, which come before
            // the constant pool count.
            in.skipBytes(8);
            int count = in.readUnsignedShort();
            // Pool indices run from 1 to count - 1.
            for (int i = 1; i < count; i++) {
                int tag = in.readUnsignedByte();
                switch (tag) {
                // Each tag skips its entry's length: tag 1 is a string with a two-byte length in
                // front, tag 3 the four-byte int kept here.
                case 1: in.skipBytes(in.readUnsignedShort()); break;
                case 3: ints.add(in.readInt()); break;
                // Long and double entries take 8 bytes and two pool slots, hence the extra i++.
                case 5: case 6: in.skipBytes(8); i++; break;
                case 7: case 8: case 16: case 19: case 20: in.skipBytes(2); break;
                case 15: in.skipBytes(3); break;
                // The other tags, such as field and method refs, float and name-and-type, are 4
                // bytes long.
                default: in.skipBytes(4);
                }
            }
        }
        return ints;
    }
}
