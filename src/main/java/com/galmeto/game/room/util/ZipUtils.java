/*
 * Extracts a zip archive into a directory and rejects any entry whose resolved path falls outside
 * it. unzip streams each entry through a 1 KB buffer, creating directories as needed, and returns
 * true only when every entry is written; checkInsideBase does the containment test by comparing
 * canonical paths.
 */
package com.galmeto.game.room.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    public static boolean unzip(String path, String zipFilePath) {
        try {
            // Paths are joined by plain concatenation, so path should end with a separator: "out/"
            // with entry "a/b.txt" gives "out/a/b.txt".
            FileInputStream fis = new FileInputStream(path + zipFilePath);
            ZipInputStream zins = new ZipInputStream(new BufferedInputStream(fis));
            ZipEntry ze = null;
            byte[] buf = new byte[1024];
            // An empty path means the current directory; the canonical form resolves ".." and
            // symbolic links, which the prefix test depends on.
            String basePath = new File(path.isEmpty() ? "." : path).getCanonicalPath();
            while ((ze = zins.getNextEntry()) != null) {
                String name = ze.getName();
                // Checked before anything is written for the entry, so "../x.txt" throws and unzip
                // returns false.
                checkInsideBase(basePath, path + name);
                if (ze.isDirectory()) {
                    new File(path + name).mkdirs();
                } else {
                    // Parent directories are created here because an archive may list a file
                    // without its directory entries.
                    File parent = new File(path + name).getAbsoluteFile().getParentFile();
                    if (parent != null) {
                        parent.mkdirs();
                    }
                    FileOutputStream os = new FileOutputStream(path + name);
                    int readLen = 0;
                    // read returns -1 at the end of the current entry, not of the whole archive.
                    while ((readLen = zins.read(buf)) != -1) {
                        os.write(buf, 0, readLen);
                    }
                    os.close();
                    zins.closeEntry();
                }
            }
            zins.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    private static void checkInsideBase(String basePath, String targetPath) throws IOException {
        String canonical = new File(targetPath).getCanonicalPath();
        // The separator is appended so a base of /data/out does not accept /data/outside.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!canonical.equals(basePath) && !canonical.startsWith(prefix)) {
            throw new IOException("Zip entry outside target directory: " + targetPath);
        }
    }
}
