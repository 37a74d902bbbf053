package testsupport;

import android.os.Looper;

import com.belrofen.lib.common.city.api.LocationApi;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** The stand-in server, started once per test JVM sandbox, with every base URL pointed at it. */
public final class Stub {
    private static StubServer server;

    public static synchronized StubServer server() {
        if (server == null) {
            server = new StubServer(new File("stubs/server/data"));
            try {
                server.start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            LocationApi.baseUrl = server.baseUrl();
            com.belrofen.module.video.VideoConfig.baseUrl = server.baseUrl();
            com.belrofen.usercenter.ServerConfig.baseUrl = server.baseUrl();
            com.belrofen.ustv.api.ServiceFactory.articleBaseUrl = server.baseUrl();
        }
        return server;
    }

    /** The server's next answer on path carries this data, in the envelope the app reads. */
    public static void answerNext(String path, String data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 1);
        answer.addProperty("crypto", 0);
        answer.addProperty("data", data);
        server().answerNext(path, 200, answer.toString());
    }

    /** Runs the main looper until the condition holds (io threads answer in the meantime), at most 10 s. */
    public static void await(BooleanSupplier done) {
        await(done, 10_000, () -> shadowOf(Looper.getMainLooper()).idle());
    }

    /** Runs step (the main looper and what else the test drives) every 20 ms until the condition holds, at most ms. */
    public static void await(BooleanSupplier done, long ms, Runnable step) {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            step.run();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
