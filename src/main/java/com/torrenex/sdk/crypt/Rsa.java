/*
 * Encrypts with an RSA public key and decrypts with the matching private key, using PKCS#1 padding
 * and Base64 ciphertext. Keys arrive as Base64 strings or PEM streams and stay as text until first
 * use, when they are parsed and cached. encrypt and decrypt return null when the key is absent or
 * unparsable, or when the cipher fails.
 */
package com.torrenex.sdk.crypt;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class Rsa {
    private String strPubKey;
    private String strPriKey;
    private PublicKey publicKey;
    private PrivateKey privateKey;

    public Rsa(String pubKey, String priKey) {
        strPubKey = pubKey;
        strPriKey = priKey;
    }

    /**
     * If reading the public stream throws, the private stream is never read. Any key string left
     * null makes the matching operation return null later.
     */
    public Rsa(InputStream pub, InputStream pri) {
        try {
            strPubKey = readPem(pub);
            strPriKey = readPem(pri);
        } catch (Exception e) {

        }
    }

    /**
     * The UTF-8 input must fit in one RSA block. With PKCS#1 padding that is the modulus size
     * minus 11 bytes, for example 245 bytes for a 2048-bit key; longer input makes doFinal throw,
     * and the method returns null.
     */
    public String encrypt(String src) {
        PublicKey publicKey = getPublicKey();
        if (publicKey != null) {
            try {
                byte[] data = doFinal(Cipher.ENCRYPT_MODE, publicKey, src.getBytes("UTF-8"));
                if (data != null)
                    return Code.base64_encode(data);
            } catch (Exception e) {

            }
        }
        return null;
    }

    public String decrypt(String src) {
        PrivateKey privateKey = getPrivateKey();
        if (privateKey != null) {
            try {
                byte[] data = doFinal(Cipher.DECRYPT_MODE, privateKey, Code.base64_decode(src));
                if (data != null)
                    return new String(data, "UTF-8");
            } catch (Exception e) {

            }
        }
        return null;
    }

    /**
     * Parses the Base64 X.509 key once and caches it. If parsing fails the field stays null, so
     * every later call tries the parse again.
     */
    private PublicKey getPublicKey() {
        if (publicKey != null)
            return publicKey;
        if (strPubKey == null)
            return null;
        try {
            byte[] buffer = Base64.decode(strPubKey, Base64.DEFAULT);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            publicKey = keyFactory.generatePublic(keySpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return publicKey;
    }

    /**
     * Uses the same lazy parse-and-cache as getPublicKey, but expects a PKCS#8 encoded private
     * key.
     */
    private PrivateKey getPrivateKey() {
        if (privateKey != null)
            return privateKey;
        if (strPriKey == null)
            return null;
        try {
            byte[] buffer = Base64.decode(strPriKey, Base64.DEFAULT);
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(buffer);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            privateKey = keyFactory.generatePrivate(keySpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return privateKey;
    }

    private byte[] doFinal(int mode, Key key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, key);
        return cipher.doFinal(data);
    }

    /**
     * Keeps the Base64 body of a PEM file by dropping every line that starts with '-', which
     * removes the BEGIN and END markers. The body lines are joined with newlines.
     */
    private String readPem(InputStream stream) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            if (!line.startsWith("-")) {
                sb.append(line).append('\n');
            }
        }
        return sb.toString();
    }
}
