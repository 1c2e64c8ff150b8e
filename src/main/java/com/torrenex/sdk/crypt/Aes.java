/*
 * Encrypts and decrypts strings with AES in CBC mode without padding, using a key and IV built
 * from the raw bytes of two strings. The ciphertext travels as hex through Code. Both public
 * methods go through doFinal and return null on any failure instead of throwing.
 */
package com.torrenex.sdk.crypt;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Aes {
    private SecretKey key;
    private IvParameterSpec iv;

    public Aes(String keyStr, String ivStr) {
        iv = new IvParameterSpec(ivStr.getBytes());
        key = new SecretKeySpec(keyStr.getBytes(), "AES");
    }

    public String encrypt(String src) {
        // NoPadding: pad the UTF-8 data with zero bytes to a whole block
        int n = src.getBytes(Charset.forName("UTF-8")).length % 16;
        // Example: a 20-byte string gives n = 4, so 12 '\0' chars are appended to reach 32 bytes.
        // Each '\0' is one UTF-8 byte, so the chars added equal the bytes added.
        if (n > 0) {
            StringBuilder sb = new StringBuilder(src);
            for (int i = n; i < 16; i++) {
                sb.append('\0');
            }
            src = sb.toString();
        }
        try {
            byte[] data = doFinal(Cipher.ENCRYPT_MODE, src.getBytes("UTF-8"));
            if (data != null)
                return Code.hex_encode(data);
        } catch (Exception e) {

        }
        return null;
    }

    public String decrypt(String src) {
        try {
            byte[] data = doFinal(Cipher.DECRYPT_MODE, Code.hex_decode(src));
            // trim() strips the trailing '\0' padding that encrypt added, and also any leading or
            // trailing whitespace of the original text.
            if (data != null)
                return new String(data, "UTF-8").trim();
        } catch (Exception e) {

        }
        return null;
    }

    private byte[] doFinal(int mode, byte[] data) throws Exception {
        if (key != null && iv != null) {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(mode, key, iv);
            return cipher.doFinal(data);
        }
        return null;
    }
}
