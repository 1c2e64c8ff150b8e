/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding, using a key and IV built
 * from the bytes of two strings. The ciphertext is hex-encoded through Code, and both public
 * methods return null on any failure.
 */
package com.torrenex.sdk.crypt;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Des {
    private SecretKey key;
    private IvParameterSpec iv;

    public Des(String keyStr, String ivStr) {
        iv = new IvParameterSpec(ivStr.getBytes());
        key = new SecretKeySpec(keyStr.getBytes(), "DES");
    }

    public String encrypt(String src) {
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
            if (data != null)
                return new String(data, "UTF-8");
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Returns null if the key or IV is missing. Cipher errors, such as a wrong-length IV or bad
     * padding on decrypt, surface as exceptions that the callers catch.
     */
    private byte[] doFinal(int mode, byte[] data) throws Exception {
        if (key != null && iv != null) {
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(mode, key, iv);
            return cipher.doFinal(data);
        }
        return null;
    }
}
