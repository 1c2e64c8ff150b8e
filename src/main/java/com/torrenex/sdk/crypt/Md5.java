/*
 * Computes MD5 digests as hex strings, either of a string's UTF-8 bytes or of a file's content
 * read in 1 KB chunks. Both methods return an empty string when anything fails.
 */
package com.torrenex.sdk.crypt;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class Md5 {
    /**
     * 数据MD5
     */
    public static String encrypt(String data) {
        String md5 = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(data.getBytes("UTF-8"));
            byte[] bytes = md.digest();
            md5 = Code.hex_encode(bytes);
        } catch (Exception e) {

        }
        return md5;
    }

    /**
     * 文件MD5
     */
    public static String encryptFile(File file) {
        String md5 = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            FileInputStream fis = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            int n;
            // The loop ends when read returns -1 at end of stream. Each chunk is fed with its
            // actual length n, so a short final read adds no stale buffer bytes.
            while ((n = fis.read(buffer)) >= 1) {
                md.update(buffer, 0, n);
            }
            fis.close();
            byte[] bytes = md.digest();
            md5 = Code.hex_encode(bytes);
        } catch (Exception e) {

        }
        return md5;
    }
}
