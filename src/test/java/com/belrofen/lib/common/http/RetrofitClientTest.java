/*
 * Robolectric tests of RetrofitClient against a stub server. The tests check that a request
 * carries the expected headers and a 32-character s value, and that error envelopes and unparsable
 * bodies end in errors. They also check that an encrypted data field decodes with the key held in
 * LibConfig.deviceName, and that a cookie survives Java serialization through SerializableCookie.
 */
package com.belrofen.lib.common.http;

import android.util.Base64;

import com.belrofen.lib.common.LibConfig;
import com.belrofen.lib.common.network.entity.EmptyResponseEntity;
import com.belrofen.lib.common.util.net.SerializableCookie;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import io.reactivex.Observable;
import okhttp3.Cookie;
import okhttp3.HttpUrl;
import retrofit2.http.POST;
import stubserver.RecordedRequest;
import stubserver.StubServer;
import testsupport.Stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class RetrofitClientTest {
    interface TaskService {
        @POST("tasks/query/")
        Observable<EmptyResponseEntity> query();
    }

    /**
     * Instance fields, so JUnit gives each test method a fresh server and service.
     */
    private final StubServer server = Stub.server();
    private final TaskService service = RetrofitClient.createService(TaskService.class, server.baseUrl());

    @Test
    public void signsTheRequestAndUnwrapsTheEnvelope() {
        // the server checks s = md5(t + salt + v + c + n + u + d) and answers code -1 when it does not match
        EmptyResponseEntity entity = service.query().blockingFirst();
        // Here the code -1 answer does not raise an error: the unwrapped entity itself carries
        // busCode -1 and the stub's message.
        assertEquals(-1, entity.busCode);
        assertEquals("请先登录", entity.busMsg);
        RecordedRequest r = server.lastRequest("tasks/query/");
        assertEquals("Android", r.header("o"));
        assertEquals("ustv", r.header("a"));
        assertFalse(r.header("d").isEmpty());
        // Only the length of s is checked: 32 characters, the hex length of an MD5 digest.
        assertEquals(32, r.header("s").length());
    }

    @Test
    public void errorEnvelopeAndUnparsableBodyTakeTheErrorPath() {
        // Each queued answer is followed by exactly one query, so every call reads its own body.
        // awaitDone bounds each wait at 10 seconds.
        server.answerNext("tasks/query/", 200, "{\"code\":-1,\"crypto\":0}");
        service.query().test().awaitDone(10, TimeUnit.SECONDS).assertError(IOException.class);
        // A non-JSON body only has to fail, with any exception type.
        server.answerNext("tasks/query/", 200, "<html>busy</html>");
        service.query().test().awaitDone(10, TimeUnit.SECONDS).assertError(Exception.class);
        // an encrypted answer without the hidden key fails
        server.answerNext("tasks/query/", 200, "{\"code\":1,\"crypto\":1,\"data\":\"AAAA\"}");
        service.query().test().awaitDone(10, TimeUnit.SECONDS).assertError(IOException.class);
    }

    @Test
    public void encryptedDataIsDecryptedWithTheKey() throws Exception {
        // 16 ASCII bytes, so SecretKeySpec yields an AES-128 key.
        String key = "0123456789abcdef";
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        // NO_WRAP keeps the Base64 text on one line so it fits inside the JSON string.
        String data = Base64.encodeToString(cipher.doFinal("{\"busCode\":0,\"busMsg\":\"ok\"}".getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        server.answerNext("tasks/query/", 200, "{\"code\":1,\"crypto\":1,\"data\":\"" + data + "\"}");
        // The client takes its decryption key from deviceName. The finally block restores null so
        // later tests run without it.
        LibConfig.deviceName = key;
        try {
            assertEquals("ok", service.query().blockingFirst().busMsg);
        } finally {
            LibConfig.deviceName = null;
        }
    }

    @Test
    public void aCookieComesBackWholeFromItsSerializedForm() throws Exception {
        // Max-Age becomes an absolute expiry at parse time. The round trip must keep that instant,
        // the path, and the Secure and HttpOnly flags for equals to pass.
        Cookie cookie = Cookie.parse(HttpUrl.get(server.baseUrl()),
                "sid=abc; Path=/media; Max-Age=3600; Secure; HttpOnly");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(new SerializableCookie(cookie));
        }
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        // Cookie.equals compares every attribute, so any field lost in serialization fails this
        // assertion.
        assertEquals(cookie, ((SerializableCookie) in.readObject()).getCookie());
    }
}
