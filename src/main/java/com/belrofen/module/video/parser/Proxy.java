/*
 * Static helpers for AES and RC4 string ciphers, HTTP GET and POST through HttpHelper, and writing
 * text to the app's files directory. Each public one is marked @Keep, so shrinking leaves its name
 * as written. Failures come back as values, not exceptions: aesDecrypt returns "failed",
 * aesEncrypt returns an empty string, and the HTTP methods return an empty string while the
 * network is restricted outside admin mode.
 */
package com.belrofen.module.video.parser;

import android.util.Base64;
import android.util.Log;

import androidx.annotation.Keep;

import com.belrofen.lib.common.util.AppContext;
import com.belrofen.lib.common.util.Logger;
import com.belrofen.lib.common.util.NetworkUtil;
import com.belrofen.lib.common.util.PicUtils;
import com.belrofen.lib.common.util.http.HttpHelper;
import com.belrofen.module.video.VideoConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okio.BufferedSink;

@Keep
public class Proxy {
    /**
     * AES 解密
     *
     * @param content:Aes密文，base64格式
     * @param aesKey:密钥
     * @param aesIv:向量（未使用）
     * @param transform:AES加密模式
     * @return 明文
     */
    @Keep
    public static String aesDecrypt(String content, String aesKey, String aesIv, String transform) {
        try {
            Cipher cipher = Cipher.getInstance(transform);

            // The UTF-8 key bytes are the raw AES key, so the key must be 16, 24 or 32 bytes long,
            // or init throws and "failed" is returned.
            byte[] enCodeFormat = aesKey.getBytes("utf-8");
            SecretKeySpec key = new SecretKeySpec(enCodeFormat, "AES");
            //使用key进行AES解密
            cipher.init(Cipher.DECRYPT_MODE, key);
            //返回明文
            return new String(cipher.doFinal(Base64.decode(content, Base64.DEFAULT)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "failed";
    }

    /**
     * AES加密
     *
     * @param content:明文
     * @param aesKey:密钥
     * @param aesIv:向量（未使用）
     * @param transform:AES加密模式
     * @return 密文
     */
    @Keep
    public static String aesEncrypt(String content, String aesKey, String aesIv, String transform) {
        try {
            Cipher cipher = Cipher.getInstance(transform);
            byte[] enCodeFormat = aesKey.getBytes("utf-8");
            SecretKeySpec key = new SecretKeySpec(enCodeFormat, "AES");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] bs = cipher.doFinal(content.getBytes("utf-8"));
            // Base64.DEFAULT output includes line breaks, so a long ciphertext spans several
            // lines.
            return new String(Base64.encode(bs, Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    @Keep
    public static String decry_RC4(String data, String key) {
        // RC4 is symmetric, so running RC4Base again on the Base64-decoded bytes with the same key
        // reverses encry_RC4.
        return asString(RC4Base(android.util.Base64.decode(data, android.util.Base64.DEFAULT), key));
    }

    // Decodes with the default charset, as encry_RC4 encodes with getBytes().
    private static String asString(byte[] buffer) {
        return new String(buffer);
    }

    /**
     * RC4 output step: it swaps state bytes and XORs each input byte with the next keystream byte,
     * so the output is the same length as the input. x is advanced before use, so the first byte
     * draws on state[1].
     */
    private static byte[] RC4Base(byte[] input, String keyText) {
        int x = 0;
        int y = 0;
        // Each call builds a fresh state, so every call starts the keystream from the beginning
        // and calls don't affect each other.
        byte[] key = initKey(keyText);
        int xorIndex;
        byte[] result = new byte[input.length];

        for (int i = 0; i < input.length; i++) {
            x = (x + 1) & 0xff;
            y = ((key[x] & 0xff) + y) & 0xff;
            byte tmp = key[x];
            key[x] = key[y];
            key[y] = tmp;
            xorIndex = ((key[x] & 0xff) + (key[y] & 0xff)) & 0xff;
            result[i] = (byte) (input[i] ^ key[xorIndex]);
        }
        return result;
    }

    /**
     * RC4 key schedule: it starts from the identity permutation 0..255 and swaps each position
     * with one chosen from the key bytes. index1 cycles through the key, for example 0,1,2,0,1,...
     * for a three-byte key.
     */
    private static byte[] initKey(String aKey) {
        byte[] b_key = aKey.getBytes();
        byte state[] = new byte[256];

        for (int i = 0; i < 256; i++) {
            state[i] = (byte) i;
        }
        int index1 = 0;
        int index2 = 0;
        for (int i = 0; i < 256; i++) {
            index2 = ((b_key[index1] & 0xff) + (state[i] & 0xff) + index2) & 0xff;
            byte tmp = state[i];
            state[i] = state[index2];
            state[index2] = tmp;
            index1 = (index1 + 1) % b_key.length;
        }
        return state;
    }

    @Keep
    public static String encry_RC4(String data, String key) {
        // The plaintext is encoded with the default charset before the cipher runs.
        return android.util.Base64.encodeToString(RC4Base(data.getBytes(), key), android.util.Base64.DEFAULT);
    }

    @Keep
    public static String httpGet(String url, String headerJson) {
        // Defaults both the short-url and the redirect-following flags to false.
        return httpGet(url, headerJson, false, false);
    }

    @Keep
    public static String httpGet(String url, String headerJson, boolean isShortUrl, boolean isFollowRedirects) {
        // Outside admin mode a restricted network means no request is made and an empty string is
        // returned.
        if (NetworkUtil.isRestricted() && !VideoConfig.adminMode) {
            return "";
        }

        Logger.info("proxy for js : " + url + ", headerJSON = " + headerJson);
        return HttpHelper.execute(new okhttp3.Request.Builder().url(url), headerJson, isShortUrl, isFollowRedirects);
    }

    @Keep
    public static String httpPost(String url, String headerJson, String body) {
        return httpPost(url, headerJson, body, false);
    }

    @Keep
    public static String httpPost(String url, String headerJson, String body, boolean isShortUrl) {
        return httpPost(url, headerJson, body, isShortUrl, false);
    }

    @Keep
    public static String httpPost(String url, String headerJson, String body, boolean isShortUrl, boolean isFollowRedirects) {

        if (NetworkUtil.isRestricted() && !VideoConfig.adminMode) {
            return "";
        }

        // contentType returns null, so OkHttp sets no Content-Type from the body. The bytes use
        // the default charset and are written in full on each writeTo call.
        okhttp3.RequestBody requestbody = new okhttp3.RequestBody() {
            @Override
            public okhttp3.MediaType contentType() {
                return null;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                sink.write(body.getBytes());
            }
        };
        return HttpHelper.execute(new okhttp3.Request.Builder().post(requestbody).url(url), headerJson, isShortUrl, isFollowRedirects);
    }

    @Keep
    public static String saveFile(String data, String type) {

        // Every call with the same type overwrites one file; for example, type "1" gives
        // <filesDir>/.m3u81. The path is returned even if writing failed.
        String path = AppContext.get().getFilesDir().getPath() + "/.m3u8" + type;
        Log.d("JsParser requestUrl", path);

        try {
            FileOutputStream fileOutputStream = new FileOutputStream(new File(path));
            fileOutputStream.write(data.getBytes());
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return path;
    }

    @Keep
    private static String transferData(HttpURLConnection conn) throws IOException {
        InputStream is = conn.getInputStream();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int len; ((len = is.read(buffer)) != -1); ) {
            baos.write(buffer, 0, len);
        }
        String result = baos.toString();
        baos.close();
        PicUtils.closeQuietly(is);
        return result;
    }
}
