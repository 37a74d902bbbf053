// Part of the back-end stand-in (StubServer): one request as the app sent it, kept for tests to read.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RecordedRequest {
    public final String method;
    /** Without the leading slash, e.g. "login/sendmsg/". */
    public final String path;
    public final String body;
    /** Header names in lower case, first value of each. */
    public final Map<String, String> headers = new HashMap<>();
    public final Map<String, String> query;
    public final Map<String, String> form;

    RecordedRequest(HttpExchange ex) throws IOException {
        method = ex.getRequestMethod();
        path = StubServer.norm(ex.getRequestURI().getPath());
        for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet()) {
            headers.put(e.getKey().toLowerCase(Locale.ROOT), e.getValue().get(0));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        body = new String(out.toByteArray(), StandardCharsets.UTF_8);
        query = parse(ex.getRequestURI().getRawQuery());
        form = header("content-type").startsWith("application/x-www-form-urlencoded") ? parse(body) : new HashMap<>();
    }

    /** The header's value, "" when absent. */
    public String header(String name) {
        String v = headers.get(name.toLowerCase(Locale.ROOT));
        return v == null ? "" : v;
    }

    /** A form field, else a query parameter, else null. */
    public String param(String name) {
        return form.containsKey(name) ? form.get(name) : query.get(name);
    }

    static Map<String, String> parse(String s) throws UnsupportedEncodingException {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return m;
    }
}
