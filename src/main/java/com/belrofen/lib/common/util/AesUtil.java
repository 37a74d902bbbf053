package com.belrofen.lib.common.util;

import android.util.Base64;

import java.io.IOException;
import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {

    /**
     * AES/ECB/PKCS5Padding: the key is its UTF-8 bytes, the cipher text Base64, as Proxy.aesDecrypt
     * takes them. A missing or wrong key fails with an IOException.
     */
    public static String decrypt(String key, String cipherText) throws IOException {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(Charset.forName("UTF-8")), "AES"));
            return new String(cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT)), Charset.forName("UTF-8"));
        } catch (Exception e) {
            throw new IOException("decrypt failed", e);
        }
    }
}
